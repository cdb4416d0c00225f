/*
 * Each request runs on the io scheduler, delivers on the main thread and is registered through
 * addDisposable; results reach the screen through the live data fields. Comment paging shares
 * nextOffset and total with the post and delete paths. A posted comment raises both values and a
 * deleted one lowers both (never below zero), so the next page and the count stay in step without
 * a reload. The mention search keeps its own offset and more-flag. Errors are wrapped as
 * ERROR_VIEW for loading, ERROR_TOAST for post, delete and flag, and ERROR_LOG for search.
 */
package app.content.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.StringIds;
import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;
import app.error.CodedThrowable;
import app.error.ErrorType;

import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.DeletedComment;
import com.cybenex.content.new_models.Request.CommentRequest;
import com.cybenex.content.new_models.Request.FlagRequest;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * View model of the comment screen: pages the comments of a content item or a post
 * (GET content/action/{id}/comment), posts one (POST), deletes one (DELETE content/action/{commentId}/comment),
 * flags one (POST flag/{commentId}, type 2) and searches the users to mention (GET user).
 */
public class CommentViewModel extends BaseViewModel {

    /**
     * Each delivered page replaces this value, so observers receive one page at a time, not the
     * accumulated list.
     */
    public final MutableLiveData<List<Comment>> commentList = new MutableLiveData<>();
    public final MutableLiveData<Comment> newComment = new MutableLiveData<>();
    public final MutableLiveData<LoadState> commentReply = new MutableLiveData<>();
    public final MutableLiveData<List<UserData>> people = new MutableLiveData<>();
    public final MutableLiveData<Comment> commentFlag = new MutableLiveData<>();
    public final MutableLiveData<DeletedComment> deletedComment = new MutableLiveData<>();
    public final MutableLiveData<Integer> commentCount = new MutableLiveData<>();
    public final MutableLiveData<LoadState> deleteResult = new MutableLiveData<>();
    public int fromSource;
    public boolean canComment;
    public boolean canViewComments;
    /**
     * Set from the last page's pagination. It is false when the server sends no pagination, which
     * ends paging.
     */
    public boolean hasMore;
    public boolean canLoadMorePeople;
    /** The item offset of the next page of comments. */
    public int nextOffset;
    /**
     * The server's total when pagination is present, else the number of comments loaded so far.
     * Posting and deleting adjust it locally.
     */
    public int total;
    /**
     * Item offset of the next page of the mention search, separate from the comment offset.
     */
    public int peopleNextOffset;

    public CommentViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Call this before getEmptyMessage: canComment defaults to false, which would pick
     * no_comments.
     */
    public void setup(int fromSource, boolean canComment, boolean canViewComments) {
        this.fromSource = fromSource;
        this.canComment = canComment;
        this.canViewComments = canViewComments;
    }

    public MutableLiveData<List<Comment>> getCommentList() {
        return commentList;
    }

    public MutableLiveData<Comment> getNewComment() {
        return newComment;
    }

    /** The state of posting a comment. */
    public MutableLiveData<LoadState> getCommentReply() {
        return commentReply;
    }

    public MutableLiveData<List<UserData>> getPeople() {
        return people;
    }

    public MutableLiveData<Comment> getCommentFlag() {
        return commentFlag;
    }

    public MutableLiveData<DeletedComment> getDeletedComment() {
        return deletedComment;
    }

    /**
     * The base live data carries only the comment-list loading state; posting and deleting use
     * commentReply and deleteResult.
     */
    public MutableLiveData<LoadState> getLoadState() {
        return getLiveData();
    }

    /** The number of comments of the item. */
    public MutableLiveData<Integer> getCommentCount() {
        return commentCount;
    }

    /** The state of deleting a comment. */
    public MutableLiveData<LoadState> getDeleteResult() {
        return deleteResult;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * This refers to the mention search, not to comments; hasMore() covers comments.
     */
    public boolean canLoadMore() {
        return canLoadMorePeople;
    }

    public String getEmptyMessage() {
        return getApplication().getString(canComment ? StringIds.be_first_comment : StringIds.no_comments);
    }

    /**
     * Loads a page of the comments: page 0 starts over, each next page continues where the last one ended.
     */
    public void loadComments(int id, int page) {
        // Every page other than 0 ignores its number and continues from nextOffset. For example,
        // after a first page of 20, loadComments(id, 5) requests offset 20.
        int offset = page == 0 ? 0 : nextOffset;
        // Both the success path and the error path set LOADING_COMPLETED to end this state.
        getLiveData().setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchComments(id, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    List<Comment> comments = model.getData();
                    hasMore = model.getPagination() != null && model.getPagination().hasMore();
                    // For example, offset 20 plus 15 comments gives 35. A null body counts as 0
                    // items.
                    nextOffset = offset + (comments != null ? comments.size() : 0);
                    // Without pagination the total falls back to nextOffset, which would be 35 in
                    // the example above.
                    total = model.getPagination() != null ? model.getPagination().getTotal() : nextOffset;
                    commentCount.setValue(total);
                    // With null data the count is still published, but no page is emitted.
                    if (comments != null) {
                        commentList.setValue(comments);
                    }
                }, throwable -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }

    public void postComment(int id, CommentRequest request) {
        commentReply.setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().commentOnContent(id, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    commentReply.setValue(LoadState.LOADING_COMPLETED);
                    // A response with no comment changes neither the count nor the offset.
                    if (model.getData() != null) {
                        total++;
                        // The offset moves with the new comment, which is counted as already
                        // loaded when the next page is requested.
                        nextOffset++;
                        commentCount.setValue(total);
                        newComment.setValue(model.getData());
                    }
                }, throwable -> {
                    commentReply.setValue(LoadState.LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST));
                }));
    }

    public void deleteComment(int commentId) {
        // Uses its own live data and the circular state, so the comment-list loader is not
        // touched.
        deleteResult.setValue(LoadState.CIRCULAR_LOADING);
        addDisposable(ApiManager.getInstance().fetchDeletedComment(commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    deleteResult.setValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    // Math.max keeps both values at zero or above; with a total of 0, a delete
                    // leaves it at 0.
                    total = Math.max(0, total - 1);
                    nextOffset = Math.max(0, nextOffset - 1);
                    commentCount.setValue(total);
                    // A null body still emits an empty DeletedComment, so the success reaches the
                    // observer.
                    deletedComment.setValue(model.getData() != null ? model.getData() : new DeletedComment());
                }, throwable -> {
                    deleteResult.setValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST));
                }));
    }

    /**
     * Flags the comment with the reason; an empty reason is sent without a comment.
     */
    public void postFlag(int commentId, String reason, int type) {
        FlagRequest request = new FlagRequest();
        request.setFlagged(true);
        request.setType(type);
        if (reason != null && !reason.isEmpty()) {
            request.setComment(reason);
        }
        addDisposable(ApiManager.getInstance().flagComment(commentId, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // The response body is not read. A stub comment holding only the id and the
                    // flagged mark is emitted instead.
                    Comment comment = new Comment();
                    comment.setId(commentId);
                    comment.setFlagged(true);
                    commentFlag.setValue(comment);
                }, throwable -> getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST))));
    }

    /**
     * Searches the users whose name starts with the query, to mention them; offset 0 starts a new search.
     */
    public void searchUsers(String query, int page) {
        // Same paging rule as the comments, but with its own offset: page 0 restarts the search
        // and any other page continues it.
        int offset = page == 0 ? 0 : peopleNextOffset;
        addDisposable(ApiManager.getInstance().fetchUsersByFilter(offset, query, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    canLoadMorePeople = model.getPagination() != null && model.getPagination().hasMore();
                    // For example, offset 0 with 10 users gives 10 for the next request; null data
                    // adds nothing.
                    peopleNextOffset = offset + (model.getData() != null ? model.getData().size() : 0);
                    // With null data the paging values still update, but no list is emitted.
                    if (model.getData() != null) {
                        people.setValue(model.getData());
                    }
                }, throwable -> getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_LOG))));
    }
}
