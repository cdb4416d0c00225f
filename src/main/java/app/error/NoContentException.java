package app.error;

/**
 * Thrown when a screen has no content to show.
 */
public class NoContentException extends CodedException {

    public NoContentException() {
        super();
    }

    public NoContentException(String message) {
        super(message);
    }

    public NoContentException(ErrorType type) {
        super(type);
    }

    public NoContentException(String message, ErrorType type) {
        super(message, type);
    }
}
