package app.content.listener;

import app.chat.listeners.ItemClickListener;

/**
 * The host of a content list ({@link app.ui.recognition.ContentAdapter}): told of the actions on its items, when the
 * list is ready, shown empty or a page came into view, and asked to load the list again from its first page.
 */
public interface ContentActionListener extends ItemClickListener {

    void onViewReady();

    void clearAndReload();

    void onEmptyViewShown();

    void onPageShown();
}
