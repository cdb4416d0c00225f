package com.cybenex.socialfeed.mentions;

/**
 * Something that can be mentioned in a text: it gives the text that stands for it and its id.
 */
public interface Mentionable {

    /** How much of the mention is shown. */
    enum DisplayMode {
        FULL,
        PARTIAL,
        NONE
    }

    String getMentionText();

    int getMentionId(DisplayMode mode);
}
