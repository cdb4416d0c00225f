/*
 * Pairs a ReadMoreTextViewForSocialFeed with a see-translation label in a vertical LinearLayout.
 * It has no height animation or measurement of its own. Plain taps on the text, and the child's
 * view-more callback through ViewMoreClickListener, lead to the ReplyListener, and taps on the
 * label lead to the LikeShareListener. Both child views are looked up in onFinishInflate, and the
 * show methods switch the label text between translate, original and translating.
 */
package com.cybenex.socialfeed.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sdk.core.R;
import app.feed.listeners.LikeShareListener;
import app.feed.listeners.ReplyListener;
import sdk.core.feed.view.ViewMoreClickListener;
import app.common.click.ClickListenerWrapper;

/**
 * The type Expandable layout.
 */
public class TranslatedReadMoreTextView extends LinearLayout implements View.OnClickListener {

    private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;
    public LikeShareListener translationListener;
    public ReplyListener viewMoreListener;
    public ReadMoreTextViewForSocialFeed expandableText;
    public TextView tvTranslate;
    public String translateText;
    public String seeOriginalText;
    public boolean isTextChanged;
    public int animDuration;
    public float animAlphaStart;
    public boolean needsMeasure;
    public boolean interceptTouch;

    public Context context;

    /**
     * Instantiates a new Expandable layout.
     *
     *
     * @param context the context
     */
    public TranslatedReadMoreTextView(Context context) {
        // Unlike the two-argument constructor, this one stores no context and reads no attributes,
        // so translateText stays null and the view keeps its default visibility.
        super(context);
    }

    /**
     * Instantiates a new Expandable layout.
     *
     * @param context      the context
     * @param attributeSet the attribute set
     */
    public TranslatedReadMoreTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        readAttributes(attributeSet);
    }

    public final void readAttributes(AttributeSet attributeSet) {
        final TypedArray typedArray = getContext()
                .obtainStyledAttributes(attributeSet, R.styleable.ExpandableTextView);

        // Defaults are 300 ms and 0.7 when the attributes are absent.
        animDuration = typedArray.getInt(R.styleable.
                ExpandableTextView_animDuration, 300);
        animAlphaStart = typedArray.getFloat(R.styleable.
                ExpandableTextView_animAlphaStart, DEFAULT_ANIM_ALPHA_START);
        isTextChanged = typedArray.getBoolean(R.styleable.
                ExpandableTextView_isTextChanged, false);

        typedArray.recycle();

        setOrientation(VERTICAL);
        // The view stays hidden until setText receives non-empty text.
        setVisibility(View.GONE);

        translateText = context.getString(R.string.see_translation);
        seeOriginalText = context.getString(R.string.see_original);
    }

    /**
     * Shows the see-translation label.
     */
    public void showSeeTranslation() {
        tvTranslate.setText(context.getResources().getText(R.string.see_translation));
    }

    public void showSeeOriginal() {
        tvTranslate.setText(context.getResources().getText(R.string.see_original));
    }

    public void showTranslating() {
        tvTranslate.setText(context.getResources().getText(R.string.translating));
    }

    @Override
    public void onFinishInflate() {
        initViews();
    }

    public final void initViews() {
        expandableText = findViewById(R.id.expandable_text);
        // The child view gets a ViewMoreClickListener built around this view, and then the label
        // is looked up.
        expandableText.setViewMoreClickListener(new ViewMoreClickListener(this));        tvTranslate = findViewById(R.id.tvTranslate);
        tvTranslate.setText(translateText);
        tvTranslate.setOnClickListener(new ClickListenerWrapper(this));
        expandableText.setOnClickListener(this);
        // LinkMovementMethod makes links inside the text respond to taps. setClickable keeps plain
        // taps reaching onClick.
        expandableText.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        expandableText.setClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return interceptTouch;
    }

    /**
     * Returns the text that is displayed on the TextView
     *
     * @return the text displayed
     */
    public CharSequence getText() {
        if (expandableText == null) {
            return "";
        }
        return expandableText.getText();
    }

    /**
     * Translate Text View Visibility
     *
     * @param visibility
     */
    public void setTranslateVisibility(int visibility) {
        tvTranslate.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        if (v == tvTranslate) {
            // A tap on the label fires onShareClick and then onLikeClick. The translation listener
            // must be set before that tap.
            translationListener.onShareClick();
            translationListener.onLikeClick();
        // only a plain tap counts, not a text selection
        }else if(v== expandableText && expandableText.getSelectionStart() == -1 && expandableText.getSelectionEnd() == -1) {
            // The view-more listener is optional; with none set, the tap is ignored.
            if(viewMoreListener!=null) {
                viewMoreListener.onReply();
            }
        }
    }

    public void setTranslationClickListener(LikeShareListener translationListener) {
        this.translationListener = translationListener;
    }

    public void setViewMoreClickListener(ReplyListener listener){
        this.viewMoreListener = listener;
    }

    /**
     * Static read of the view-more listener, which is null until setViewMoreClickListener is
     * called.
     */
    public static ReplyListener getViewMoreListener(TranslatedReadMoreTextView translatedReadMoreTextView) {
        return translatedReadMoreTextView.viewMoreListener;
    }

    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * Sets the text to be displayed.
     *
     * @param text the String to be displayed
     */
    public void setText(CharSequence text) {
        needsMeasure = true;
        this.expandableText.setText(text);
        // Null or empty text hides the whole view.
        this.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
