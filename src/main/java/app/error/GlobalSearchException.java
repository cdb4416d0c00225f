package app.error;

/**
 * Thrown when a global search finds nothing or fails.
 */
public class GlobalSearchException extends CodedException {

    public GlobalSearchException() {
        super();
    }

    public GlobalSearchException(String message) {
        super(message);
    }

    public GlobalSearchException(ErrorType type) {
        super(type);
    }

    public GlobalSearchException(String message, ErrorType type) {
        super(message, type);
    }
}
