package app.core.dashboard.viewmodel;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.base.BaseViewModel;
import app.error.CodedThrowable;
import app.error.ErrorType;

import com.cybenex.base.BaseModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.ContentPermission;
import com.cybenex.content.new_models.Request.LikeRequest;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The birthdays and anniversaries screen's view model: the pages of GET milestone/birthdays (milestone type 1)
 * and milestone/anniversary (type 2), and the celebrate (like) of a card, POST content/action/{id}/like.
 */
public class MilestonesViewModel extends BaseViewModel {

    public static final int BIRTHDAYS = 1;
    public static final int ANNIVERSARIES = 2;

    /** The page that came in last, with the type and offset it was asked for. */
    public final MutableLiveData<Page> pageLiveData = new MutableLiveData<>();
    /** The card whose celebrate went through, as the server returned it. */
    public final MutableLiveData<Content> likeLiveData = new MutableLiveData<>();
    /** The card whose celebrate failed (its icon goes back). */
    public final MutableLiveData<Content> likeFailedLiveData = new MutableLiveData<>();

    public boolean loading;

    public MilestonesViewModel(@NonNull Application application) {
        super(application);
    }

    /** One page of milestones. */
    public static class Page {
        public final int type;
        public final int offset;
        public final List<Content> items;

        public Page(int type, int offset, List<Content> items) {
            this.type = type;
            this.offset = offset;
            this.items = items;
        }
    }

    public MutableLiveData<Page> getPageLiveData() {
        return pageLiveData;
    }

    public MutableLiveData<Content> getLikeLiveData() {
        return likeLiveData;
    }

    public MutableLiveData<Content> getLikeFailedLiveData() {
        return likeFailedLiveData;
    }

    /** Loads the page of birthdays or anniversaries that starts at the offset. */
    public void loadMilestones(final int type, final int offset) {
        loading = true;
        Observable<BaseModel<List<Content>>> call = type == ANNIVERSARIES
                ? ApiManager.getInstance().fetchContentList(offset)
                : ApiManager.getInstance().fetchContentPage(offset);
        addDisposable(call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    loading = false;
                    List<Content> items = new ArrayList<>();
                    if (model.data != null) {
                        for (Content content : model.data) {
                            if (content != null && content.getRecognizedUsers() != null && !content.getRecognizedUsers().isEmpty()) {
                                prepare(content, type);
                                items.add(content);
                            }
                        }
                    }
                    pageLiveData.setValue(new Page(type, offset, items));
                }, throwable -> {
                    loading = false;
                    errorLiveData.setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }

    /**
     * A card's milestone type, and which of its actions show: celebrate when the user may like milestones,
     * comment when the user may wish.
     */
    public static void prepare(Content content, int type) {
        if (content.milestoneType == 0) {
            content.milestoneType = type;
        }
        ContentPermission permissions = content.getPermissions();
        content.rsvpVisibility = permissions == null || permissions.getCanLikeMilestones() ? View.VISIBLE : View.GONE;
        content.actionVisibility = permissions == null || permissions.getCanWishMilestones() ? View.VISIBLE : View.GONE;
    }

    /** Celebrates the card, or takes the celebration back when the user had celebrated it. */
    public void like(final Content content) {
        LikeRequest request = new LikeRequest();
        request.setLiked(!content.isLiked());
        addDisposable(ApiManager.getInstance().likeContent(content.getId(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.data != null) {
                        content.liked = model.data.isLiked();
                        content.likeCount = model.data.getLikeCount();
                    } else {
                        content.liked = request.isLiked();
                    }
                    likeLiveData.setValue(content);
                }, throwable -> {
                    likeFailedLiveData.setValue(content);
                    errorLiveData.setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST));
                }));
    }
}
