package com.omega_r.libs.omegarecyclerview.viewpager.transform;

/*
 * STAND-IN for the omegarecyclerview library (not served by any registry): only what the app calls.
 */

import android.view.View;

/**
 * Scales the pages by their distance from the current page: the current page at the maximum scale, its
 * neighbours (and further pages) down to the minimum scale.
 */
public class ScaleTransformer implements ItemTransformer {

    public final float maxScale;
    public final float minScale;

    public ScaleTransformer(float maxScale, float minScale) {
        this.maxScale = maxScale;
        this.minScale = minScale;
    }

    @Override
    public void transformItem(View item, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = maxScale - (maxScale - minScale) * distance;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        public float maxScale = 1f;
        public float minScale = 0.8f;

        public Builder setMaxScale(float maxScale) {
            this.maxScale = maxScale;
            return this;
        }

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            return new ScaleTransformer(maxScale, minScale);
        }
    }
}
