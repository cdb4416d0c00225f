package com.engage.core.model;

/**
 * A model that computes its derived fields once it has been read from JSON.
 */
public interface Initializable {
    void initialize();
}
