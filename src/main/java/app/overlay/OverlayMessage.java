/*
 * Plain mutable holder for one overlay entry's title, subtitle, message, view and shown flag, with
 * one getter and setter per field and no checks.
 */
package app.overlay;

import android.view.View;

/**
 * Holds the title, message, subtitle and view of an overlay entry.
 */
public class OverlayMessage {
    public String subtitle;
    /**
     * Starts false, and the strings and view start null, until the setters change them.
     */
    public boolean shown;
    public String message;
    public String title;
    public View view;

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public View getView() {
        return view;
    }

    public boolean isShown() {
        return shown;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
