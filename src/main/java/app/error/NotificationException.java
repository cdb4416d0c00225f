/*
 * A coded exception for the notification list; each constructor passes its optional message and
 * ErrorType straight to CodedException.
 */
package app.error;

/**
 * Thrown when the notification list cannot be shown.
 */
public class NotificationException extends CodedException {

    public NotificationException() {
        super();
    }

    public NotificationException(String message) {
        super(message);
    }

    public NotificationException(ErrorType type) {
        super(type);
    }

    public NotificationException(String message, ErrorType type) {
        super(message, type);
    }
}
