package app.prefs;

import com.cybenex.content.new_models.Content;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type of the stored list of today's wishes, for Gson.
 */
public class ContentListTypeToken extends TypeToken<List<Content>> {
}
