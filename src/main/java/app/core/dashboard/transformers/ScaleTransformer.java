/*
 * Sets a carousel page's scale from its distance to the centre, linearly between minScale and
 * maxScale.
 */
package app.core.dashboard.transformers;

import android.view.View;

import com.omega_r.libs.omegarecyclerview.viewpager.transform.ItemTransformer;

/**
 * Scales the pages of a carousel: the current page at the largest scale, the farther ones down to the smallest.
 */
public class ScaleTransformer implements ItemTransformer {

    public float maxScale = 1f;
    public float minScale = 0.8f;

    @Override
    public void transformItem(View item, float position) {
        // The distance is clamped at one page. Example with the defaults: position 0.5 gives
        // closeness 0.5 and scale 0.9, and position -2 gives closeness 0 and scale 0.8.
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + (maxScale - minScale) * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        public final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMaxScale(float maxScale) {
            transformer.maxScale = maxScale;
            return this;
        }

        public Builder setMinScale(float minScale) {
            transformer.minScale = minScale;
            return this;
        }

        /**
         * Returns the same instance each time, so a later setter call still changes a transformer
         * already built.
         */
        public ScaleTransformer build() {
            return transformer;
        }
    }
}
