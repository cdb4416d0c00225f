package androidx.recyclerview.selection;

/*
 * STAND-IN for androidx.recyclerview.selection (recyclerview-selection is not served here): names the key
 * type of a selection. The stand-in keeps the selection in memory only.
 */

public class StorageStrategy<K> {

    private final Class<K> type;

    StorageStrategy(Class<K> type) {
        this.type = type;
    }

    public static StorageStrategy<Long> createLongStorage() {
        return new StorageStrategy<>(Long.class);
    }

    public static StorageStrategy<String> createStringStorage() {
        return new StorageStrategy<>(String.class);
    }

    public static <K> StorageStrategy<K> createParcelableStorage(Class<K> type) {
        return new StorageStrategy<>(type);
    }

    public Class<K> getType() {
        return type;
    }
}
