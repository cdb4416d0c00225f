package androidx.recyclerview.selection;

/*
 * STAND-IN for androidx.recyclerview.selection (recyclerview-selection is not served here): finds the row
 * (position and key) under a touch.
 */

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ItemDetailsLookup<K> {

    @Nullable
    public abstract ItemDetails<K> getItemDetails(@NonNull MotionEvent e);

    public abstract static class ItemDetails<K> {

        public abstract int getPosition();

        @Nullable
        public abstract K getSelectionKey();

        public boolean inDragRegion(@NonNull MotionEvent e) {
            return false;
        }

        public boolean inSelectionHotspot(@NonNull MotionEvent e) {
            return false;
        }
    }
}
