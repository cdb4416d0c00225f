package app.error;

/**
 * Thrown when a user search finds nothing or fails.
 */
public class SearchUserException extends CodedException {

    public SearchUserException() {
        super();
    }

    public SearchUserException(String message) {
        super(message);
    }

    public SearchUserException(ErrorType type) {
        super(type);
    }

    public SearchUserException(String message, ErrorType type) {
        super(message, type);
    }
}
