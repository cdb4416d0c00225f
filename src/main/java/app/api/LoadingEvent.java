package app.api;

/**
 * The start and the end of a load a screen shows its loader for.
 */
public enum LoadingEvent {
    /**
     * Starts a load; the loader stays shown until LOADING_COMPLETED arrives.
     */
    LOADING_STARTED,
    LOADING_COMPLETED
}
