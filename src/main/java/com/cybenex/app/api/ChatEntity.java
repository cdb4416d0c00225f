package com.cybenex.app.api;

/**
 * A chat item (message, room ...) that holds resources to free when it leaves the screen.
 */
public interface ChatEntity {
    void release();
}
