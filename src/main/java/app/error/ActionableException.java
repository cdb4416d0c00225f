package app.error;

/**
 * An error the user can act on: {@link #isRetryable()} tells whether retrying may succeed.
 */
public interface ActionableException {
    boolean isRetryable();
}
