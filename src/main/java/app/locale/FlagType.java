package app.locale;

/**
 * What a flag (a report to the moderators) is about; the flag dialog words its title and message by it.
 */
public enum FlagType {
    /**
     * Each constant needs its own title and message in the flag dialog.
     */
    CONTENT,
    SOCIALFEED,
    COMMENT,
    USER
}
