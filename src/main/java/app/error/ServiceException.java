/*
 * Service failure carrying a message, an ErrorType and a public retryable flag read back by
 * isRetryable. The no-argument constructor leaves the flag false.
 */
package app.error;

public class ServiceException extends NoContentException implements ActionableException {

    public boolean retryable;


    @Override
    public String getMessage() {
        return super.getMessage();
    }

    public ServiceException() {
    }

    public boolean isRetryable() {
        return retryable;
    }

    public ServiceException(boolean isRetryable, String message, ErrorType error) {
        super(message, error);
        this.retryable = isRetryable;
    }
}
