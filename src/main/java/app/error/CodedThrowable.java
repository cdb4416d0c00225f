/*
 * Throwable that wraps a nested cause and tags it with an ErrorType, starting from ERROR_NONE;
 * setType returns the value it assigned.
 */
package app.error;

public class CodedThrowable extends Throwable {
    public ErrorType type = ErrorType.ERROR_NONE;

    public ErrorType setType(ErrorType type){
        return this.type = type;
    }

    public ErrorType getType(){
        return this.type;
    }

    public CodedThrowable(Throwable nestedException, ErrorType type) {
        super(nestedException);
        this.type = type;
    }
}
