package app.ui.overlay.target.prompt;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Interpolator;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * A coach mark over one view: a material tap target prompt with a title and a message. Its state listener
 * hears the prompt's states (MaterialTapTargetPrompt.STATE_*: 3 the target tapped, 8 a tap beside it ...).
 */
public class TapPrompt {

    public final MaterialTapTargetPrompt prompt;

    public TapPrompt(MaterialTapTargetPrompt prompt) {
        this.prompt = prompt;
    }

    public interface StateListener {
        void onStateChanged(TapPrompt prompt, int state);
    }

    /** Closes the prompt (its finished animation). */
    public void finish() {
        if (prompt != null) {
            prompt.finish();
        }
    }

    public void dismiss() {
        if (prompt != null) {
            prompt.dismiss();
        }
    }

    public int getState() {
        return prompt == null ? MaterialTapTargetPrompt.STATE_NOT_SHOWN : prompt.getState();
    }

    public static class Builder {
        public final Activity activity;
        public final MaterialTapTargetPrompt.Builder builder;
        public StateListener stateListener;

        public Builder(Activity activity) {
            this.activity = activity;
            builder = new MaterialTapTargetPrompt.Builder(activity);
        }

        public Builder setTarget(View target) {
            builder.setTarget(target);
            return this;
        }

        /** The color of the prompt's background. */
        public Builder setPrimaryColor(int color) {
            builder.setBackgroundColour(color);
            return this;
        }

        /** The color of the circle around the target. */
        public Builder setAccentColor(int color) {
            builder.setFocalColour(color);
            return this;
        }

        /** The color of the message. */
        public Builder setSecondaryAccentColor(int color) {
            builder.setSecondaryTextColour(color);
            return this;
        }

        /** The padding around the target, a dimension resource. */
        public Builder setPadding(int dimenRes) {
            builder.setFocalPadding(dimenRes);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            builder.setPrimaryText(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setSecondaryText(message);
            return this;
        }

        /** Shows the title in bold. */
        public Builder setEmphasized(boolean emphasized) {
            builder.setPrimaryTextTypeface(Typeface.DEFAULT, emphasized ? Typeface.BOLD : Typeface.NORMAL);
            return this;
        }

        public Builder setInterpolator(Interpolator interpolator) {
            builder.setAnimationInterpolator(interpolator);
            return this;
        }

        public Builder setStateListener(StateListener listener) {
            stateListener = listener;
            return this;
        }

        public StateListener getStateListener() {
            return stateListener;
        }

        /** Shows the prompt; its states go to the state listener. */
        public TapPrompt show() {
            TapPrompt[] shown = new TapPrompt[1];
            builder.setPromptStateChangeListener((prompt, state) -> {
                if (stateListener != null) {
                    stateListener.onStateChanged(shown[0] != null ? shown[0] : new TapPrompt(prompt), state);
                }
            });
            shown[0] = new TapPrompt(builder.show());
            return shown[0];
        }
    }
}
