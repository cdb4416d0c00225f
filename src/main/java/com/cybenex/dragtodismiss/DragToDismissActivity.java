package com.cybenex.dragtodismiss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.IdRes;
import app.LayoutRes;
import app.shared.base.language.LanguageHolder;

import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

/**
 * Shows images (and videos' pictures) full screen, one page each, from the given position; a video plays in the
 * video player on a tap. Dragging the page up or down closes the screen. Opened with the view the media was
 * shown in, which it grows out of (shared element), or plainly.
 */
public class DragToDismissActivity extends AppCompatActivity implements DragDismissLayout.OnDismissListener,
        MediaPagerAdapter.OnMediaClickListener {

    public static final String EXTRA_MEDIA = "extra_media_list";
    public static final String EXTRA_ID = "extra_media_owner_id";
    public static final String EXTRA_POSITION = "extra_media_position";
    public static final String TRANSITION_MEDIA = "media_image";
    public static final String TRANSITION_CONTAINER = "media_container";

    public ArrayList<MediaData> mediaList;
    public int ownerId;
    public int startPosition;
    public DragDismissLayout dragLayout;
    public ViewPager2 vpMedia;
    public TextView tvCount;
    public ImageView ivClose;

    public static Intent intent(Activity activity, ArrayList<MediaData> mediaList, int id, int position) {
        Intent intent = new Intent(activity, DragToDismissActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_MEDIA, mediaList);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_POSITION, position);
        return intent;
    }

    /** Opens the media at the position, growing out of the view it was shown in. */
    public static void start(Activity activity, ArrayList<MediaData> mediaList, int id, int position, View view) {
        startWithOptions(activity, mediaList, id, position, view, true);
    }

    /**
     * Opens the media at the position (a position below 0 is the first); with sharedElement the screen grows
     * out of the view, else it opens plainly (the view is a web page, not the picture).
     */
    public static void startWithOptions(Activity activity, ArrayList<MediaData> mediaList, int id, int position, View view,
                                        boolean sharedElement) {
        Intent intent = intent(activity, mediaList, id, position);
        if (sharedElement && view != null) {
            ViewCompat.setTransitionName(view, TRANSITION_MEDIA);
            activity.startActivity(intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, TRANSITION_MEDIA).toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    /** The form the About screen calls: as startWithOptions. */
    public static void startWithMedia(Activity activity, ArrayList<MediaData> mediaList, int id, int position, View view,
                                      boolean sharedElement) {
        startWithOptions(activity, mediaList, id, position, view, sharedElement);
    }

    /** Opens the media, growing out of both the picture and the card holding it. */
    public static void startWithSharedElements(Activity activity, ArrayList<MediaData> mediaList, int id, int position,
                                               View image, View container) {
        Intent intent = intent(activity, mediaList, id, position);
        ArrayList<Pair<View, String>> elements = new ArrayList<>();
        if (image != null) {
            ViewCompat.setTransitionName(image, TRANSITION_MEDIA);
            elements.add(Pair.create(image, TRANSITION_MEDIA));
        }
        if (container != null) {
            ViewCompat.setTransitionName(container, TRANSITION_CONTAINER);
            elements.add(Pair.create(container, TRANSITION_CONTAINER));
        }
        @SuppressWarnings("unchecked")
        Pair<View, String>[] pairs = elements.toArray(new Pair[0]);
        activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairs).toBundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageHolder.apply(this);
        setContentView(LayoutRes.activity_drag_to_dismiss);
        mediaList = getIntent().getParcelableArrayListExtra(EXTRA_MEDIA);
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        ownerId = getIntent().getIntExtra(EXTRA_ID, -1);
        startPosition = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), mediaList.size() - 1));

        dragLayout = findViewById(IdRes.dragLayout);
        vpMedia = findViewById(IdRes.vpMedia);
        tvCount = findViewById(IdRes.tvCount);
        ivClose = findViewById(IdRes.ivClose);

        ViewCompat.setTransitionName(vpMedia, TRANSITION_MEDIA);
        dragLayout.setOnDismissListener(this);
        ivClose.setOnClickListener(v -> onDismiss());
        vpMedia.setAdapter(new MediaPagerAdapter(mediaList, LayoutRes.item_drag_media, this));
        vpMedia.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                showCount(position);
            }
        });
        vpMedia.setCurrentItem(startPosition, false);
        showCount(startPosition);
    }

    /** "2 / 5" over the pages when there is more than one. */
    public void showCount(int position) {
        tvCount.setVisibility(mediaList.size() > 1 ? View.VISIBLE : View.GONE);
        tvCount.setText((position + 1) + " / " + mediaList.size());
    }

    @Override
    public void onMediaClick(int position, View view) {
        MediaData media = mediaList.get(position);
        if (media.isVideoShown()) {
            try {
                VideoPlayerActivity.start(this, media.getVideoUrl() != null ? media.getVideoUrl() : media.getUrl());
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    @Override
    public void onDismiss() {
        supportFinishAfterTransition();
    }
}
