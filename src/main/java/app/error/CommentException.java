package app.error;

/**
 * Thrown when a comment list has nothing to show or a comment action fails.
 */
public class CommentException extends NoContentException {

    public CommentException() {
        super();
    }

    public CommentException(String message) {
        super(message);
    }

    public CommentException(ErrorType type) {
        super(type);
    }

    public CommentException(String message, ErrorType type) {
        super(message, type);
    }
}
