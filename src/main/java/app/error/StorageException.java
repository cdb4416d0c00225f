/*
 * Storage failure with a message, an ErrorType and a public retryable flag that isRetryable
 * returns. Only the three-argument constructor sets the flag; otherwise it stays false.
 */
package app.error;

public class StorageException extends NoContentException implements ActionableException {

    public boolean retryable;


    @Override
    public String getMessage() {
        return super.getMessage();
    }

    public StorageException() {
    }

    public boolean isRetryable() {
        return retryable;
    }

    public StorageException(boolean isRetryable, String message, ErrorType error) {
        super(message, error);
        this.retryable = isRetryable;
    }
}
