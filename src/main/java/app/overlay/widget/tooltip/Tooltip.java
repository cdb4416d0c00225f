package app.overlay.widget.tooltip;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;

/**
 * A coach-mark tooltip shown in an overlay layout, under the view it explains, with a title, a message and
 * a close button. Tapping the tooltip reports {@link #STATE_TARGET_PRESSED} to its state listener.
 */
public class Tooltip {

    public static final int STATE_TARGET_PRESSED = 3;

    public final RelativeLayout container;
    public final View view;
    public final View anchor;
    public StateListener stateListener;
    public View.OnClickListener targetTapListener;
    public boolean showing;

    public interface StateListener {
        void onStateChanged(Tooltip tooltip, int state);
    }

    public Tooltip(RelativeLayout container, View anchor) {
        this.container = container;
        this.anchor = anchor;
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_overlay_tooltip, container, false);
        view.setOnClickListener(v -> {
            if (targetTapListener != null) {
                targetTapListener.onClick(anchor);
            }
            if (stateListener != null) {
                stateListener.onStateChanged(this, STATE_TARGET_PRESSED);
            }
        });
    }

    /**
     * Shows the tooltip with the texts in the container, below the anchor (at the top when there is none).
     */
    public static Tooltip show(RelativeLayout container, View anchor, String title, String message, StateListener listener) {
        Tooltip tooltip = new Tooltip(container, anchor);
        tooltip.stateListener = listener;
        ((TextView) tooltip.view.findViewById(R.id.tvTooltipTitle)).setText(title);
        ((TextView) tooltip.view.findViewById(R.id.tvTooltipMessage)).setText(message);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (anchor != null) {
            int[] anchorAt = new int[2];
            int[] containerAt = new int[2];
            anchor.getLocationInWindow(anchorAt);
            container.getLocationInWindow(containerAt);
            params.topMargin = Math.max(0, anchorAt[1] - containerAt[1] + anchor.getHeight());
        }
        container.addView(tooltip.view, params);
        tooltip.showing = true;
        return tooltip;
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    /** Called with the anchor when the tooltip is tapped. */
    public void setTargetTapListener(View.OnClickListener listener) {
        targetTapListener = listener;
    }

    public View getCloseButton() {
        return view.findViewById(R.id.ivTooltipClose);
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (showing) {
            showing = false;
            container.removeView(view);
        }
    }
}
