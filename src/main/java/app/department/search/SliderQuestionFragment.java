/*
 * Question screen that shows a slider. On view creation it inflates the slider into the shared
 * question content area and colours it from the theme. It labels and ranges the slider from the
 * question's min and max settings and wires skip and next to their listeners.
 * SliderNextClickListener later reads the slider field to decide whether a value was chosen.
 */
package app.department.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.LayoutRes;
import app.ui.theme.ColorUtils;

import app.common.click.ClickListenerWrapper;

import com.cybenex.interactions.NewInteraction.customview.SliderView;

public class SliderQuestionFragment extends QuestionInfoFragment {

    public SliderView slider;

    public static SliderQuestionFragment newInstance(Bundle args) {
        SliderQuestionFragment sliderQuestionFragment = new SliderQuestionFragment();
        sliderQuestionFragment.setArguments(args);
        return sliderQuestionFragment;
    }

    public final void init() {
        slider = (SliderView) ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(LayoutRes.fragment_slider_view, null);
        llQuestionContent.addView(slider, 0);
        // Bar and bubble swap the theme colour and the theme text colour, so the bubble's colours
        // are the reverse of the bar's.
        slider.setBarColor(ColorUtils.getThemeColor(getContext()));
        slider.setBarTextColor(ColorUtils.getThemeTextColor(getContext()));
        slider.setBubbleColor(ColorUtils.getThemeTextColor(getContext()));
        slider.setBubbleTextColor(ColorUtils.getThemeColor(getContext()));
        slider.setMaxText(viewModel.getQuestion().getMaxLabel());
        slider.setMinText(viewModel.getQuestion().getMinLabel());
        // The range comes straight from the question, for example min 1 and max 10.
        slider.setRange(viewModel.getQuestion().getMinValue(), viewModel.getQuestion().getMaxValue());
        // When the range starts at 1, the inner slider's position is set to 0.
        if (viewModel.getQuestion().getMinValue() == 1) {
            slider.getFluidSlider().setPosition(0);
        }
        slider.setSlide(false);
        btnSkip.setOnClickListener(new ClickListenerWrapper(new SliderSkipClickListener(this)));
        btnNext.setOnClickListener(new ClickListenerWrapper(new SliderNextClickListener(this)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Any failure in init, such as a missing view, is caught and printed, and the screen
            // is left without the slider setup.
            init();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static QuestionViewModel getViewModel(SliderQuestionFragment sliderQuestionFragment) {
        return sliderQuestionFragment.viewModel;
    }
}
