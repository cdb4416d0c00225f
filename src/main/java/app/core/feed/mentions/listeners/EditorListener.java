package app.core.feed.mentions.listeners;

import app.ui.people.ApiService;

/**
 * The mention editor: given the users found for a token, in a bucket, to suggest.
 */
public interface EditorListener {
    void observe(ApiService result, String bucket);
}
