package app.api.model;

/**
 * A model that finishes its own set-up (derived fields, joined errors) once Gson has filled it.
 * Called by {@link com.cybenex.network.processapi.PostProcessingEnabler} after deserialization.
 */
public interface PostProcessable {
    /**
     * Runs after Gson has set the fields, so it may read them.
     */
    void postProcess();
}
