/*
 * Adapts JsonParser.readSeven to the JsonValueReader interface through a single shared instance.
 */
package app.json.readers;

import android.util.JsonReader;

public final class JsonValueAdapterSeven implements JsonParser.JsonValueReader {

    public static final JsonValueAdapterSeven instance = new JsonValueAdapterSeven();

    public static JsonParser.JsonValueReader getInstance() {
        return instance;
    }

    @Override
    public Object read(JsonReader reader) {
        // There is no extra handling: the reader and the result pass straight through.
        return JsonParser.readSeven(reader);
    }
}
