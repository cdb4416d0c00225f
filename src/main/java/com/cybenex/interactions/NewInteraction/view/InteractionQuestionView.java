package com.cybenex.interactions.NewInteraction.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.IdRes;
import app.LayoutRes;
import app.core.image.ImageLoader;

import com.cybenex.hemediapicker.audioplayer.AudioPlayer;
import com.cybenex.interactions.NewInteraction.models.QuestionModel;
import com.cybenex.util.Utilities;

/**
 * The top of a question screen: the question's number, its text and hint, and its image and audio when it
 * has them. The question screens tell it when the user leaves the question (stop the audio, hide the keyboard).
 */
public class InteractionQuestionView extends LinearLayout {

    public TextView tvQuestionNumber, tvQuestion, tvHint;
    public ImageView ivQuestionImage;
    public AudioPlayer questionAudio;
    public QuestionModel question;

    public InteractionQuestionView(Context context) {
        this(context, null);
    }

    public InteractionQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(LayoutRes.view_interaction_question, this, true);
        tvQuestionNumber = findViewById(IdRes.tvQuestionNumber);
        tvQuestion = findViewById(IdRes.tvQuestion);
        tvHint = findViewById(IdRes.tvHint);
        ivQuestionImage = findViewById(IdRes.ivQuestionImage);
        questionAudio = findViewById(IdRes.questionAudio);
    }

    /**
     * Shows the question; number is the question's place in the form.
     */
    public void bindQuestion(QuestionModel question, int number) {
        this.question = question;
        if (question == null) {
            return;
        }
        question.initialize();
        tvQuestionNumber.setText(number > 0 ? String.valueOf(number) : "");
        tvQuestionNumber.setVisibility(number > 0 ? VISIBLE : GONE);
        tvQuestion.setText(question.getQuestion());
        tvQuestion.setVisibility(question.getQuestionVisibility());
        tvHint.setText(question.getHint());
        tvHint.setVisibility(question.getHintVisibility());
        if (question.getImage() != null && !TextUtils.isEmpty(question.getImage().getUrl())) {
            ivQuestionImage.setVisibility(VISIBLE);
            try {
                ImageLoader.getInstance().loadImage(getContext(), question.getImage().getUrl(), ivQuestionImage);
            } catch (Exception e) {
                Utilities.Log(e);
            }
        } else {
            ivQuestionImage.setVisibility(GONE);
        }
        if (question.getAudio() != null && !TextUtils.isEmpty(question.getAudio().getAudioUrl())) {
            questionAudio.setVisibility(VISIBLE);
            questionAudio.setUrl(question.getAudio().getAudioUrl());
        } else {
            questionAudio.setVisibility(GONE);
        }
    }

    /**
     * An extended (information only) question: its text is the content, shown in full without a number.
     */
    public void showExtendedLayout() {
        tvQuestionNumber.setVisibility(GONE);
        tvQuestion.setMaxLines(Integer.MAX_VALUE);
        tvHint.setMaxLines(Integer.MAX_VALUE);
    }

    public void stopPlayback() {
        if (questionAudio != null) {
            questionAudio.stop();
        }
    }

    public void hideKeyboard() {
        try {
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = getContext() instanceof Activity ? ((Activity) getContext()).getCurrentFocus() : null;
            manager.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : getWindowToken(), 0);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * The user leaves the question (next, skip): stop its audio and hide the keyboard.
     */
    public void onLeaveQuestion() {
        stopPlayback();
        hideKeyboard();
    }

    /**
     * The question is left without an answer: drop the answer it held.
     */
    public void clearAnswer() {
        if (question != null) {
            question.setSubmission(null);
        }
        onLeaveQuestion();
    }
}
