/*
 * Presents JsonParser.readSix as a JsonValueReader, so it can be handed to code that expects one.
 */
package app.json.readers;

import android.util.JsonReader;

public final class JsonValueAdapterSix implements JsonParser.JsonValueReader {

    /**
     * The class is stateless, so one instance is shared.
     */
    public static final JsonValueAdapterSix instance = new JsonValueAdapterSix();

    public static JsonParser.JsonValueReader getInstance() {
        return instance;
    }

    @Override
    public Object read(JsonReader reader) {
        return JsonParser.readSix(reader);
    }
}
