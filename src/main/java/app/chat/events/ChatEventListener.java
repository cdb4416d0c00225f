/*
 * Callback contract for chat socket events. The connect, disconnect and failure handlers may throw
 * checked exceptions. Every other handler gets the event's raw varargs payload.
 */
package app.chat.events;

public interface ChatEventListener {

    void onSync(Object... response);
    void onTyping(Object... response);
    void onConnect() throws Exception;
    void onDisconnect() throws Exception;
    void onFailure(Throwable throwable) throws Exception;
    void onResult(Object... response);
    void onStatus(Object... response);
    void onAck(Object... response);
    void onNotify(Object... response);
    void onUpdate(Object... response);
    void onRemove(Object... response);
    void onAdd(Object... response);
    void onEvent(Object... response);
}
