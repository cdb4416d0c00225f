/*
 * Checked exception that pairs a message with an ErrorType code. The code starts as ERROR_NONE and
 * is replaced by the constructors that take a type, or later by setType.
 */
package app.error;

public class CodedException extends Exception {

    public ErrorType type = ErrorType.ERROR_NONE;

    public CodedException() {
        super();
    }

    public void setType(ErrorType type){
        this.type = type;
    }
    public CodedException(String message) {
        super(message);
    }

    public CodedException(ErrorType type) {
        super();
        this.type = type;
    }
    public CodedException(String message, ErrorType type) {
        super(message);
        this.type = type;
    }

    public String getMessage() {
        return super.getMessage();
    }

    public ErrorType getType() {
        return type;
    }
}
