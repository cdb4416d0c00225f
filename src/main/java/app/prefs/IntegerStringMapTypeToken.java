package app.prefs;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * The type of the stored map of social channels (id to name), for Gson.
 */
public class IntegerStringMapTypeToken extends TypeToken<HashMap<Integer, String>> {
}
