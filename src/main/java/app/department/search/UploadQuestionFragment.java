/*
 * Shows a media-upload question. init inflates an InteractionUploadMediaView set up for the
 * question's subtype and styling, puts it at the top of the question content, and wires Skip and
 * Next to UploadSkipListener and UploadSubmitListener. selectedMedia holds the files taken by a
 * submit. The static helpers give those listeners the view model, the media list and a way to stop
 * the upload view's audio player.
 */
package app.department.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.LayoutRes;
import app.ui.theme.ColorUtils;

import com.cybenex.interactions.NewInteraction.customview.InteractionUploadMediaView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

import app.common.click.ClickListenerWrapper;

public class UploadQuestionFragment extends QuestionInfoFragment {

    public InteractionUploadMediaView uploadView;

    /**
     * Null until a submit finds at least one file; UploadSubmitListener sets it and then reads it
     * to decide whether to add an answer.
     */
    public ArrayList<Object> selectedMedia;

    public static void stopAudioOf(UploadQuestionFragment fragment) {
        fragment.stopAudio();
    }

    public static QuestionViewModel getViewModel(UploadQuestionFragment fragment) {
        return fragment.viewModel;
    }

    public static ArrayList<Object> getSelectedMedia(UploadQuestionFragment fragment) {
        return fragment.selectedMedia;
    }


    public static UploadQuestionFragment newInstance(Bundle args) {
        UploadQuestionFragment fragment = new UploadQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public final void init() {
        try {
            LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The inflated root is itself the upload view, so the layout's root must be an
            // InteractionUploadMediaView or the cast throws.
            uploadView = (InteractionUploadMediaView) vi.inflate(LayoutRes.fragment_question_upload, null);
            uploadView.setSubType(viewModel.getQuestion().getSubType());
            uploadView.updateMediaViews();
            uploadView.setStylingToView(ColorUtils.getStyling(getContext()));
            llQuestionContent.addView(uploadView, 0);

            btnSkip.setOnClickListener(new ClickListenerWrapper(new UploadSkipListener(this)));


            btnNext.setOnClickListener(new ClickListenerWrapper(new UploadSubmitListener(this)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike TextQuestionFragment, setup runs in onCreateView right after the parent returns
        // its view, so llQuestionContent and the buttons must already exist by then.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        try {
            init();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Audio is stopped when the view goes away; a missing view or player is skipped and any
        // failure is only logged.
        super.onDestroyView();
        try {
            if (uploadView != null)
                if (uploadView.getAudioPlayer() != null)
                    uploadView.getAudioPlayer().stop();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Uses the same checks as onDestroyView; both listeners call it through stopAudioOf before
     * leaving the question.
     */
    public final void stopAudio() {
        try {
            if (uploadView != null)
                if (uploadView.getAudioPlayer() != null)
                    uploadView.getAudioPlayer().stop();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Returns the list it stores, so callers can assign and use it in one expression.
     */
    public static ArrayList<Object> setSelectedMedia(UploadQuestionFragment fragment, ArrayList<Object> selectedMedia) {
        fragment.selectedMedia = selectedMedia;
        return selectedMedia;
    }


}
