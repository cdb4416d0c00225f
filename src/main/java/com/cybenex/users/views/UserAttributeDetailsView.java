/*
 * Shows one profile attribute as a vertical pair of text lines, a label above a value, inflated
 * from a layout resource in the constructor. The constructor looks up both text views, so it must
 * run before setData. setData keeps the attribute for getData and fills both lines. The attribute
 * passed in must not be null, because its getters are called directly.
 */
package com.cybenex.users.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.IdRes;
import app.LayoutRes;

import com.cybenex.users.newmodels.UserProfileAttribute;

/**
 * One detail of a person's card: the attribute's label (e.g. "Email") over its value as the person filled it in.
 */
public class UserAttributeDetailsView extends LinearLayout {

    public TextView labelText;
    public TextView valueText;
    public UserProfileAttribute attribute;

    public UserAttributeDetailsView(Context context) {
        this(context, null);
    }

    public UserAttributeDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(LayoutRes.view_user_attribute_details, this, true);
        labelText = findViewById(IdRes.tvAttributeLabel);
        valueText = findViewById(IdRes.tvAttributeValue);
    }

    public void setData(UserProfileAttribute attribute) {
        this.attribute = attribute;
        String label = attribute.getAttributeLabel();
        // A null or empty label falls back to the attribute's name.
        labelText.setText(TextUtils.isEmpty(label) ? attribute.getAttributeName() : label);
        valueText.setText(attribute.getPlaceholder());
    }

    public UserProfileAttribute getData() {
        return attribute;
    }
}
