package com.common.listeners;

import android.view.View;

/**
 * Click listener of a detail screen's views: hands each click to the screen's own onClick, which tells the
 * views apart.
 */
public class RecognitionListenerClick implements View.OnClickListener {

    public final View.OnClickListener listener;

    public RecognitionListenerClick(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
