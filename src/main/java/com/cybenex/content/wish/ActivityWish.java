package com.cybenex.content.wish;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.api.LoadState;
import app.util.DialogUtils;

import com.bumptech.glide.Glide;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Content;
import com.cybenex.customview.WishImageViewWithFixedWidth;
import com.cybenex.util.Utilities;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import wish.activity.WishErrorObserver;
import wish.activity.WishHideObserver;
import wish.activity.WishHost;
import wish.activity.WishTickMapper;
import wish.activity.WishViewModel;
import wish.activity.WishViewModelFactory;

/**
 * Purpose:
 * Plays wishes: the milestones passed in extra_wishes, from extra_index, or the user's wishes of today
 * (GET milestone/wish) when a notification opened it (extra_from_notification). Each wish shows its intro
 * (greeting, milestone, name), then the wish itself; a birthday (milestone type 1) moves on by itself when
 * its time is up, any wish moves on with a tap, and the player closes after the last one.
 */
public class ActivityWish extends AppCompatActivity implements View.OnClickListener {

    public static final String EXTRA_WISHES = "extra_wishes";
    public static final String EXTRA_INDEX = "extra_index";
    public static final String EXTRA_FROM_NOTIFICATION = "extra_from_notification";

    /** How long each intro line takes to come in, and how long the intro stays before the wish. */
    public static final long INTRO_LINE_MILLIS = 600;
    public static final long INTRO_HOLD_MILLIS = 1200;
    /** How long an auto-played wish stays, in timer ticks of a second; how long the tap hint stays. */
    public static final int WISH_SECONDS = 5;
    public static final long HINT_SECONDS = 3;

    public WishViewModel viewModel;
    public TextView tvIntroFirst;
    public TextView tvIntroSecond;
    public TextView tvIntroThird;
    public TextView tvWishText;
    public WishImageViewWithFixedWidth ivWishImage;
    public TextView tvHint;
    public ProgressBar pbTimer;
    public ProgressBar pbLoading;
    public Disposable tickTimer;
    /** Seconds the auto-played wish has been shown. */
    public int elapsedSeconds;
    /** The position of the wish that is revealed (its reveal action runs once). */
    public int revealedIndex = -1;

    public static View getFirstIntroView(ActivityWish activity) {
        return activity.tvIntroFirst;
    }

    public static View getSecondIntroView(ActivityWish activity) {
        return activity.tvIntroSecond;
    }

    public static View getThirdIntroView(ActivityWish activity) {
        return activity.tvIntroThird;
    }

    public static View getPrimaryRevealView(ActivityWish activity) {
        return activity.tvWishText;
    }

    public static View getSecondaryRevealView(ActivityWish activity) {
        return activity.ivWishImage;
    }

    public static View getAutoHideView(ActivityWish activity) {
        return activity.tvHint;
    }

    /** Whether the revealed wish plays on by itself (a birthday) and has not started its timer yet. */
    public static boolean isRevealActionEnabled(ActivityWish activity) {
        return !activity.isFinishing() && activity.viewModel.isAutoPlay() && activity.revealedIndex != activity.viewModel.getIndex();
    }

    /** Starts the timer that moves on to the next wish when this one's time is up. */
    public static void runRevealAction(ActivityWish activity) {
        activity.revealedIndex = activity.viewModel.getIndex();
        activity.startTimer();
    }

    /** A timer tick: one more second on the wish (runs on the timer's thread). */
    public static void tick(ActivityWish activity) {
        activity.elapsedSeconds++;
    }

    public static void showElapsed(ActivityWish activity) {
        activity.pbTimer.setProgress(activity.elapsedSeconds);
    }

    public static boolean isWishTimeUp(ActivityWish activity) {
        return activity.elapsedSeconds >= WISH_SECONDS;
    }

    public static void playNext(ActivityWish activity) {
        activity.next();
    }

    public static void handleError(ActivityWish activity, Throwable e) {
        Utilities.Log(e);
    }

    public static void handleException(ActivityWish activity, Exception ex) {
        Utilities.Log(ex);
    }

    /**
     * Shows whose milestone the wish is: "Happy", the milestone, the person's name; the wish's image, or else the
     * person's picture, comes with the wish.
     */
    public static void bindWish(ActivityWish activity, Content content) {
        UserData user = content.getRecognizedUsers() != null && !content.getRecognizedUsers().isEmpty()
                ? content.getRecognizedUsers().get(0) : content.getUser();
        activity.tvIntroFirst.setText(StringIds.wish_happy);
        activity.tvIntroSecond.setText(content.getMilestoneType() == 1 ? StringIds.birthday : StringIds.work_anniversary);
        activity.tvIntroThird.setText(user != null ? Utilities.getUserName(user.getFirstName(), user.getLastName()) : "");
        activity.tvWishText.setText("");
        String image = content.getImage() != null ? content.getImage().getImageUrl() : null;
        if (TextUtils.isEmpty(image) && user != null) {
            image = !TextUtils.isEmpty(user.getAvatar()) ? user.getAvatar() : user.getDisplayImageUrl();
        }
        if (!TextUtils.isEmpty(image)) {
            Glide.with(activity).load(image).into(activity.ivWishImage);
        } else {
            activity.ivWishImage.setImageDrawable(null);
        }
        activity.pbTimer.setVisibility(content.getMilestoneType() == 1 ? View.VISIBLE : View.GONE);
        activity.pbTimer.setProgress(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_wish);
        tvIntroFirst = findViewById(IdRes.tvWishIntroFirst);
        tvIntroSecond = findViewById(IdRes.tvWishIntroSecond);
        tvIntroThird = findViewById(IdRes.tvWishIntroThird);
        tvWishText = findViewById(IdRes.tvWishText);
        ivWishImage = findViewById(IdRes.ivWishImage);
        tvHint = findViewById(IdRes.tvWishHint);
        pbTimer = findViewById(IdRes.pbWishTimer);
        pbTimer.setMax(WISH_SECONDS);
        pbLoading = findViewById(IdRes.pbWishLoading);
        findViewById(IdRes.rlWishRoot).setOnClickListener(this);
        findViewById(IdRes.ivWishClose).setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        viewModel = ViewModelProviders.of(this, new WishViewModelFactory(getApplication(), extras)).get(WishViewModel.class);
        viewModel.getTextLiveData().observe(this, text -> tvWishText.setText(text));
        viewModel.getContentLiveData().observe(this, new WishHost(this));
        viewModel.getProgressLiveData().observe(this, state -> pbLoading.setVisibility(state == LoadState.LOADING ? View.VISIBLE : View.GONE));
        viewModel.getStatusLiveData().observe(this, status -> {
            if (WishViewModel.STATUS_EMPTY.equals(status)) {
                Toast.makeText(this, getString(StringIds.no_wishes), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        viewModel.getErrorLiveData().observe(this, throwable -> {
            if (throwable != null) {
                String[] message = DialogUtils.getErrorMessages(this, throwable);
                Toast.makeText(this, message[0] + "\n" + message[1], Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        if (viewModel.getWishes() == null || viewModel.getWishes().isEmpty()) {
            if (extras != null && extras.getBoolean(EXTRA_FROM_NOTIFICATION, false)) {
                if (savedInstanceState == null) {
                    viewModel.loadWishes(true);
                }
            } else {
                finish();
                return;
            }
        }
        Single.timer(HINT_SECONDS, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new WishHideObserver(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.ivWishClose) {
            finish();
        } else if (viewModel.getContent() != null) {
            next();
        }
    }

    /** Plays the next wish, or closes the player after the last. */
    public void next() {
        stopTimer();
        viewModel.moveToNext();
        if (viewModel.getWishes() != null && viewModel.getIndex() < viewModel.getWishes().size()) {
            viewModel.loadCurrentWish();
        } else {
            finish();
        }
    }

    /**
     * Ticks every second on the main thread's clock until the wish's time is up (one timer after the other: the
     * main thread's clock alone decides when each tick comes).
     */
    public void startTimer() {
        stopTimer();
        elapsedSeconds = 0;
        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .repeat(WISH_SECONDS)
                .doOnSubscribe(disposable -> tickTimer = disposable)
                .flatMap(new WishTickMapper(this))
                .subscribe(new WishErrorObserver(this));
    }

    public void stopTimer() {
        if (tickTimer != null) {
            tickTimer.dispose();
            tickTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        stopTimer();
        super.onDestroy();
    }
}
