package app.core.api.model;

/**
 * A model whose display fields (formatted dates, visibilities) are recomputed from its data.
 */
public interface Refreshable {
    void refresh();
}
