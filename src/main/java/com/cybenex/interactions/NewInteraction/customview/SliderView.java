package com.cybenex.interactions.NewInteraction.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.IdRes;
import app.LayoutRes;

/**
 * A slider question's scale: a bar from the minimum to the maximum value with their labels and a bubble
 * showing the value picked. No value counts as picked until the user moves the bar (unless the question
 * allows a slide start, {@link #setSlide(boolean)}).
 */
public class SliderView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    /**
     * Every setter calls bindViews first, so they work whether the view comes from XML or is built
     * in code and set up before it is inflated.
     */
    public TextView tvMin, tvMax, tvBubble;
    public Slider fluidSlider;
    /**
     * Only maxValue has an initializer; minValue starts at 0, so the default range is 0 to 10.
     */
    public int minValue, maxValue = 10;
    public boolean valueSelected;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    public final void bindViews() {
        // Binding happens once; later calls return at once.
        if (fluidSlider != null) {
            return;
        }
        // When the bar is already a child, as when declared in XML, it is used as it is; otherwise
        // the content layout is inflated into this view.
        if (findViewById(IdRes.sliderBar) == null) {
            LayoutInflater.from(getContext()).inflate(LayoutRes.view_slider_content, this, true);
        }
        tvMin = findViewById(IdRes.tvMinLabel);
        tvMax = findViewById(IdRes.tvMaxLabel);
        tvBubble = findViewById(IdRes.tvSliderValue);
        fluidSlider = findViewById(IdRes.sliderBar);
        fluidSlider.setOnSeekBarChangeListener(this);
        updateBubble();
    }

    public Slider getFluidSlider() {
        bindViews();
        return fluidSlider;
    }

    public void setRange(int min, int max) {
        bindViews();
        minValue = min;
        // The bar runs from 0 to max − min. For example, setRange(1, 5) gives a bar maximum of 4
        // and a value of 1 at progress 0; setRange(5, 3) clamps max to 5, so the bar maximum is 0.
        maxValue = Math.max(min, max);
        fluidSlider.setMax(maxValue - minValue);
        // The bar goes back to the minimum, but valueSelected is kept.
        fluidSlider.setProgress(0);
        updateBubble();
    }

    public void setMinText(String text) {
        bindViews();
        tvMin.setText(text);
    }

    public void setMaxText(String text) {
        bindViews();
        tvMax.setText(text);
    }

    public void setBarColor(int color) {
        bindViews();
        fluidSlider.setProgressTintList(ColorStateList.valueOf(color));
        fluidSlider.setThumbTintList(ColorStateList.valueOf(color));
    }

    public void setBarTextColor(int color) {
        bindViews();
        tvMin.setTextColor(color);
        tvMax.setTextColor(color);
    }

    public void setBubbleColor(int color) {
        bindViews();
        tvBubble.setBackgroundColor(color);
    }

    public void setBubbleTextColor(int color) {
        bindViews();
        tvBubble.setTextColor(color);
    }

    /**
     * Whether the start position already counts as a picked value.
     */
    public void setSlide(boolean slide) {
        valueSelected = slide;
        updateBubble();
    }

    public boolean isValueSelected() {
        return valueSelected;
    }

    public int getSelectedValue() {
        // Adds the offset back: min 1 with progress 3 gives 4.
        return minValue + fluidSlider.getProgress();
    }

    public String getSelectedVal() {
        return String.valueOf(getSelectedValue());
    }

    public final void updateBubble() {
        if (tvBubble != null && fluidSlider != null) {
            // The bubble stays blank until a value counts as picked.
            tvBubble.setText(valueSelected ? getSelectedVal() : "");
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes made in code, such as from setRange or setPosition, update the bubble
        // but do not count as a pick.
        if (fromUser) {
            valueSelected = true;
        }
        updateBubble();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Letting go of the bar counts as a pick even if the value did not change, so tapping the
        // thumb picks the value it is on.
        valueSelected = true;
        updateBubble();
    }

    /**
     * The bar; its position is also set as a fraction of the range.
     */
    public static class Slider extends SeekBar {

        public Slider(Context context) {
            super(context);
        }

        public Slider(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setPosition(float fraction) {
            // The fraction is rounded against the bar maximum: a maximum of 4 and a fraction of
            // 0.6 give 2.4, so progress 2. SeekBar clamps any fraction outside 0 to 1 to the ends
            // of the bar.
            setProgress(Math.round(fraction * getMax()));
        }
    }
}
