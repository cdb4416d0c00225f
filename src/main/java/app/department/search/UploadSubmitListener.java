/*
 * Handles Next on an upload question. It collects files from the upload view by question subtype,
 * records them as the fragment's selectedMedia and in the answer, and uses the first file's path
 * as the answer's file path. The answer is kept when files or an allowed comment exist. A
 * mandatory question with neither shows the alert and stays; otherwise audio and playback stop and
 * the fragment moves to the next question.
 */
package app.department.search;

import android.text.TextUtils;
import android.view.View;

import com.department.interaction.question.QuestionType;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.DocFile;
import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;

import java.util.ArrayList;

public class UploadSubmitListener implements android.view.View.OnClickListener {
    public final UploadQuestionFragment fragment;

    public UploadSubmitListener(UploadQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        AnswerSubmissionModel answer = new AnswerSubmissionModel();
        answer.setQuestionId(UploadQuestionFragment.getViewModel(fragment).getQuestion().getId());
        // The comment is attached only when the question allows comments and the text is
        // non-empty.
        if (UploadQuestionFragment.getViewModel(fragment).getQuestion().isCommentEnabled() && !TextUtils.isEmpty(fragment.getComment())) {
            answer.setComment(fragment.getComment());
        }

        // PHOTO and VIDEO both read getMedia into the photo/video files, AUDIO reads getAudio,
        // DOCUMENT reads getAttachment, and any other subtype reads getMedia into the generic
        // media files.
        if (UploadQuestionFragment.getViewModel(fragment).getQuestion().getSubType() == QuestionType.PHOTO || UploadQuestionFragment.getViewModel(fragment).getQuestion().getSubType() == QuestionType.VIDEO) {
            ArrayList<AlbumFile> val = fragment.uploadView.getMedia();
            // A null or empty result leaves the answer without files or a file path; choosing zero
            // photos sets neither.
            if (val != null && val.size() > 0) {
                UploadQuestionFragment.setSelectedMedia(fragment, new ArrayList<Object>(val));
                answer.setPhotoVideoFiles(val);
                // Only the first file's path becomes the file path; with three photos chosen, it
                // is the path of the one at index 0.
                answer.setFilePath(val.get(0).getPath());
            }
        } else {
            if (UploadQuestionFragment.getViewModel(fragment).getQuestion().getSubType() == QuestionType.AUDIO) {
                //Audio
                ArrayList<AudioFile> val = fragment.uploadView.getAudio();
                if (val != null && val.size() > 0) {
                    UploadQuestionFragment.setSelectedMedia(fragment, new ArrayList<Object>(val));
                    answer.setAudioFiles(val);
                    // Audio files give their location through getMData rather than getPath.
                    answer.setFilePath(val.get(0).getMData());
                }
            } else if (UploadQuestionFragment.getViewModel(fragment).getQuestion().getSubType() == QuestionType.DOCUMENT) {


                ArrayList<DocFile> val = fragment.uploadView.getAttachment();
                if (val != null && val.size() > 0) {
                    UploadQuestionFragment.setSelectedMedia(fragment, new ArrayList<Object>(val));
                    answer.setDocFiles(val);
                    answer.setFilePath(val.get(0).getPath());
                }
            } else {
                ArrayList<AlbumFile> val = fragment.uploadView.getMedia();

                if (val != null && val.size() > 0) {
                    UploadQuestionFragment.setSelectedMedia(fragment, new ArrayList<Object>(val));
                    answer.setMediaFiles(val);
                    answer.setFilePath(val.get(0).getPath());
                }

            }
        }

        // With no files and no comment the answer becomes null, which decides the mandatory check
        // below; a comment alone keeps the answer.
        if (UploadQuestionFragment.getSelectedMedia(fragment) != null && UploadQuestionFragment.getSelectedMedia(fragment).size() > 0)
            UploadQuestionFragment.getViewModel(fragment).getQuestion().addAnswer(answer);
        else if (TextUtils.isEmpty(answer.getComment()))
            answer = null;

        boolean shouldSubmit = true;

        // A mandatory question needs a remaining answer, from files or an allowed comment, before
        // moving on; otherwise the alert is shown and the user stays on the question.
        if (UploadQuestionFragment.getViewModel(fragment).getQuestion().isMandatory()) {
            if (answer != null) {
                UploadQuestionFragment.getViewModel(fragment).getQuestion().addAnswer(answer);
            } else {
                fragment.showMandatoryAlert();
                shouldSubmit = false;
            }
        } else {
            if (answer != null) {
                UploadQuestionFragment.getViewModel(fragment).getQuestion().addAnswer(answer);
            }
        }

        // Both the upload view's audio and the question view's playback are stopped before moving
        // on.
        if (shouldSubmit) {
            // stop audio
            UploadQuestionFragment.stopAudioOf(fragment);

            fragment.interactionQuestionView.stopPlayback();

            // Proceed to next question
            fragment.navigateNext();
        }

    }

}
