/*
 * Wraps JsonParser.readOne so that callers holding a JsonValueReader can invoke it.
 */
package app.json.readers;

import android.util.JsonReader;

public final class JsonValueAdapterOne implements JsonParser.JsonValueReader {

    public static final JsonValueAdapterOne instance = new JsonValueAdapterOne();

    /**
     * Each call returns the same preloaded object.
     */
    public static JsonParser.JsonValueReader getInstance() {
        return instance;
    }

    @Override
    public Object read(JsonReader reader) {
        return JsonParser.readOne(reader);
    }
}
