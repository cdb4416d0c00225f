package app.api.core.model;

/**
 * A model that sets up its derived state once it has been read from JSON.
 */
public interface ModelInitializer {
    void initialize();
}
