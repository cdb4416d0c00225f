package app.core.actionsheet.listeners;

/**
 * Told when a row of the sub-menu action sheet is tapped.
 */
public interface ActionSheetListener {
    void onItemClick(int position);
}
