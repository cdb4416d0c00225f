/*
 * A LinearLayout row that inflates a social-channel option layout into itself and configures its
 * title, error line, static icon, profile avatar, right arrow and bottom divider. Every
 * constructor stores the context and then calls initAttributes, which looks up the child views
 * that all later setters and getters use. XML attributes are applied only when an AttributeSet is
 * passed in. onMeasure reads the percentage those attributes set to cap the row's width.
 */
package com.cybenex.socialfeed.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;
import app.StyleRes;
import app.StyleableIds;

import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.Utilities;

public class CustomSocialChannelView extends LinearLayout {
    public Context mContext;
    public TextView tvOptionsTitle;
    public ImageView ivOptionsIcon;
    public ImageView ivOptionsRightIcon;

    /**
     * Set only from XML (default 100). In the single-argument constructor it stays 0, which makes
     * maxWidth 0 in onMeasure, so no cap is applied.
     */
    public int channelMaxWidthPercentage;
    public View dividerView;

    public TextView tvOptionsError;
    public UserProfileImageView ivIcon;

    public CustomSocialChannelView(Context context) {
        super(context);
        setContext(context);

        try {
            // With a null AttributeSet the styling block is skipped, so the children keep the
            // inflated layout's defaults.
            initAttributes(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CustomSocialChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            setContext(context);
            initAttributes(attrs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CustomSocialChannelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        try {
            setContext(context);
            initAttributes(attrs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CustomSocialChannelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        try {
            setContext(context);
            initAttributes(attrs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In the one-argument constructor a null context escapes as this exception. In the others it
     * is caught by the surrounding try, so initAttributes never runs and every child field stays
     * null.
     */
    private void setContext(Context context) throws NullPointerException {
        if (context == null)
            throw new NullPointerException();

        try {
            mContext = context;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initAttributes(AttributeSet attrs) throws Exception {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        this.setLayoutParams(params);
        this.setOrientation(LinearLayout.VERTICAL);

        // The layout is inflated without a parent and then added as this view's only child, so the
        // findViewById calls below search inside it.
        this.addView(inflate(mContext, LayoutRes.layout_option_social_channel, null));

        tvOptionsTitle = findViewById(IdRes.tvOptionsTitle);
        tvOptionsError = findViewById(IdRes.tvOptionsError);
        ivOptionsIcon = findViewById(IdRes.ivOptionsIcon);
        ivIcon = findViewById(IdRes.ivIcon);
        ivOptionsRightIcon = findViewById(IdRes.ivOptionsRightIcon);
        dividerView = findViewById(IdRes.dividerView);

        if(attrs != null) {
            // The TypedArray must be recycled. The finally block does this even when one of the
            // setters below throws.
            final TypedArray a = mContext.obtainStyledAttributes(
                    attrs,
                    StyleableIds.CustomSocialChannelView, 0, StyleRes.Style_Base_Body_Margin
            );

            try {

                // API 23 added the single-argument setTextAppearance. Note that the fallback style
                // differs by branch: Style_Base_Body_Margin here, 0 on older versions.
                if (Build.VERSION. SDK_INT >= Build.VERSION_CODES. M) {
                    tvOptionsTitle.setTextAppearance(a.getResourceId(StyleableIds.CustomSocialChannelView_ChannelTitleStyle, StyleRes.Style_Base_Body_Margin));
                } else {
                    tvOptionsTitle.setTextAppearance(mContext, a.getResourceId(StyleableIds.CustomSocialChannelView_ChannelTitleStyle, 0));
                }

                // Without the attribute the id is 0, which leaves the image view with no drawable.
                ivOptionsIcon.setImageResource(a.getResourceId(StyleableIds.CustomSocialChannelView_optionChannelIcon, 0));
                if(a.getBoolean(StyleableIds.CustomSocialChannelView_optionChannelIconVisibility, true)) {
                    ivOptionsIcon.setVisibility(View.VISIBLE);
                } else {
                    ivOptionsIcon.setVisibility(View.GONE);
                }

                // The right icon defaults to the next-arrow drawable. When hidden it becomes
                // INVISIBLE and keeps its space, unlike the left icon, which becomes GONE.
                ivOptionsRightIcon.setImageResource(a.getResourceId(StyleableIds.CustomSocialChannelView_optionChannelRightIcon, DrawableIds.ic_notifications_next));
                if(a.getBoolean(StyleableIds.CustomSocialChannelView_optionChannelRightIconVisibility, true)) {
                    ivOptionsRightIcon.setVisibility(View.VISIBLE);
                } else {
                    ivOptionsRightIcon.setVisibility(View.INVISIBLE);
                }

                tvOptionsTitle.setText(a.getText(StyleableIds.CustomSocialChannelView_optionChannelTitle));

                channelMaxWidthPercentage = a.getInt(StyleableIds.CustomSocialChannelView_channelMaxWidthPercentage, 100);

                if(a.getBoolean(StyleableIds.CustomSocialChannelView_showChannelBottomDivider, false)) {
                    dividerView.setVisibility(View.VISIBLE);
                } else {
                    dividerView.setVisibility(View.GONE);
                }

            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Returns an empty string when the title view was never found, for example after a failed
     * init.
     */
    public String getTitleText() {
        if(tvOptionsTitle != null) {
            return tvOptionsTitle.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Switches the row from the static icon to the avatar. An empty initial discards any URL, so
     * ("", "x") becomes ("", ""), while ("AB", null) becomes ("AB", "").
     */
    public void setProfileImage(String profileInitial, String profileImage) {
        ivIcon.setVisibility(View.VISIBLE);
        ivOptionsIcon.setVisibility(View.GONE);

        if(!TextUtils.isEmpty(profileInitial)) {
            if(!TextUtils.isEmpty(profileImage)) {
                ivIcon.setInitialsAndUrl(profileInitial, profileImage);
            } else {
                ivIcon.setInitialsAndUrl(profileInitial, "");
            }
        } else {
            ivIcon.setInitialsAndUrl("", "");
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // cap the width at the configured percentage of the screen width
        int maxWidth = (Utilities.getWidth(mContext) * channelMaxWidthPercentage) / 100;
        // Example: a width of 1080 from Utilities at 80 percent gives 864. An offered width of
        // 1000 is shrunk to 864 with the original mode kept, while 800 is left alone. A zero
        // maxWidth never shrinks the width.
        if(maxWidth > 0 && maxWidth < widthSize) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Null or empty hides the line without clearing its previous text.
     */
    public void setErrorMessage(String errorMessage) {
        if(!TextUtils.isEmpty(errorMessage)) {
            tvOptionsError.setVisibility(View.VISIBLE);
            tvOptionsError.setText(errorMessage);
        } else {
            tvOptionsError.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same visibility to both the avatar and the static icon, so it cannot show just
     * one of them. setProfileImage handles that case.
     */
    public void setIvIconVisibility(int visibility) {
        if(ivIcon != null) {
            ivIcon.setVisibility(visibility);
        }

        if(ivOptionsIcon != null) {
            ivOptionsIcon.setVisibility(visibility);
        }
    }

    /**
     * Unlike the neighbouring setters there is no null check, so this relies on initAttributes
     * having found the view.
     */
    public void setNextButtonVisibility(int visibility) {
        ivOptionsRightIcon.setVisibility(visibility);
    }

    public void setTitle(String title) {
        if(tvOptionsTitle != null) {
            tvOptionsTitle.setText(title);
        }
    }

    /**
     * Uses the same API 23 split as initAttributes. The caller supplies the style, so no default
     * applies.
     */
    public void setTitleTextAppearance(int resId) {
        if(tvOptionsTitle != null) {
            if(Build.VERSION.SDK_INT >= 23) {
                tvOptionsTitle.setTextAppearance(resId);
            } else {
                tvOptionsTitle.setTextAppearance(mContext, resId);
            }
        }
    }

}
