/*
 * Inflates the drawer header layout into this vertical LinearLayout, then fills its name text and
 * picture from a UserData each time bind is called.
 */
package com.cybenex.dashboard.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.core.image.ImageLoader;

import com.cybenex.base.model.UserData;

/**
 * Header of the dashboard's navigation drawer, showing the user's profile.
 */
public class ProfileView extends LinearLayout {

    public ProfileView(Context context) {
        this(context, null);
    }

    public ProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // With attachToRoot set to true, the inflated views become children of this view, which
        // lets bind find them by id.
        LayoutInflater.from(context).inflate(R.layout.view_drawer_profile, this, true);
    }

    /**
     * Shows the user's name (the preferred name when there is one) and picture.
     */
    public void bind(UserData user) {
        TextView name = findViewById(R.id.tvDrawerProfileName);
        ImageView picture = findViewById(R.id.ivDrawerProfileImage);
        // With no user, the name is cleared, but the picture keeps whatever it showed and no image
        // load starts.
        if (user == null) {
            name.setText("");
            return;
        }
        // The preferred name is used unless it is empty; for example, preferred "Sam", first
        // "Samuel" and last "Lee" give "Sam Lee".
        String first = !TextUtils.isEmpty(user.getPreferredName()) ? user.getPreferredName() : user.getFirstName();
        StringBuilder text = new StringBuilder(first == null ? "" : first);
        if (!TextUtils.isEmpty(user.getLastName())) {
            // A space is added only when text already exists, so a missing first name yields just
            // the last name with no leading space.
            text.append(text.length() > 0 ? " " : "").append(user.getLastName());
        }
        name.setText(text.toString());
        // The picture URL and target view are handed to the shared ImageLoader instance.
        ImageLoader.getInstance().loadImage(getContext(), user.getDisplayImageUrl(), picture);
    }
}
