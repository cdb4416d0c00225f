/*
 * Wraps every adapter that Gson asks this factory for. After the normal adapter has read a value,
 * postProcess calls each set-up hook that the value's class implements. Writing passes straight
 * through. postProcess is public and static, so it can also be called on models built without
 * Gson.
 */
package com.cybenex.network.processapi;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import app.api.core.model.ModelInitializer;
import app.api.model.PostProcessable;
import app.api.models.VisibilityAware;
import app.core.api.model.ApiModel;
import app.core.api.model.Refreshable;
import com.engage.core.model.Initializable;

/**
 * Gson factory that runs the set-up hooks of a model right after Gson has read it:
 * {@link PostProcessable#postProcess()}, {@link Initializable#initialize()},
 * {@link ModelInitializer#initialize()}, {@link ApiModel#updateFields()},
 * {@link Refreshable#refresh()} and {@link VisibilityAware#refreshVisibility()}.
 */
public class PostProcessingEnabler implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter returns the adapter Gson would use if this factory were absent, so
        // the wrapper uses it instead of finding itself again and recursing.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // Hooks run after the whole value has been read. Nested objects read through the
                // same Gson have already run their own hooks by then.
                T value = delegate.read(in);
                postProcess(value);
                return value;
            }
        };
    }

    /**
     * Hooks run in a fixed order, each only when the value implements its interface. A value
     * implementing several gets all of them; for example, an ApiModel that is also Refreshable
     * gets updateFields, then refresh.
     */
    public static void postProcess(Object value) {
        // Gson's adapters return null for JSON null, and no hook is called then.
        if (value == null) {
            return;
        }
        if (value instanceof PostProcessable) {
            ((PostProcessable) value).postProcess();
        }
        if (value instanceof Initializable) {
            ((Initializable) value).initialize();
        }
        if (value instanceof ModelInitializer) {
            ((ModelInitializer) value).initialize();
        }
        if (value instanceof ApiModel) {
            ((ApiModel) value).updateFields();
        }
        if (value instanceof Refreshable) {
            ((Refreshable) value).refresh();
        }
        if (value instanceof VisibilityAware) {
            ((VisibilityAware) value).refreshVisibility();
        }
    }
}
