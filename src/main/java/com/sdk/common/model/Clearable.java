package com.sdk.common.model;

/**
 * A model that can drop its transient state.
 */
public interface Clearable {
    void clear();
}
