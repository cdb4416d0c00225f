package app.error;

/**
 * How an error is shown to the user: not at all, as a toast, as an alert, in the empty-state view,
 * or only written to the log.
 */
public enum ErrorType {
    ERROR_NONE,
    ERROR_TOAST,
    ERROR_ALERT,
    ERROR_VIEW,
    ERROR_LOG
}
