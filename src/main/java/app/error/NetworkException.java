/*
 * Network failure that adds a public retryable flag to a message and ErrorType. isRetryable
 * reports the flag, and the no-argument constructor leaves it false.
 */
package app.error;

public class NetworkException extends NoContentException implements ActionableException {

    public boolean retryable;


    @Override
    public String getMessage() {
        return super.getMessage();
    }

    public NetworkException() {
    }

    public boolean isRetryable() {
        return retryable;
    }

    public NetworkException(boolean isRetryable, String message, ErrorType error) {
        super(message, error);
        this.retryable = isRetryable;
    }
}
