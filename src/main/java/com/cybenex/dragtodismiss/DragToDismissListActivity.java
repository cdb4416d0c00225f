/*
 * Shows a post's media as a vertical list inside a DragDismissLayout, scrolled to a start
 * position. start packs the list, owner id, position and poster name into an intent, optionally
 * with a shared-element transition, and onCreate reads them back, bounds the position and wires
 * the RecyclerView to the drag layout. Clicks come back from MediaPagerAdapter through
 * onMediaClick. A video goes to the video player, and a picture opens DragToDismissActivity. A
 * drag far enough or the close icon ends in onDismiss.
 */
package com.cybenex.dragtodismiss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.LayoutRes;
import app.shared.base.language.LanguageHolder;

import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

/**
 * Shows all the media of a post one under the other, under the poster's name, scrolled to the one tapped.
 * A tap on a picture opens it alone full screen, on a video plays it; dragging down at the top (or up at the
 * end) closes the screen.
 */
public class DragToDismissListActivity extends AppCompatActivity implements DragDismissLayout.OnDismissListener,
        MediaPagerAdapter.OnMediaClickListener {

    /**
     * Only the name has a key of its own here; the list, id and position use
     * DragToDismissActivity's keys, so both screens read the same extras.
     */
    public static final String EXTRA_NAME = "extra_media_owner_name";
    public static final String TRANSITION_LIST = "media_list";

    public ArrayList<MediaData> mediaList;
    public int ownerId;
    public int startPosition;
    public DragDismissLayout dragLayout;
    public RecyclerView rvMedia;
    public TextView tvTitle;
    public ImageView ivClose;

    /** Opens the post's media (by the poster's name) at the position, growing out of the view they were shown in. */
    public static void start(Activity activity, ArrayList<MediaData> mediaList, int id, String name, int position, View view) {
        Intent intent = new Intent(activity, DragToDismissListActivity.class);
        intent.putParcelableArrayListExtra(DragToDismissActivity.EXTRA_MEDIA, mediaList);
        intent.putExtra(DragToDismissActivity.EXTRA_ID, id);
        intent.putExtra(DragToDismissActivity.EXTRA_POSITION, position);
        intent.putExtra(EXTRA_NAME, name);
        // With no view the screen opens without any transition.
        if (view != null) {
            // The name set here matches the one given to rvMedia in onCreate, which is how the
            // framework pairs the two views for the transition.
            ViewCompat.setTransitionName(view, TRANSITION_LIST);
            activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, TRANSITION_LIST).toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageHolder.apply(this);
        setContentView(LayoutRes.activity_drag_to_dismiss_list);
        // A missing extra becomes an empty list, so size() and the adapter never see null.
        mediaList = getIntent().getParcelableArrayListExtra(DragToDismissActivity.EXTRA_MEDIA);
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        ownerId = getIntent().getIntExtra(DragToDismissActivity.EXTRA_ID, -1);
        // Bounds the position to the list, for example 7 with 3 items gives min(7, 2) = 2 and -2
        // gives 0. An empty list gives min(p, -1), which max turns into 0.
        startPosition = Math.max(0, Math.min(getIntent().getIntExtra(DragToDismissActivity.EXTRA_POSITION, 0), mediaList.size() - 1));

        dragLayout = findViewById(IdRes.dragLayout);
        rvMedia = findViewById(IdRes.rvMedia);
        tvTitle = findViewById(IdRes.tvTitle);
        ivClose = findViewById(IdRes.ivClose);

        tvTitle.setText(getIntent().getStringExtra(EXTRA_NAME));
        ViewCompat.setTransitionName(rvMedia, TRANSITION_LIST);
        dragLayout.setOnDismissListener(this);
        // This lets DragDismissLayout leave a drag to the list while the list can still scroll
        // that way. Without it any vertical drag past the touch slop would move the whole screen.
        dragLayout.setScrollingChild(rvMedia);
        ivClose.setOnClickListener(v -> onDismiss());
        rvMedia.setLayoutManager(new LinearLayoutManager(this));
        rvMedia.setAdapter(new MediaPagerAdapter(mediaList, LayoutRes.item_drag_media_row, this));
        // Jumps straight to the tapped media, with no smooth scroll.
        rvMedia.scrollToPosition(startPosition);
    }

    @Override
    public void onMediaClick(int position, View view) {
        // The position is the holder's adapter position, and the adapter holds this same list, so
        // it indexes the item that was clicked.
        MediaData media = mediaList.get(position);
        if (media.isVideoShown()) {
            try {
                // The video URL is used when set, else the plain URL. A failure to start the
                // player is only logged.
                VideoPlayerActivity.start(this, media.getVideoUrl() != null ? media.getVideoUrl() : media.getUrl());
            } catch (Exception e) {
                Utilities.Log(e);
            }
        } else {
            // Opens the single viewer on the whole list at this position. The view is the row's
            // ivMedia, so the picture grows out of the row.
            DragToDismissActivity.start(this, mediaList, ownerId, position, view);
        }
    }

    @Override
    public void onDismiss() {
        // Plays the return shared-element transition when the screen was entered with one, then
        // finishes.
        supportFinishAfterTransition();
    }
}
