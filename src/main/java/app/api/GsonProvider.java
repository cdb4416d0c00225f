/*
 * Holds one Gson, created once in the static initializer with the post-processing type adapter
 * factory, and hands that same instance to every getGson caller.
 */
package app.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cybenex.network.processapi.PostProcessingEnabler;

public class GsonProvider {
    public static GsonBuilder gsonBuilder;
    public static Gson gson;

    static {
        gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapterFactory(new PostProcessingEnabler());
        gson = gsonBuilder.create();
    }

    public synchronized static Gson getGson(){
        return gson;
    }

}
