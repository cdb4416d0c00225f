/*
 * Holds the wishes to play and the one currently shown, and exposes them to the UI as LiveData.
 * Wishes come from the creation arguments or from loadWishes, and both paths end in
 * loadCurrentWish. That method picks the wish at index, sets auto-play from its milestone type,
 * starts the text fetch and publishes the wish as current content. moveToNext only advances index,
 * so a later loadCurrentWish shows the next wish; an index past the end changes nothing.
 */
package wish.activity;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import app.UrlOpener;
import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;

import com.cybenex.content.new_models.Content;

import java.util.ArrayList;

public class WishViewModel extends BaseViewModel {

	public MutableLiveData<String> textLiveData;
	public Content currentContent;
	public MutableLiveData<String> statusLiveData;
	public MutableLiveData<Content> contentLiveData;
	public boolean isReady;
	/**
	 * Position of the shown wish in wishes: taken from "extra_index" (default 0), and reset to 0
	 * by each successful load.
	 */
	public int index;
	public ArrayList<Content> wishes;
	/**
	 * True only when the current wish's milestone type is 1.
	 */
	public boolean isAutoPlay;

	public static MutableLiveData<String> textLiveDataOf(WishViewModel viewModel) {
		return viewModel.textLiveData;
	}

	public MutableLiveData<LoadState> getProgressLiveData() {
		return loadStateLiveData;
	}

	public final void fetchContentText(Content content) throws Exception {
		if (content != null) {
			// The text is delivered on the main thread to WishTextObserver, which posts non-empty
			// text to textLiveData.
			io.reactivex.Observable
					.just(UrlOpener.getContentText(content))
					.subscribeOn(io.reactivex.schedulers.Schedulers.io())
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(
							new WishTextObserver(WishViewModel.this));
		}

	}

	public final void setCurrentContent(Content currentContent) {
		this.currentContent = currentContent;
		// setValue requires the main thread, so this method and loadCurrentWish must run on it.
		contentLiveData.setValue(currentContent);
	}

	public MutableLiveData<Content> getContentLiveData() {
		return contentLiveData;
	}

	public MutableLiveData<String> getTextLiveData() {
		return textLiveData;
	}

	public MutableLiveData<Throwable> getErrorLiveData() {
		return errorLiveData;
	}

	public WishViewModel(Application application, Bundle arguments) {
		super(application);
		this.textLiveData = new MutableLiveData<String>();
		this.statusLiveData = new MutableLiveData<String>();
		this.contentLiveData = new MutableLiveData<Content>();
		this.isReady = true;
		readArguments(arguments);
	}

	public Content getContent() {
		return currentContent;
	}

	public int getIndex() {
		return index;
	}

	public ArrayList<Content> getWishes() {
		return wishes;
	}

	public void moveToNext() {
		index++;
	}

	public boolean isAutoPlay() {
		return isAutoPlay;
	}

	public final void loadCurrentWish() {
		try {
			// Index guard: with 3 wishes, index 3 loads nothing. Exceptions thrown inside,
			// including from fetchContentText, are logged rather than thrown.
			if (index <= wishes.size() - 1) {
				Content wish = wishes.get(index);
				if (wish.getMilestoneType() == 1) {
					isAutoPlay = true;
				} else {
					isAutoPlay = false;
				}
				fetchContentText(wish);
				setCurrentContent(wish);
			}
		} catch (
				Exception ex) {
			Log(ex);
		}
	}

	public MutableLiveData<String> getStatusLiveData() {
		return statusLiveData;
	}

	/**
	 * Loads the user's wishes (GET milestone/wish, fromNotification when a notification opened the player) and
	 * plays them from the first; no wishes posts {@link #STATUS_EMPTY}, a failure the error.
	 */
	public void loadWishes(boolean fromNotification) {
		// The load state becomes LOADING and returns to LOADING_COMPLETED on both success and
		// failure.
		loadStateLiveData.setValue(LoadState.LOADING);
		addDisposable(ApiManager.getInstance().fetchContentsOnline(fromNotification)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(model -> {
					loadStateLiveData.setValue(LoadState.LOADING_COMPLETED);
					// Null data counts as an empty list. The response list is copied into a new
					// ArrayList.
					wishes = model.data != null ? new ArrayList<Content>(model.data) : new ArrayList<Content>();
					// Each successful load restarts playback at the first wish, whatever the
					// previous index was.
					index = 0;
					if (wishes.isEmpty()) {
						statusLiveData.setValue(STATUS_EMPTY);
					} else {
						loadCurrentWish();
					}
				}, throwable -> {
					loadStateLiveData.setValue(LoadState.LOADING_COMPLETED);
					errorLiveData.setValue(throwable);
				}));
	}

	/**
	 * Posted to statusLiveData when a load returns no wishes.
	 */
	public static final String STATUS_EMPTY = "empty";

	public void readArguments(Bundle arguments) {
		if (arguments != null) {
			// Both keys are optional. With no arguments or no list, nothing loads here, and wishes
			// stays null until loadWishes succeeds.
			wishes = arguments
					.getParcelableArrayList("extra_wishes");
			index = arguments.getInt("extra_index", 0);
		}
		// Runs from the constructor after the LiveData fields are created, because loadCurrentWish
		// posts to them.
		if (wishes != null && !wishes.isEmpty()) {
			loadCurrentWish();
		}
	}

}
