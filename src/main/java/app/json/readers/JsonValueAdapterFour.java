/*
 * Lets JsonParser.readFour be passed around as a JsonValueReader object.
 */
package app.json.readers;

import android.util.JsonReader;

public final class JsonValueAdapterFour implements JsonParser.JsonValueReader {

    /**
     * The class holds no state, so this one shared instance serves every caller.
     */
    public static final JsonValueAdapterFour instance = new JsonValueAdapterFour();

    public static JsonParser.JsonValueReader getInstance() {
        return instance;
    }

    @Override
    public Object read(JsonReader reader) {
        return JsonParser.readFour(reader);
    }
}
