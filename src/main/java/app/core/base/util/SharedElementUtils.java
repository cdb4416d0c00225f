package app.core.base.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The outcome of loading a post: whether it came, the message when it did not, and what came under a key.
 */
public class SharedElementUtils {

    public final Map<String, Object> values = new HashMap<>();
    public boolean success;
    public String message;

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
