/*
 * A RelativeLayout that inflates a layout with a comment label and a text input, tints the input
 * with the app's primary color and returns the typed text trimmed. Every constructor chains to the
 * four-argument one, which records the context first and then inflates. If inflation fails, the
 * error is printed and both view fields stay null.
 */
package com.cybenex.interactions.NewInteraction.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.IdRes;
import app.LayoutRes;
import app.ui.theme.ColorUtils;

public class InteractionCommentView extends RelativeLayout {
    public TextView tvCommentLabel;
    public EditText etAnswerInput;
    /**
     * Set only when the view is built from an AppCompatActivity; any other context leaves it null.
     */
    public Context context;
    public InteractionCommentView(Context context) {
        this(context, null);
    }

    public InteractionCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractionCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public InteractionCommentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setContext(context);
        // Runs after setContext, but uses the constructor argument directly, so it does not depend
        // on the context field.
        init(context);
    }

    private void setContext(Context context) {
        try {
            if (context instanceof AppCompatActivity) {
                this.context = (AppCompatActivity) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strips surrounding whitespace, so input made only of spaces gives an empty string. It needs
     * etAnswerInput to have been found by init.
     */
    public String getComment() {
        return etAnswerInput.getText().toString().trim();
    }

    public EditText getEtAnswerInput() {
        return etAnswerInput;
    }

    public TextView getTvCommentLabel() {
        return tvCommentLabel;
    }

    public final void init(Context context) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing this view as the root attaches the inflated children to it, so the lookups
            // below search this view's own children.
            View view = inflater.inflate(LayoutRes.layout_interaction_comment_view, this);

            tvCommentLabel = view.findViewById(IdRes.tvCommentLabel);
            etAnswerInput = view.findViewById(IdRes.etAnswerInput);

            // Tints the input with the primary color resolved from the given context.
            ColorUtils.tintEditText(etAnswerInput, ColorUtils.getPrimaryColor(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces only the field, and getComment then reads from the new reference; the inflated
     * input stays in the layout.
     */
    public void setEtAnswerInput(EditText etAnswerInput) {
        this.etAnswerInput = etAnswerInput;
    }

    public void setTvCommentLabel(TextView tvCommentLabel) {
        this.tvCommentLabel = tvCommentLabel;
    }
}
