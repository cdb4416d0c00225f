package app.common.listener;

/**
 * Told when an action is taken on a row of a list: the action's id, the row's item and its position.
 */
public interface ItemClickListener {
    void onAction(int id, Object data, int position);
}
