package app.api.models;

/**
 * A model that holds view visibilities derived from its data and can recompute them.
 */
public interface VisibilityAware {
    /**
     * Visibilities are stored, not computed on read; call this after the data changes.
     */
    void refreshVisibility();
}
