package app.locale;

/**
 * What an upload is for; its value is the module name the server files it under.
 */
public enum UploadType {
    CHAT_MESSAGE("chat-message"),
    CHAT("chat"),
    USER("user"),
    SURVEY("survey");

    public final String value;

    UploadType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
