/*
 * Turns the static JsonParser.readTwo into a JsonValueReader object.
 */
package app.json.readers;

import android.util.JsonReader;

public final class JsonValueAdapterTwo implements JsonParser.JsonValueReader {

    public static final JsonValueAdapterTwo instance = new JsonValueAdapterTwo();

    public static JsonParser.JsonValueReader getInstance() {
        return instance;
    }

    @Override
    public Object read(JsonReader reader) {
        // Forwards the reader unchanged, so all parsing and its result come from readTwo.
        return JsonParser.readTwo(reader);
    }
}
