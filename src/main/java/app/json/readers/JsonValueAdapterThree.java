/*
 * Exposes JsonParser.readThree through the JsonValueReader interface, backed by one shared
 * instance.
 */
package app.json.readers;

import android.util.JsonReader;

public final class JsonValueAdapterThree implements JsonParser.JsonValueReader {

    public static final JsonValueAdapterThree instance = new JsonValueAdapterThree();

    public static JsonParser.JsonValueReader getInstance() {
        return instance;
    }

    @Override
    public Object read(JsonReader reader) {
        // Whatever readThree returns is handed back as is.
        return JsonParser.readThree(reader);
    }
}
