/*
 * Exposes JsonParser.readFive as a JsonValueReader through one shared instance.
 */
package app.json.readers;

import android.util.JsonReader;

public final class JsonValueAdapterFive implements JsonParser.JsonValueReader {

    public static final JsonValueAdapterFive instance = new JsonValueAdapterFive();

    public static JsonParser.JsonValueReader getInstance() {
        return instance;
    }

    @Override
    public Object read(JsonReader reader) {
        // Delegates directly, so readFive's result reaches the caller unchanged.
        return JsonParser.readFive(reader);
    }
}
