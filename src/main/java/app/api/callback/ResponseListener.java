package app.api.callback;

/**
 * A response of the chat server that is told when it has been read from the socket.
 */
public interface ResponseListener {
    /**
     * Takes no arguments; the implementing response carries its own data.
     */
    void onResponse();
}
