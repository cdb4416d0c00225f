/*
 * A media-answer widget where the user picks an image, video, audio clip or file, and which then
 * previews the first item picked. subType sets the prompt text and decides which MediaPicker the
 * tap-to-add area opens. The picker callbacks are built around this view, and updateMediaViews
 * reads mediaList, audioList and attachmentList to decide which preview panel to show. Images and
 * videos load into ivQueImage through ImageLoader, audio goes to the embedded AudioPlayer, and
 * files show a title, size and icon. The close and expand controls empty all three lists and go
 * back to the tap-to-add state.
 */
package com.cybenex.interactions.NewInteraction.customview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.click.ClickListenerWrapper;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.ui.theme.ColorUtils;
import core.sdk.media.file.util.FileUtils;
import sdk.core.picker.MediaPicker;
import app.core.image.ImageLoader;
import com.department.interaction.question.QuestionType;
import core.sdk.survey.interaction.callback.AudioPickerCallback;
import core.sdk.survey.interaction.callback.FilePickerCallback;
import core.sdk.survey.interaction.callback.ImageLoadCallback;
import core.sdk.survey.interaction.callback.ImagePickerCallback;
import core.sdk.survey.interaction.callback.QueImageClickHandler;
import core.sdk.survey.interaction.callback.VideoLoadCallback;
import core.sdk.survey.interaction.callback.VideoPickerCallback;

import com.cybenex.customview.AspectRatioImageViewWithFixedWidth;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.DocFile;
import com.cybenex.hemediapicker.audioplayer.AudioPlayer;
import com.cybenex.util.Utilities;

import java.io.File;
import java.util.ArrayList;

public class InteractionUploadMediaView extends RelativeLayout implements View.OnClickListener {
    public ImageView ivIcon, ivExpand, ivCloseAudio, ivCloseMedia, playButton, ivAttachment;
    public TextView tvText, tvAttachment, tvAttachmentSize;
    public LinearLayout rlTapToAdd,llAttachment;
    public RelativeLayout rlQuestionMedia, rlAudioPlayer, rlAttachment;
    public AudioPlayer audioPlayer;
    /**
     * Cast from the constructor's context, so creating this view with a context that is not an
     * AppCompatActivity throws ClassCastException.
     */
    public AppCompatActivity mContext;
    /**
     * Image is the default. It is also what setSubType(-1) stores, and the subType branches fall
     * back to it for any unmatched value.
     */
    public int subType = QuestionType.IMAGE;
    /**
     * The attachment, audio and media lists start null and are not created here. Only element 0 of
     * each one is previewed, and clearMedia empties them without setting them to null.
     */
    public ArrayList<DocFile> attachmentList;
    public ArrayList<AudioFile> audioList;
    public ArrayList<AlbumFile> mediaList;
    public AspectRatioImageViewWithFixedWidth ivQueImage;

    public InteractionUploadMediaView(Context context) {
        this(context, null);
    }

    public InteractionUploadMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractionUploadMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public InteractionUploadMediaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = (AppCompatActivity) context;
        try {
            // Errors from inflation or the first updateMediaViews are printed and swallowed, so
            // the view can exist with some fields unset.
            init();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the prompt for the current subType, then runs the four loaders in order. Each loader
     * that finds data switches panels, so the order matters: a video in mediaList first gets the
     * image layout and then the video layout with its play button.
     */
    public void updateMediaViews() {
        try {
            if (subType == QuestionType.VIDEO) {
                tvText.setText(getResources().getString(StringIds.survey_select_video));
            } else if (subType == QuestionType.AUDIO) {
                tvText.setText(getResources().getString(StringIds.survey_select_audio));
            } else if (subType == QuestionType.FILE) {
                tvText.setText(getResources().getString(StringIds.survey_select_file));
            } else {
                tvText.setText(getResources().getString(StringIds.survey_select_image));
            }
            loadImageMedia();
            loadVideoMedia();
            showAudioPlayer();
            showAttachmentPreview();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public final void loadVideoMedia() throws Exception {
        if (mediaList != null && mediaList.size() > 0) {
            // Looks only at the first item; a path that is not a video leaves the image layout
            // from loadImageMedia in place.
            if (!TextUtils.isEmpty(mediaList.get(0).getPath())) {
                if (FileUtils.isVideoFile(mediaList.get(0).getPath())) {
                    VideoLoadCallback videoLoadCallback = new VideoLoadCallback(this);
                    ImageLoader.getInstance().load(getContext(), mediaList.get(0).getPath(), videoLoadCallback);
                    showVideoLayout();
                }
            }
        }
    }

    /**
     * Same as showImageLayout, except that the play button is shown.
     */
    public final void showVideoLayout() {
        rlQuestionMedia.setVisibility(VISIBLE);
        ivQueImage.setVisibility(VISIBLE);
        ivExpand.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        rlAttachment.setVisibility(GONE);
        rlTapToAdd.setVisibility(GONE);
    }

    public ArrayList<DocFile> getAttachment() {
        return attachmentList;
    }

    public ArrayList<AudioFile> getAudio() {
        return audioList;
    }

    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public ImageView getIvIcon() {
        return ivIcon;
    }

    public ArrayList<AlbumFile> getMedia() {
        return mediaList;
    }

    public LinearLayout getRlTapToAdd() {
        return rlTapToAdd;
    }

    public int getSubType() {
        return subType;
    }

    public final void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutRes.interaction_media_view, this);
        rlQuestionMedia = view.findViewById(IdRes.rlQuestionMedia);
        llAttachment = view.findViewById(IdRes.llAttachment);
        ivQueImage = view.findViewById(IdRes.ivQueImage);
        ivExpand = view.findViewById(IdRes.ivExpand);
        playButton = view.findViewById(IdRes.playButton);
        audioPlayer = view.findViewById(IdRes.audioPlayer);
        ivAttachment = findViewById(IdRes.ivAttachment);
        tvAttachment = findViewById(IdRes.tvAttachment);
        tvAttachmentSize = findViewById(IdRes.tvAttachmentSize);
        rlTapToAdd = view.findViewById(IdRes.rlTapToAdd);
        ivIcon = view.findViewById(IdRes.ivIcon);
        tvText = view.findViewById(IdRes.tvText);
        rlAudioPlayer = view.findViewById(IdRes.rlAudioPlayer);
        ivCloseAudio = view.findViewById(IdRes.ivCloseAudio);

        rlAttachment = view.findViewById(IdRes.rlAttachment);
        ivCloseMedia = view.findViewById(IdRes.ivCloseMedia);

        // Each click passes through ClickListenerWrapper to onClick below, which tells the sources
        // apart by identity.
        rlTapToAdd.setOnClickListener(new ClickListenerWrapper(this));
        ivExpand.setOnClickListener(new ClickListenerWrapper(this));
        ivCloseMedia.setOnClickListener(new ClickListenerWrapper(this));
        ivCloseAudio.setOnClickListener(new ClickListenerWrapper(this));
        // All lists are still null at this point, so this only sets the prompt text for the
        // default image subType.
        updateMediaViews();

        // The preview image has its own handler instead of onClick, so tapping the preview does
        // not clear the media.
        QueImageClickHandler queImageClickHandler = new QueImageClickHandler(this);
        ivQueImage.setOnClickListener(new ClickListenerWrapper(queImageClickHandler));

    }

    @Override
    public void onClick(View v) {
        // ivExpand clears the media in the same way as the two close buttons.
        if (v == rlTapToAdd) {
            onAddClicked();
        } else if (v == ivCloseAudio || v == ivCloseMedia || v == ivExpand) {
            clearMedia();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Uses the same subType branching as the prompt text, so unknown subtypes open the image
     * picker.
     */
    public final void onAddClicked() {
        try {
            if (subType == QuestionType.VIDEO) {
                launchVideoPicker();
            } else if (subType == QuestionType.AUDIO) {
                launchAudioPicker();
            } else if (subType == QuestionType.FILE) {
                launchFilePicker();
            } else {
                launchImagePicker();
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public final void launchFilePicker() throws Exception {
        double maxSize = 1.0;

        // attachmentList is passed to the picker as it is, even when it is null.
        MediaPicker.open(
                mContext,
                false,
                false,
                false,
                attachmentList,
                maxSize,
                ColorUtils.getMaxSelectable(mContext),
                new FilePickerCallback(this));
    }


    public final void launchAudioPicker() throws Exception {
        MediaPicker.open(mContext,
                false,
                ColorUtils.getMaxSelectable(mContext),
                new AudioPickerCallback(this));
    }


    public final void launchImagePicker() throws Exception {
        // Takes the max-selectable value from getContext(), which is the same activity object as
        // mContext.
        MediaPicker.open(mContext,
                false,
                true,
                false,
                false,
                ColorUtils.getMaxSelectable(getContext()),
                new ImagePickerCallback(this));
    }

    public void setAudioPlayer(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public void setIvIcon(ImageView ivIcon) {
        this.ivIcon = ivIcon;
    }

    public void setRlTapToAdd(LinearLayout rlTapToAdd) {
        this.rlTapToAdd = rlTapToAdd;
    }

    /**
     * Tints the add area with the primary color, while the icon and the prompt use the given
     * textColor.
     */
    public void setStylingToView(int textColor) {
        ColorUtils.tintView(rlTapToAdd, ColorUtils.getPrimaryColor(mContext));
        ivIcon.setColorFilter(textColor);
        tvText.setTextColor(textColor);
    }

    /**
     * Stores any value other than -1 without checking it. The prompt text changes only on the next
     * updateMediaViews call.
     */
    public void setSubType(int subType) {
        if (subType == -1)
            this.subType = QuestionType.IMAGE;
        else
            this.subType = subType;

    }

    public final void launchVideoPicker() throws Exception {
        MediaPicker.open(mContext,
                false,
                true,
                false,
                ColorUtils.getMaxSelectable(mContext),
                new VideoPickerCallback(this));
    }

    /**
     * Empties the lists in place rather than replacing them, so anyone else holding these list
     * objects sees them empty too; null lists are skipped.
     */
    public final void clearMedia() {
        if (mediaList != null)
            mediaList.clear();
        if (audioList != null)
            audioList.clear();
        if (attachmentList != null)
            attachmentList.clear();
        rlQuestionMedia.setVisibility(GONE);
        rlAudioPlayer.setVisibility(GONE);
        rlAttachment.setVisibility(GONE);
        rlTapToAdd.setVisibility(VISIBLE);
        // Redraws after the panel changes so the tap-to-add state appears.
        invalidate();
    }

    public final void showAttachmentPreview() throws Exception {
        if (attachmentList != null && attachmentList.size() > 0) {
            // Because of string concatenation, a null title shows as the text null instead of
            // throwing.
            tvAttachment.setText("" + attachmentList.get(0).getTitle());
            tvAttachmentSize.setText("" + FileUtils.formatFileSize(attachmentList.get(0).getSize()));

            if (attachmentList.get(0).getIcon() == 0) {
                // No icon of its own: pick one from the file extension
                ivAttachment.setImageResource(Utilities.getAttachmentIconByExtension(attachmentList.get(0).getThumbnailPath()));
            } else {
                ivAttachment.setImageResource(attachmentList.get(0).getIcon());
            }
            showAttachmentLayout();
        }
    }
    /**
     * Hides the media preview and the add area, but leaves rlAudioPlayer as it is.
     */
    public final void showAttachmentLayout()
    {
        rlQuestionMedia.setVisibility(GONE);
        rlAttachment.setVisibility(VISIBLE);
        rlTapToAdd.setVisibility(GONE);
    }

    public final void showAudioPlayer() throws Exception {
        // The first audio item must carry a non-empty data string; otherwise the audio panel is
        // not shown.
        if (audioList != null && audioList.size() > 0 && !TextUtils.isEmpty(audioList.get(0).getMData())) {
            rlAudioPlayer.setVisibility(VISIBLE);
            audioPlayer.setUrl(audioList.get(0).getMData());
            showAudioLayout();
        }
    }

    public final void showAudioLayout() {
        rlQuestionMedia.setVisibility(GONE);
        rlAttachment.setVisibility(GONE);
        rlAudioPlayer.setVisibility(VISIBLE);
        rlTapToAdd.setVisibility(GONE);
    }
    public final void loadImageMedia() throws Exception {
        if (mediaList != null && mediaList.size() > 0) {
            // Builds a file URI from the first path whatever the media type, so a video also goes
            // through this load before loadVideoMedia runs.
            String strImageUri = Uri.fromFile(new File(mediaList.get(0).getPath())).toString();
            // A failed load is only logged, and the image layout is still shown afterwards.
            try {
                ImageLoadCallback callback = new ImageLoadCallback(this);
                ImageLoader.getInstance().load(getContext(), strImageUri, callback);
            } catch (Exception e)
            {
                Utilities.Log(e);
            }
            showImageLayout();
        }
    }

    /**
     * Same as showVideoLayout, except that the play button is hidden.
     */
    public final void showImageLayout()
    {
        rlQuestionMedia.setVisibility(VISIBLE);
        ivQueImage.setVisibility(VISIBLE);
        ivExpand.setVisibility(VISIBLE);
        playButton.setVisibility(GONE);
        rlAttachment.setVisibility(GONE);
        rlTapToAdd.setVisibility(GONE);
    }
}
