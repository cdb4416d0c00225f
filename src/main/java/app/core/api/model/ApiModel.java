package app.core.api.model;

/**
 * A chat API model: {@link #updateFields()} recomputes the fields derived from the server data,
 * {@link #clear()} drops transient state. Models override the hooks they need.
 */
public interface ApiModel {
    default void clear() {
    }

    default void updateFields() {
    }
}
