// Stand-in for the app's swipe row of the swipe-layout library (no registry serves it): only the members the
// app calls. A tap on the surface goes to the OnClickItemListener (or opens the row when click-to-open is on);
// swiping the row open tells the NotificationItemListener that the row at its position was swiped away.
package com.cybenex.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.core.list.listener.NotificationItemListener;

import com.cybenex.notifications.swipelist.SwipeLayout;

public class CustomSwipeLayout extends SwipeLayout {

    public interface OnClickItemListener {
        void onClick(View view);
    }

    public OnClickItemListener onClickItemListener;
    public NotificationItemListener listener;
    public int position;
    public boolean clickToOpen;

    public CustomSwipeLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickToOpen && !isOpen()) {
                    open();
                } else if (onClickItemListener != null) {
                    onClickItemListener.onClick(v);
                }
            }
        });
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public void setListener(NotificationItemListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setClickToOpen(boolean clickToOpen) {
        this.clickToOpen = clickToOpen;
    }

    @Override
    public void onOpened() {
        if (listener != null) {
            listener.onItemSwiped(position);
        }
    }
}
