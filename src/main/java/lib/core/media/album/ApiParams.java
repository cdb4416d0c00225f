package lib.core.media.album;

/** Receives a value a picker task reports while it works (a progress, an output path, a length). */
public interface ApiParams<T> {

    void onValue(T value);
}
