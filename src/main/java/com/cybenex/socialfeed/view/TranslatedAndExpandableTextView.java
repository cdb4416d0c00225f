/*
 * Shows post text clipped to maxCollapsedLines, with a read-more toggle and a see-translation
 * label, and animates the view's height between its collapsed and expanded sizes. setText sets
 * needsMeasure. The next onMeasure then measures the full text and, if the text has more lines
 * than the limit, shows the toggle, caps the lines while collapsed and records collapsedHeight.
 * toggleExpand flips the state, stores it per list position in a shared SparseBooleanArray, and
 * starts ExpandAnimation, which steps the height and text alpha on every frame. Child views come
 * from XML and are looked up in onFinishInflate, so the layout must contain the expected ids.
 */
package com.cybenex.socialfeed.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import sdk.core.R;
import app.feed.listeners.LikeShareListener;
import app.feed.listeners.ReplyListener;
import sdk.core.feed.view.ExpandAnimationListener;
import sdk.core.feed.view.ExpandMeasureRunnable;
import app.autolink.text.LinkTouchMovementMethod;
import app.common.click.ClickListenerWrapper;

public class TranslatedAndExpandableTextView extends LinearLayout implements View.OnClickListener {

    /**
     * Alpha the text starts from when it expands, used when the attribute is absent.
     */
    private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;
    public LikeShareListener translationListener;
    public ReplyListener viewMoreListener;
    public TextView expandableText;
    public TextView tvMoreLess;
    public TextView tvTranslate;
    public String readMoreText;
    public String readLessText;
    public String translateText;
    public String seeOriginalText;
    public boolean isTextChanged;
    /**
     * True means only maxCollapsedLines lines are shown. A view starts collapsed.
     */
    public boolean collapsed = true;

    /**
     * Pixel height of the whole view while collapsed, taken from the second measure pass.
     */
    public int collapsedHeight;
    /**
     * Subtracted from the animated layout height to get the text's maximum height on each frame.
     */
    public int topPadding;
    /**
     * Full height of every line of text plus the text view's compound padding.
     */
    public int expandedHeight;
    public int animDuration;
    public float animAlphaStart;
    /**
     * Set by setText and cleared by the first measure that follows it, so the two-pass measurement
     * runs only once per new text.
     */
    public boolean needsMeasure;
    public int position;
    public int maxCollapsedLines;
    /**
     * While true, onInterceptTouchEvent takes every touch away from the children. toggleExpand
     * sets it.
     */
    public boolean interceptTouch;
    /**
     * Shared between rows and keyed by list position. A stored true means collapsed.
     */
    public SparseBooleanArray expandState;
    public Context context;

    /**
     * The interface On expand state change listener.
     */
    public interface OnExpandStateChangeListener {
        /**
         * On expand state changed.
         *
         * @param textView   the text view
         * @param isExpanded the is expanded
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public OnExpandStateChangeListener mListener;

    /**
     * Instantiates a new Expandable text view.
     *
     * @param context the context
     */
    public TranslatedAndExpandableTextView(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Expandable text view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public TranslatedAndExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    /**
     * Instantiates a new Expandable text view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public TranslatedAndExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
    }

    /**
     * Both the two-argument and three-argument constructors call this; the one-argument
     * constructor passes null attributes, so every default applies. With no attribute,
     * maxCollapsedLines is 0 and the duration is 300 ms.
     */
    public final void readAttributes(AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);

        maxCollapsedLines = a.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 0);
        animDuration = a.getInt(R.styleable.ExpandableTextView_animDuration, 300);
        animAlphaStart = a.getFloat(R.styleable.ExpandableTextView_animAlphaStart, DEFAULT_ANIM_ALPHA_START);
        isTextChanged = a.getBoolean(R.styleable.ExpandableTextView_isTextChanged, false);

        a.recycle();

        setOrientation(VERTICAL);
        // The view stays hidden until setText receives non-empty text.
        setVisibility(View.GONE);
        if (isTextChanged) {
            readMoreText = context.getString(R.string.read) + context.getString(R.string.more);
            readLessText = context.getString(R.string.read) + context.getString(R.string.less);
        } else {
            readMoreText = context.getString(R.string.read) + context.getString(R.string.more);
            readLessText = context.getString(R.string.read) + context.getString(R.string.less);
        }
        translateText = context.getString(R.string.see_translation);
        seeOriginalText = context.getString(R.string.see_original);
    }

    public static boolean isAnimationSupported() {
        return Build.VERSION.SDK_INT >= 11;
    }

    // Accessors used by the animation listener and the measure runnable.
    public static float getAnimAlphaStart(TranslatedAndExpandableTextView view) {
        return view.animAlphaStart;
    }

    public static OnExpandStateChangeListener getExpandStateListener(TranslatedAndExpandableTextView view) {
        return view.mListener;
    }

    public static int getTopPadding(TranslatedAndExpandableTextView view) {
        return view.topPadding;
    }

    public static int getAnimDuration(TranslatedAndExpandableTextView view) {
        return view.animDuration;
    }

    /**
     * Both static setters return the value they were given.
     */
    public static boolean setInterceptTouch(TranslatedAndExpandableTextView view, boolean interceptTouch) {
        view.interceptTouch = interceptTouch;
        return interceptTouch;
    }

    public static boolean isCollapsed(TranslatedAndExpandableTextView view) {
        return view.collapsed;
    }

    public static int setTopPadding(TranslatedAndExpandableTextView view, int topPadding) {
        view.topPadding = topPadding;
        return topPadding;
    }

    @SuppressWarnings("deprecation")
    public void showSeeTranslation() {
        tvTranslate.setText(context.getResources().getText(R.string.see_translation));

    }

    @SuppressWarnings("deprecation")
    public void showTranslating() {
        tvTranslate.setText(context.getResources().getText(R.string.translating));

    }

    @SuppressWarnings("deprecation")
    public void toggleExpand() {
        // Only acts when the toggle is visible, which onMeasure allows only when the text had more
        // lines than the limit.
        if(tvMoreLess.getVisibility()!=View.VISIBLE){
            return;
        }
        collapsed = !collapsed;

        if (expandState != null) {
            // Saves the new state for this position so that a row rebound by setData restores it.
            expandState.put(position, collapsed);
        }

        interceptTouch = true;

        Animation animation;
        if (collapsed) {
            // Collapsing shrinks the view from its current height to collapsedHeight.
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            // Expanding adds the text's missing height. Example: a 200 px view with 120 px of text
            // whose full height is 300 px grows to 200 + 300 − 120 = 380 px.
            animation = new ExpandAnimation(this, getHeight(),
                    getHeight() + expandedHeight
                            - expandableText.getHeight()
            );
        }

        // fillAfter keeps the final frame once the animation ends.
        animation.setFillAfter(true);
        animation.setAnimationListener(new ExpandAnimationListener(this));

        // Cancels any animation still running, so a second tap starts from the current height.
        clearAnimation();
        startAnimation(animation);
    }

    @SuppressWarnings("deprecation")
    public void showSeeOriginal() {
        // Showing the original expands a collapsed text first, but only when it has more lines
        // than the limit.
        if(collapsed && expandableText.getLineCount()>maxCollapsedLines){
            toggleExpand();
        }
        tvTranslate.setText(context.getResources().getText(R.string.see_original));
    }

    @Override
    public void onFinishInflate() {
        initViews();
    }

    public final void initViews() {
        expandableText = findViewById(R.id.expandable_text);
        // Lets links inside the text respond to touch.
        expandableText.setMovementMethod(new LinkTouchMovementMethod());
        tvTranslate = findViewById(R.id.tvTranslate);
        tvTranslate.setText(translateText);
        tvMoreLess = findViewById(R.id.tvMoreLess);

        tvTranslate.setOnClickListener(new ClickListenerWrapper(this));
        // Taps on the text go to onClick, which handles only the translate label.
        expandableText.setOnClickListener(this);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouch;
    }

    /**
     * Sets the data for the ExpandableTextView.
     *
     * @param text     the text to be displayed
     * @param expState the boolean SparseArray that maintains the expand state for every position
     * @param pos      the position in the list
     */
    public void setData(CharSequence text, SparseBooleanArray expState, int pos) {
        // expState must not be null. Positions with no stored entry count as collapsed.
        expandState = expState;
        position = pos;
        collapsed = expandState.get(position, true);

        setText(text);

        // Removes any fixed height left over from an earlier animation. This requires the view to
        // already have layout params from its parent.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public void setExpandedFlag(boolean expanded) {
        collapsed = !expanded;
    }

    @Override
    public void onMeasure(int widthMs, int heightMs) {
        // Runs the measurement twice: first with no line limit to find the full text height, then
        // with the limit and the toggle in place.
        if (needsMeasure && getVisibility() != GONE) {
            needsMeasure = false;
            // Hiding the toggle and removing the line cap gives a first pass that measures the
            // whole text.
            tvMoreLess.setVisibility(View.GONE);
            expandableText.setMaxLines(Integer.MAX_VALUE);

            super.onMeasure(widthMs, heightMs);

            // The text fits, so the toggle stays hidden and the first pass stands.
            if (expandableText.getLineCount() <= maxCollapsedLines) {
                return;
            }
            expandedHeight = getTextHeight(expandableText);

            if (collapsed) {
                expandableText.setMaxLines(maxCollapsedLines);
            }

            tvMoreLess.setVisibility(View.VISIBLE);

            // The second pass measures with the line cap, if collapsed, and with the toggle
            // visible.
            super.onMeasure(widthMs, heightMs);

            if (collapsed) {
                // collapsedHeight comes from this second pass. The runnable is posted to the text
                // view, so it runs after this measure returns.
                expandableText.post(new ExpandMeasureRunnable(this));
                collapsedHeight = getMeasuredHeight();
            }

            return;
        }
        super.onMeasure(widthMs, heightMs);
    }

    public static int getTextHeight(TextView textView) {
        final Layout layout = textView.getLayout();
        // getLineTop at lineCount gives the bottom of the last line. getLayout is non-null only
        // after the text view has been measured, which onMeasure does before calling this.
        return layout.getLineTop(textView.getLineCount())
                + textView.getCompoundPaddingTop()
                + textView.getCompoundPaddingBottom();
    }

    /**
     * Sets the listener to be called when the text is expanded or
     * collapsed
     *
     * @param listener the {@link OnExpandStateChangeListener}
     */
    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setOrientation(int orientation) {
        // Horizontal orientation is rejected because the text, toggle and label are stacked.
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * Sets the text to be displayed and prepares the text view for the
     * expand and collapse animation
     *
     * @param text the String to be displayed
     */
    public void setText(CharSequence text) {
        needsMeasure = true;
        this.expandableText.setText(text);
        // Null or empty text hides the whole view.
        this.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the text that is displayed on the TextView
     *
     * @return the text displayed
     */
    public CharSequence getText() {
        // Before onFinishInflate has run there is no text view, so an empty string is returned.
        if (expandableText == null) {
            return "";
        }
        return expandableText.getText();
    }

    public void setTranslateVisibility(int visibility) {
        tvTranslate.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // A tap on the translate label fires onShareClick and then onLikeClick. The listener must
        // be set with setTranslationClickListener before the label can be tapped.
        if(v== tvTranslate){
            translationListener.onShareClick();
            translationListener.onLikeClick();
        }
    }

    public void setTranslationClickListener(LikeShareListener translationListener) {
        this.translationListener = translationListener;
    }

    public void setViewMoreClickListener(ReplyListener listener){
        this.viewMoreListener = listener;
    }

    public static void applyAlpha(View view, float alpha) {
        applyAlphaHoneycomb(view, alpha);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void applyAlphaHoneycomb(View view, float alpha) {
        // On API 11 and above the alpha is set directly. Below that, a zero-length AlphaAnimation
        // with fillAfter holds the alpha.
        if (isAnimationSupported()) {
            view.setAlpha(alpha);
        } else {
            Animation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

    /**
     * An inner class, so it reads the outer view's animDuration, animAlphaStart, topPadding and
     * text view.
     */
    class ExpandAnimation extends Animation {
        public final int startHeight;
        public final int endHeight;
        public final View contentView;

        public ExpandAnimation(View view, int startHeight, int endHeight) {
            this.contentView = view;
            this.startHeight = startHeight;
            this.endHeight = endHeight;

            setDuration(animDuration);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation transform) {
            // Linear step between the two heights. Example: going from 200 to 380 at
            // interpolatedTime 0.5 gives 290.
            final int newHeight = (int) (startHeight +
                    (endHeight - startHeight) * interpolatedTime);
            expandableText.setMaxHeight(newHeight - topPadding);

            // Alpha rises from animAlphaStart to 1, for example 0.7 at the start to 0.85 halfway.
            // This is skipped when the start alpha is already 1.
            if (Float.compare(animAlphaStart, 1.0f) != 0) {
                applyAlpha(expandableText, animAlphaStart + interpolatedTime * (1.0f - animAlphaStart));
            }

            // The height goes into the layout params on every frame, and requestLayout makes the
            // change take effect.
            contentView.getLayoutParams().height = newHeight;
            contentView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
