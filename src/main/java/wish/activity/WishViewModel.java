package wish.activity;

import android.app.Application;
import android.os.Bundle;

import b.o.y;

import app.UrlOpener;
import app.api.LoadState;
import jallerel.app.base.BaseViewModel;

import com.cybenex.content.new_models.Content;

import java.util.ArrayList;

public class WishViewModel extends BaseViewModel {

	public y<String> textLiveData;
	public Content currentContent;
	public y<String> statusLiveData;
	public y<Content> contentLiveData;
	public boolean isReady;
	public int index;
	public ArrayList<Content> wishes;
	public boolean isAutoPlay;

	public static y<String> textLiveDataOf(WishViewModel viewModel) {
		return viewModel.textLiveData;
	}

	public y<LoadState> getProgressLiveData() {
		return loadStateLiveData;
	}

	public final void fetchContentText(Content content) throws Exception {
		if (content != null) {
			f.a.m_2
					.just(UrlOpener.getContentText(content))
					.subscribeOn(f.a.i.b_2.io())
					.observeOn(f.a.a.b.b_2.ZIa())
					.subscribe(
							new WishTextObserver(WishViewModel.this));
		}

	}

	public final void setCurrentContent(Content currentContent) {
		this.currentContent = currentContent;
		contentLiveData.Ka(currentContent);
	}

	public y<Content> getContentLiveData() {
		return contentLiveData;
	}

	public y<String> getTextLiveData() {
		return textLiveData;
	}

	public y<Throwable> getErrorLiveData() {
		return errorLiveData;
	}

	public WishViewModel(Application application, Bundle arguments) {
		super(application);
		this.textLiveData = new y<String>();
		this.statusLiveData = new y<String>();
		this.contentLiveData = new y<Content>();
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

	public void readArguments(Bundle arguments) {
		if (arguments != null) {
			wishes = arguments
					.getParcelableArrayList("extra_wishes");
			index = arguments.getInt("extra_index", 0);
		}
		if (wishes != null && !wishes.isEmpty()) {
			loadCurrentWish();
		}
	}

}
