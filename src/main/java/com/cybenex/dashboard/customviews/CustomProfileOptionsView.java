/*
 * Builds a profile option row from one inflated layout: a left icon, title, optional error line,
 * right icon and bottom divider. Every constructor stores the context and then calls
 * initFromAttributes, which inflates the layout, finds the children, and applies the styled XML
 * attributes when an AttributeSet is given. Constructor failures are printed, not rethrown, so a
 * failed init leaves the child fields null. The title accessors check for null; setErrorMessage
 * does not.
 */
package com.cybenex.dashboard.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;
import app.StyleRes;
import app.StyleableIds;

public class CustomProfileOptionsView extends LinearLayout {


    public Context mContext;
    public TextView tvOptionsTitle;
    public TextView tvOptionsError;
    public ImageView ivOptionsIcon, ivOptionsRightIcon;
    public View dividerView;

    public CustomProfileOptionsView(Context context) {
        // With no AttributeSet, no styled attributes are read, so the children keep whatever the
        // layout file defines.
        super(context);
        setContext(context);
        try {
            initFromAttributes(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CustomProfileOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            setContext(context);
            // Initalize left image , text and right image view itmes
            initFromAttributes(attrs);


        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    public CustomProfileOptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            setContext(context);
            // Initalize left image , text and right image view itmes
            initFromAttributes(attrs);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    public CustomProfileOptionsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        try {
            setContext(context);
            // Initalize left image , text and right image view itmes
            initFromAttributes(attrs);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }
    /**
     * Set context on the view.
     */
    private void setContext(Context context) throws NullPointerException {
        // A null context throws here. The constructors catch it, so the row is built with no
        // children, and a later setErrorMessage call fails on the null tvOptionsError.
        if (context == null) {
            throw new NullPointerException();
        } else {
            try {
                this.mContext = context;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This function initialize all the UI components with layout items. like initialization of left and  right image views, texts
     *
     * @param attrs
     * @throws Exception
     */
    public void initFromAttributes(AttributeSet attrs) throws Exception {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        setLayoutParams(params);
        setOrientation(LinearLayout.VERTICAL);
        // Initalize layout view with attriutes which are defined in xml
        View endView = LinearLayout.inflate(mContext, LayoutRes.layout_profile_options, null);
        addView(endView);
        tvOptionsTitle = (TextView) findViewById(IdRes.tvOptionsTitle);
        tvOptionsError = (TextView) findViewById(IdRes.tvOptionsError);
        ivOptionsIcon = (ImageView) findViewById(IdRes.ivOptionsIcon);
        ivOptionsRightIcon = (ImageView) findViewById(IdRes.ivOptionsRightIcon);
        dividerView = findViewById(IdRes.dividerView);

        if (attrs != null) {
            // Style_Base_Body_Margin is the default style resource for attributes that the XML
            // leaves out; no default style attribute is used.
            TypedArray a = mContext.obtainStyledAttributes(attrs, StyleableIds.CustomProfileOptionsView, 0, StyleRes.Style_Base_Body_Margin);
            try {
                // Initalization of attributes like text or images

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvOptionsTitle.setTextAppearance(a.getResourceId(StyleableIds.CustomProfileOptionsView_TitleStyle, StyleRes.Style_Base_Body_Margin));
                }else{
                    tvOptionsTitle.setTextAppearance(mContext, a.getResourceId(StyleableIds.CustomProfileOptionsView_TitleStyle, 0));
                }
                ivOptionsIcon.setImageResource(a.getResourceId(StyleableIds.CustomProfileOptionsView_optionIcon, 0));
                // INVISIBLE, not GONE, so a hidden icon still takes up its space and the title
                // keeps its position.
                if(a.getBoolean(StyleableIds.CustomProfileOptionsView_optionIconVisibility, true)) {
                    ivOptionsIcon.setVisibility(VISIBLE);
                }else{
                    ivOptionsIcon.setVisibility(INVISIBLE);
                }
                // If no right icon is given, ic_notifications_next is used.
                ivOptionsRightIcon.setImageResource(a.getResourceId(StyleableIds.CustomProfileOptionsView_optionRightIcon, DrawableIds.ic_notifications_next));
                if(a.getBoolean(StyleableIds.CustomProfileOptionsView_optionRightIconVisibility, true)) {
                    ivOptionsRightIcon.setVisibility(VISIBLE);
                }else{
                    ivOptionsRightIcon.setVisibility(INVISIBLE);
                }
                tvOptionsTitle.setText(a.getText(StyleableIds.CustomProfileOptionsView_optionTitle));
                // The divider is hidden unless showBottomDivider is explicitly true.
                if(a.getBoolean(StyleableIds.CustomProfileOptionsView_showBottomDivider, false)){
                    dividerView.setVisibility(VISIBLE);
                }else{
                    dividerView.setVisibility(GONE);
                }
            } finally {
                // Recycled in finally so the TypedArray is returned even if reading an attribute
                // throws.
                a.recycle();
            }
        }
    }

    /**
     * Returns an empty string when the title view was never found.
     */
    public String getTitleText(){
        if(tvOptionsTitle != null){
            return tvOptionsTitle.getText().toString();
        }
        return "";
    }

    /**
     * A null or empty message hides the error line entirely instead of showing blank text.
     */
    public void setErrorMessage(String message){
        if(!TextUtils.isEmpty(message)) {
            tvOptionsError.setVisibility(VISIBLE);
            tvOptionsError.setText(message);
        }else{
            tvOptionsError.setVisibility(GONE);
        }
    }

    public void setTitle(String title){
        if(tvOptionsTitle != null){
            tvOptionsTitle.setText(title);
        }
    }

    /**
     * Uses the same API-level split as initFromAttributes.
     */
    public void setTitleTextAppearance(int textAppearance){
        if(tvOptionsTitle != null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tvOptionsTitle.setTextAppearance(textAppearance);
            }else{
                tvOptionsTitle.setTextAppearance(mContext, textAppearance);
            }
        }
    }

}
