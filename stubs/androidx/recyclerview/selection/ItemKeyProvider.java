package androidx.recyclerview.selection;

/*
 * STAND-IN for androidx.recyclerview.selection (recyclerview-selection is not served here): maps the rows of
 * a list to the keys the selection holds, and back.
 */

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ItemKeyProvider<K> {

    public static final int SCOPE_MAPPED = 0;
    public static final int SCOPE_CACHED = 1;

    private final int scope;

    /**
     * Any scope is kept here, unlike AndroidX, which rejects values other than SCOPE_MAPPED and
     * SCOPE_CACHED.
     */
    protected ItemKeyProvider(int scope) {
        this.scope = scope;
    }

    public final boolean hasAccess(int scope) {
        return scope == this.scope;
    }

    @Nullable
    public abstract K getKey(int position);

    public abstract int getPosition(@NonNull K key);
}
