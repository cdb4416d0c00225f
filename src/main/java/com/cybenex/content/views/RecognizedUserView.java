package com.cybenex.content.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.StyleableIds;
import app.core.content.adapter.RecognitionCallbacks;
import app.ui.recognition.RecognizedUserAdapter;

import com.cybenex.base.model.UserData;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of user avatars: the users recognised on a recognition, or the users picked in a user list
 * (removable when the isDeletable attribute is set). The scroll attribute 1 lays them out in a grid of 4,
 * otherwise they scroll horizontally.
 */
public class RecognizedUserView extends RecyclerView implements RecognizedUserAdapter.ItemClickListener {

    /** How the strip is used: RECOGNITION shows at most MAX_RECOGNITION_USERS avatars, the last one "+N". */
    public enum Type {
        RECOGNITION,
        SELECTION
    }

    public static final int MAX_RECOGNITION_USERS = 6;

    public List<UserData> users;
    public int scrollMode;
    public boolean isDeletable;
    public RecognizedUserAdapter adapter;
    public RecognizedUserAdapter.ItemClickListener listener;

    public RecognizedUserView(Context context) {
        this(context, null);
    }

    public RecognizedUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecognizedUserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, context);
    }

    public final void initAttributes(AttributeSet attrs, Context context) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.RecognizedUserView);
        scrollMode = ta.getInt(StyleableIds.RecognizedUserView_scroll, 2);
        isDeletable = ta.getBoolean(StyleableIds.RecognizedUserView_isDeletable, false);
        ta.recycle();
        users = new ArrayList<>();
    }

    public final void applyLayoutManager() {
        if (scrollMode == 1) {
            setLayoutManager(new GridLayoutManager(getContext(), 4));
        } else {
            setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        }
    }

    public List<UserData> getUsers() {
        return users == null ? new ArrayList<UserData>() : users;
    }

    /** Shows the users of a recognition; taps go to the listener. */
    public void setUsers(Type type, int textColor, RecognitionCallbacks.RecognizedUserClickListener clickListener, List<UserData> list) {
        this.users = list;
        adapter = new RecognizedUserAdapter(users, false);
        adapter.setTextColor(textColor);
        adapter.setUserClickListener(clickListener);
        if (type == Type.RECOGNITION) {
            adapter.setMaxVisible(MAX_RECOGNITION_USERS);
        }
        applyLayoutManager();
        setAdapter(adapter);
    }

    /** Shows the picked users, removable when the view is deletable; removals go to the listener. */
    public void setUsers(List<UserData> list, RecognizedUserAdapter.ItemClickListener listener) {
        this.listener = listener;
        setRecognizedUserList(list);
    }

    public void setRecognizedUserList(List<UserData> list) {
        this.users = list;
        adapter = new RecognizedUserAdapter(users, isDeletable);
        if (isDeletable) {
            adapter.setItemClickListener(this);
        }
        applyLayoutManager();
        setAdapter(adapter);
        if (adapter.getItemCount() > 0) {
            scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onUserRemoved(int position, UserData user) {
        try {
            if (users != null && users.size() > position) {
                users.remove(position);
                setVisibility(users.isEmpty() ? GONE : VISIBLE);
            }
            if (listener != null) {
                listener.onUserRemoved(position, user);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
}
