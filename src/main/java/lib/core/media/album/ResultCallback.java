package lib.core.media.album;

/** Receives the result of a picker screen or task. */
public interface ResultCallback<T> {

    void onResult(T result);
}
