/*
 * A custom LinearLayout that inflates an action-button item holding a label, a second sort label
 * and a floating action button, then sets that item up as a menu entry (bindMenu), a sort option
 * (setActionView) or a social post shortcut. Colors start from XML attributes with defaults and
 * can be changed by setters or by an AppStyle's color strings. applyColors pushes the stored color
 * fields into the views. Clicks on the label or button go to an ActionListener as a sort id, a
 * sort type, or a menu label with its menu. Color and direction setters must run before the bind
 * calls and setSelected, because those read the fields when they run.
 */
package com.cybenex.app.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jallerel.lifecycle.listeners.ActionListener;
import app.R;
import app.ColorIds;
import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.StyleableIds;
import app.core.image.ImageLoader;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cybenex.content.new_models.Sort;
import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.util.Utilities;

public class ActionLayoutNew extends LinearLayout implements View.OnClickListener {

    public RelativeLayout layout;
    public TextView tvAction, tvSortAction;
    public FloatingActionButton fbAction;
    public AppMenu menu;
    public Sort sort;
    /**
     * Color fields are ARGB ints. The setters only store them, so the views change only on the
     * next applyColors, setSelected or bind call.
     */
    public int iconColor;
    public int backgroundColor;
    public int textColor;
    public int highlightColor;
    public String label;
    public View view;
    public ActionListener listener;
    /**
     * On click, 0 takes the menu or sort path chosen by the bound data. 4, 5 and 6 are passed
     * straight to onSortClicked, and any other value does nothing.
     */
    public int sortType;
    public GradientDrawable drawable;
    /**
     * Stays null unless the Context given to the constructor is an Activity.
     */
    public Activity context;
    public boolean selected;
    /**
     * 2 shows the label in tvAction and 1 in tvSortAction. setSelected colors tvAction only for 2
     * and tvSortAction for every other value.
     */
    public int direction;
    /**
     * Label handed to onMenuClicked. bindMenu sets it from the menu, and setSocialPostLayout sets
     * it to social_post.
     */
    public String menuLabel;

    public ActionLayoutNew(Context context){
        this(context,null);
    }

    public ActionLayoutNew(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ActionLayoutNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        setContext(context);
        // Runs in the constructor, so the child views exist before any setter or bind call uses
        // them.
        readAttributes(attrs);
    }

    private void setContext(Context context) {
        try {
            if(context instanceof Activity) {
                this.context = (Activity) context;
            }
        }
        catch (Exception ex){
            Utilities.Log(ex);
        }
    }

    /**
     * Reads the ActionLayout attributes, falling back to white text and icon, the
     * blue_button_places background and the highlighted_green highlight. It then inflates the item
     * layout and sends clicks on the label and the button to onClick.
     */
    public final void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                StyleableIds.ActionLayout);

        label = a.getString(StyleableIds.ActionLayout_lable);
        // With no type attribute the value is 0, which is the menu path in onClick.
        sortType = a.getInt(StyleableIds.ActionLayout_type,0);
        textColor=a.getColor(StyleableIds.ActionLayout_text_color,getResources().getColor(ColorIds.white));
        backgroundColor=a.getColor(StyleableIds.ActionLayout_background_color,getResources().getColor(ColorIds.blue_button_places));
        iconColor=a.getColor(StyleableIds.ActionLayout_icon_color,getResources().getColor(ColorIds.white));
        highlightColor=a.getColor(StyleableIds.ActionLayout_highlight_color,getResources().getColor(ColorIds.highlighted_green));
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as the root, the item's views become children of this layout, and the returned
        // view is this layout itself.
        view = inflater.inflate(LayoutRes.layout_actionbutton_item, this);
        tvAction = (TextView)view.findViewById(IdRes.tvAction);
        tvSortAction = (TextView)view.findViewById(IdRes.tvSortAction);
        fbAction = (FloatingActionButton)view.findViewById(IdRes.fbAction);
        layout=(RelativeLayout)view.findViewById(IdRes.rlActionLayout);
        tvAction.setOnClickListener(this);
        fbAction.setOnClickListener(this);
        // Recycled only after every attribute has been read, since the TypedArray must not be used
        // after recycle.
        a.recycle();
    }

    public Sort getSort() {
        return sort;
    }

    public int getSortType() {
        return sortType;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void onClick(View view) {
        // Sort type 0 is a menu action; the other types report their sort type
        if((view == tvAction || view == fbAction) && sortType == 0){
            if(listener != null) {
                // A bound Sort wins: its id is reported instead of the menu, even if bindMenu also
                // ran.
                if(sort != null){
                    listener.onSortClicked(sort.getId());
                } else {
                    // Copies the label now shown into the menu before reporting it, so the
                    // listener gets the visible text. An empty label leaves the menu's own label
                    // as it was.
                    if(!TextUtils.isEmpty(tvAction.getText().toString()) && menu != null){
                        menu.setLabel(tvAction.getText().toString());
                    }
                    // menu is still null here when only setSocialPostLayout ran, since that method
                    // sets menuLabel but no menu.
                    listener.onMenuClicked(menuLabel, menu);
                }
            }
        }else{
            // Reached for any type other than 0. Types 4 to 6 report the type itself, and other
            // types are ignored.
            switch (sortType) {
                case 4:
                case 5:
                case 6:
                    listener.onSortClicked(sortType);
                    break;
            }
        }
    }

    /**
     * Takes the icon through ImageLoader when the sort has one, otherwise from its resource id
     * when nonzero. A null sort only clears the field and leaves the views as they are.
     */
    public void setActionView(Sort sort){
        this.sort = sort;
        if(sort != null){
            label = sort.getLabel();
            if(sort.getIcon() != null){
                ImageLoader.getInstance().loadImage(getContext(), sort.getIcon(), fbAction);
            } else if(sort.getResourceId() != 0) {
                fbAction.setImageResource(sort.getResourceId());
            }

            // When direction is anything other than 1 or 2, the label is stored but not shown.
            if(direction == 2){
                tvAction.setVisibility(VISIBLE);
                tvAction.setText(label);
            }else if(direction == 1){
                tvSortAction.setVisibility(VISIBLE);
                tvSortAction.setText(label);
            }

            applyColors();
        }
    }

    public void setBackGroundColor(int mcolor) {
        backgroundColor=mcolor;
    }

    public void setDirectionOfView(int direction) {
        this.direction=direction;
    }

    public void setHighlightColor(int mcolor) {
        highlightColor=mcolor;
    }

    public void setIconColor(int mcolor) {
        iconColor=mcolor;
    }

    public void setListener(ActionListener myActionListener) {
        listener = myActionListener;
    }

    /**
     * Selected paints the label background with highlightColor and tints the button with the fixed
     * green_content_cap color. Unselected restores backgroundColor on both.
     */
    @Override
    public void setSelected(boolean mselected) {
        try {
            selected=mselected;
            if(selected){
                if(direction==2) {
                    // The cast expects a GradientDrawable background. Any exception is caught and
                    // logged, and by then selected has already been updated.
                    drawable = (GradientDrawable) tvAction.getBackground();
                }else {
                    drawable = (GradientDrawable) tvSortAction.getBackground();
                }
                drawable.setColor(highlightColor);
                fbAction.setBackgroundTintList(ColorStateList.valueOf(
                        getResources().getColor(ColorIds.green_content_cap)));
            }
            else {
                if(direction==2) {
                    drawable = (GradientDrawable) tvAction.getBackground();
                }else {
                    drawable = (GradientDrawable) tvSortAction.getBackground();
                }
                drawable.setColor(backgroundColor);
                fbAction.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
            }
        }catch (Exception ex){
            Utilities.Log(ex);
        }
    }

    /**
     * Uses fixed text and icon. An AppStyle overrides the colors, otherwise the stored fields are
     * applied. Exceptions, including a bad color string in the style, are only logged.
     */
    public void setSocialPostLayout(AppStyle appStyle) {
        try {
            tvAction.setVisibility(VISIBLE);
            tvAction.setText(getContext().getResources().getString(StringIds.social_post));
            fbAction.setImageResource(DrawableIds.ic_social_post);
            if(appStyle != null) {
                setStyle(appStyle);
            } else {
                applyColors();
            }
            // A later click then reports social_post with whatever menu is bound, or null.
            menuLabel = "social_post";
        }
        catch (Exception ex){
            Utilities.Log(ex);
        }
    }

    public void setSortType(int type){
        this.sortType=type;
    }

    public void setText(String text) {
        label=text;
    }

    public void setTextColor(int mcolor) {
        textColor=mcolor;
    }

    /**
     * Plays the show animation on every call with VISIBLE, even when the view is already visible.
     * The bind methods change the visibility of child text views, not of this layout, so they do
     * not trigger it.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.actionbutton_show);
            startAnimation(animation);
        }
    }

    /**
     * Paints both labels' GradientDrawable backgrounds and the button tint with backgroundColor,
     * and sets textColor on both labels. iconColor goes on as an SRC_IN filter, which recolors the
     * icon's drawn pixels and keeps their alpha.
     */
    public final void applyColors() {
        GradientDrawable bgShape = (GradientDrawable)tvAction.getBackground();
        bgShape.setColor(backgroundColor);
        tvAction.setTextColor(textColor);
        bgShape = (GradientDrawable)tvSortAction.getBackground();
        bgShape.setColor(backgroundColor);
        tvSortAction.setTextColor(textColor);
        fbAction.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
        fbAction.setColorFilter(iconColor , PorterDuff.Mode.SRC_IN);
    }

    /**
     * menu must not be null, because its label and type are read first. style may be null, in
     * which case the stored colors are used.
     */
    public void bindMenu(AppMenu menu, AppStyle style) {
        this.menu = menu;
        menuLabel = menu.getLabel();
        // Type 4 and any unlisted type keep the icon the button already had. 5 and 10 reuse the
        // content icon of type 2.
        switch (menu.getType()) {
            case 1:
                fbAction.setImageResource(DrawableIds.ic_message_svg);
                break;
            case 2:
                fbAction.setImageResource(DrawableIds.ic_content_svg);
                break;
            case 3:
                fbAction.setImageResource(DrawableIds.ic_interaction_feedback_svg);
                break;
            case 5:
                fbAction.setImageResource(DrawableIds.ic_content_svg);
                break;
            case 6:
                fbAction.setImageResource(DrawableIds.ic_leaderboard_svg);
                break;
            case 7:
                fbAction.setImageResource(DrawableIds.ic_link_svg);
                break;
            case 8:
                fbAction.setImageResource(DrawableIds.ic_location_svg);
                break;
            case 9:
                fbAction.setImageResource(DrawableIds.ic_quick_submit_content);
                break;
            case 10:
                fbAction.setImageResource(DrawableIds.ic_content_svg);
                break;
            case 11:
                fbAction.setImageResource(DrawableIds.ic_quiz_svg);
                break;
            case 12:
                fbAction.setImageResource(DrawableIds.ic_quick_submit_recognition);
                break;
            case 13:
                fbAction.setImageResource(DrawableIds.ic_rewards_svg);
                break;
            case 14:
                fbAction.setImageResource(DrawableIds.ic_scan_svg);
                break;
            case 15:
                fbAction.setImageResource(DrawableIds.ic_quick_submit_social_post);
                break;
            case 16:
                fbAction.setImageResource(DrawableIds.ic_user_svg);
                break;
            case 17:
                fbAction.setImageResource(DrawableIds.ic_what_am_i_svg);
                break;
        }

        // In either branch a nonempty label is shown in tvAction and an empty one hides it.
        // tvSortAction is not touched.
        if(menu.getOptions() != null && menu.getShowInQuickLaunch() && menu.getCanSubmit()) {
            if(!TextUtils.isEmpty(menu.getLabel())) {
                tvAction.setVisibility(VISIBLE);
                tvAction.setText(menu.getLabel());
            } else {
                tvAction.setVisibility(GONE);
            }
        } else {
            if(!TextUtils.isEmpty(menu.getLabel())) {
                tvAction.setVisibility(VISIBLE);
                tvAction.setText(menu.getLabel());
            } else {
                tvAction.setVisibility(GONE);
            }
        }

        if(style != null) {
            setStyle(style);
        } else {
            applyColors();
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a malformed string. bindMenu lets it
     * propagate, while setSocialPostLayout catches and logs it.
     */
    private void setStyle(AppStyle appStyle) {

        if(!TextUtils.isEmpty(appStyle.getBackgroundColor())) {
            int background = Color.parseColor(appStyle.getBackgroundColor());
            // Only tvAction's background takes the style color, and tvSortAction keeps its current
            // one.
            GradientDrawable bgShape = (GradientDrawable)tvAction.getBackground();
            bgShape.setColor(background);
            fbAction.setBackgroundTintList(ColorStateList.valueOf(background));
        } else {
            // With no background color in the style, the stored color fields are applied to every
            // view.
            applyColors();
        }

        if(!TextUtils.isEmpty(appStyle.getFontColor())) {
            int font = Color.parseColor(appStyle.getFontColor());
            // The font color goes to whichever label is showing, tvSortAction if visible and
            // tvAction otherwise. It also recolors the icon.
            if(tvSortAction.getVisibility() == VISIBLE) {
                tvSortAction.setTextColor(font);
            } else {
                tvAction.setTextColor(font);
            }
            fbAction.setColorFilter(font ,PorterDuff.Mode.SRC_IN);
        } else {
            applyColors();
        }
    }
}
