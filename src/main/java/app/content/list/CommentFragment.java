/*
 * Shows the comments on one content item, lets the user post a comment with @-mentions, and lets
 * them delete their own comments or flag other people's. onCreate reads the arguments written by
 * newInstance. onCreateView then runs init, which finds the views, binds the comments list to
 * CommentAdapter, adds the scroll listeners for comment paging and mention suggestions, registers
 * the view model observers and requests the first page. The observer and listener classes of this
 * package reach the fragment's fields and view updates through the static accessors. selectedIndex
 * is set by showCommentOptions and read later by the dialog callbacks, so it must still point at
 * the chosen comment when they run.
 */
package app.content.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.R;
import app.api.LoadState;
import app.base.BaseFragment;
import app.core.content.adapters.CommentAdapter;
import app.engagement.dialogs.FlagDialog;
import app.content.viewmodel.CommentViewModel;
import app.error.ErrorType;
import app.error.NoContentException;
import app.core.feed.listeners.FeedItemListener;
import app.core.feed.mentions.SuggestionsProvider;
import app.core.feed.mentions.listeners.EditorListener;
import app.core.feed.suggestions.SuggestionsListBuilder;
import app.core.feed.tokens.interfaces.QueryTokenReceiver;
import app.ui.people.ApiService;
import app.util.DialogUtils;
import app.core.listeners.UserClickListener;
import app.locale.FlagType;
import app.prefs.JalleRelPrefs;
import app.common.click.ClickListenerWrapper;

import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.content.new_models.Request.CommentRequest;
import com.cybenex.socialfeed.customview.views.RichEditText;
import com.cybenex.socialfeed.customview.views.RichEditorCommentView;
import com.cybenex.socialfeed.models.Person;
import com.cybenex.socialfeed.tokenization.QueryToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentFragment extends BaseFragment<CommentViewModel> implements UserClickListener, FeedItemListener, QueryTokenReceiver, View.OnClickListener,
        DialogUtils.ActivityResultListener, SwipeRefreshLayout.OnRefreshListener, FlagDialog.FlagListener {
    /**
     * Offset passed to loadComments. onRefresh sets it back to 0, and incrementCommentOffset
     * raises it by one per call.
     */
    public int commentOffset = 0;
    public int id;
    /**
     * Position in comments of the comment whose options were last opened. flagComment,
     * onFlagSubmitted and getDeletedComment all read the comment at this index.
     */
    public int selectedIndex;
    public int fromSource;
    public boolean canComment;
    public boolean canViewComments;
    public TextView commentCountText;
    public RelativeLayout rlCommentCount;
    public RichEditorCommentView editor;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public RecyclerView commentList;
    public ListView suggestionsList;
    public List<Person> persons;
    public CommentAdapter commentAdapter;
    public RichEditText etComment;
    public UserData userData;
    public boolean refreshing;
    public EditorListener listener;
    public QueryToken queryToken;
    public SuggestionsProvider suggestionsProvider;
    public LocalBroadcastManager broadcastManager;
    public ImageView ivSend;
    /**
     * The same list instance is handed to CommentAdapter in init, so changes made to it show once
     * the adapter is notified.
     */
    public ArrayList<Comment> comments;
    public ProgressBar progressBar;
    /**
     * Page counter for the mention search, kept apart from commentOffset. getAndIncrementOffset
     * and setPeoplePage move it.
     */
    public int page = 0;


    public ApiService peopleAdapter;
    public boolean scrollLoad;

    // Accessors used by the observers and listeners of this fragment

    public static RichEditText getCommentInput(CommentFragment fragment) {
        return fragment.etComment;
    }

    public static boolean isLoaded(CommentFragment fragment) {
        return fragment.isLoaded();
    }

    public static void hideEmptyState(CommentFragment fragment) {
        fragment.hideEmptyState();
    }

    public static ArrayList<Comment> getCommentList(CommentFragment fragment) {
        return fragment.comments;
    }

    public static CommentAdapter getCommentsAdapter(CommentFragment fragment) {
        return fragment.commentAdapter;
    }

    public static RecyclerView getCommentsRecyclerView(CommentFragment fragment) {
        return fragment.commentList;
    }

    public static SwipeRefreshLayout getRefreshLayout(CommentFragment fragment) {
        return fragment.mSwipeRefreshLayout;
    }

    public static CommentViewModel getViewModel(CommentFragment fragment) {
        return fragment.viewModel;
    }

    /** The comment chosen for the options (to flag or delete). */
    public static int getFlagIndex(CommentFragment fragment) {
        return fragment.selectedIndex;
    }

    public static Comment getDeletedComment(CommentFragment fragment) {
        // Reads the list at selectedIndex, so it throws IndexOutOfBoundsException if the list has
        // shrunk below that index since the options were opened.
        return fragment.comments.get(fragment.selectedIndex);
    }

    public static int getContentId(CommentFragment fragment) {
        return fragment.id;
    }

    public static int getCommentOffset(CommentFragment fragment) {
        return fragment.commentOffset;
    }

    public static void incrementCommentOffset(CommentFragment fragment) {
        fragment.commentOffset++;
    }

    /** The page of the mention search to load next, counted up. */
    public static int getAndIncrementOffset(CommentFragment fragment) {
        // Post-increment: with page at 0 this returns 0 and leaves page at 1.
        return fragment.page++;
    }

    public static int getPeoplePage(CommentFragment fragment) {
        return fragment.page;
    }

    public static void setPeoplePage(CommentFragment fragment, int page) {
        fragment.page = page;
    }

    public static QueryToken getQueryToken(CommentFragment fragment) {
        return fragment.queryToken;
    }

    public static void setQueryToken(CommentFragment fragment, QueryToken queryToken) {
        fragment.queryToken = queryToken;
    }

    public static List<Person> getPeopleList(CommentFragment fragment) {
        return fragment.persons;
    }

    public static void setPeopleAdapter(CommentFragment fragment, ApiService peopleAdapter) {
        fragment.peopleAdapter = peopleAdapter;
    }

    public static ApiService getPeopleAdapter(CommentFragment fragment) {
        return fragment.peopleAdapter;
    }

    /** The mention editor, which shows the people found. */
    public static EditorListener getPeopleViewModel(CommentFragment fragment) {
        return fragment.listener;
    }

    public static boolean isScrollLoad(CommentFragment fragment) {
        return fragment.scrollLoad;
    }

    public static void setScrollLoad(CommentFragment fragment, boolean scrollLoad) {
        fragment.scrollLoad = scrollLoad;
    }

    public static void startLoading(CommentFragment fragment) {
        fragment.showProgress();
    }

    /**
     * A page of comments came: the error view goes away.
     */
    public static void onCommentsLoaded(CommentFragment fragment) {
        fragment.hideErrorView();
    }

    /**
     * Shows the new comment count and tells the screens showing the item (the feed) about it.
     */
    public static void updateCommentCount(CommentFragment fragment) throws Exception {
        // The view model's count may not be set yet. In that case the size of the loaded list is
        // shown instead, e.g. a null count with 3 comments loaded shows 3.
        Integer count = fragment.viewModel.getCommentCount().getValue();
        fragment.showCommentTotal(count == null ? fragment.comments.size() : count);
        // Must come after showCommentTotal, because the broadcast reads the count back from the
        // text view.
        fragment.sendCommentUpdateBroadcast();
    }

    public static void dispatchLoadState(CommentFragment fragment, LoadState loadState) throws Exception {
        fragment.handleLoadState(loadState);
    }

    public static void dispatchPostState(CommentFragment fragment, LoadState loadState) throws Exception {
        fragment.handleState(loadState);
        // handleState hides the send icon and label while LOADING, and they become visible again
        // only here, once posting completes.
        if (loadState == LoadState.LOADING_COMPLETED) {
            fragment.ivSend.setVisibility(View.VISIBLE);
            fragment.view.findViewById(R.id.tvSend).setVisibility(View.VISIBLE);
        }
    }

    public static void reportCommentError(CommentFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void reportCommentsError(CommentFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void reportDeleteError(CommentFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void reportLoadError(CommentFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void reportPeopleError(CommentFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    /**
     * The user confirmed deleting the chosen comment.
     */
    @Override
    public void onConfirm() {
        // Goes through flagComment, which asks the view model to delete the comment at the
        // selectedIndex stored by showCommentOptions.
        flagComment();
    }

    /**
     * The comment screen has no toolbar of its own: it tints its refresh indicator with the theme.
     */
    @Override
    public void applyThemeAndTitle() {
        // The null check covers a call made before init has looked up the refresh layout.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeColors(getToolbarBackgroundColor());
        }
    }


    /**
     * onCreate reads back the keys written here. userData may be null, in which case
     * setCommentHint leaves the hint as it is.
     */
    public static CommentFragment newInstance(int id, boolean canComment, boolean canViewComments, UserData userData, int fromSource) {

        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putInt("argument_id", id);
        args.putBoolean("extra_can_comment", canComment);
        args.putBoolean("extra_can_view_comment", canViewComments);
        args.putParcelable("extra_user", userData);
        args.putInt("extra_from", fromSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFlagSubmitted(String reason) throws Exception {
        try {
            // Flags the comment at selectedIndex with the reason chosen in FlagDialog. Any
            // exception from the view model call is logged rather than thrown.
            viewModel.postFlag(comments.get(selectedIndex).getId(), reason, 2);
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public Class<CommentViewModel> getViewModelClass() {
        return CommentViewModel.class;
    }

    /**
     * Each constant carries a fixed int, returned by value().
     */
    public enum CommentType {

        Recognition(1),MILESTONE(2);

        public int value;

        CommentType(int value) {
            this.value = value;
        }

        public int value(){
            return value;
        }
    }

    /**
     * Each observe method binds one view model LiveData to one observer class, with the fragment
     * as lifecycle owner. This one registers two observers: one for the comment list and one for
     * the newly posted comment.
     */
    public final void observeCommentFlag() {
        observeCommentList();
        viewModel.getNewComment().observe(this, new NewCommentObserver(this));

    }

    public final void observeCommentReply() {
        viewModel.getCommentReply().observe(this, new CommentReplyObserver(this));
    }

    public final void observeUserPermissions() {
        viewModel.getPeople().observe(this,new PeopleObserver(this));
    }

    public final void observeCommentLoad() {
        viewModel.getCommentFlag().observe(this,new CommentFlagObserver(this));
    }

    public final void observeCommentError() {
        viewModel.getDeletedComment().observe(this,new DeletedCommentObserver(this));
    }

    public final void observeCommentCount() {
        viewModel.getLoadState().observe(this,new LoadStateObserver2(this));
    }

    public final void observeCommentList() {
        viewModel.getCommentList().observe(this,new CommentsObserver(this));
    }

    public final void observeCommentPosted() {
        viewModel.getCommentCount().observe(this,new CommentCountObserver(this));
    }

    public final void observeCommentDelete() {
        viewModel.getDeleteResult().observe(this, new CommentDeleteObserver(this));
    }

    public final void init() throws Exception {
        // setup receives the source and the two permission flags before any view is touched. Every
        // lookup below goes through view, so view must be set by the time init runs.
        viewModel.setup(fromSource,canComment,canViewComments);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        rlCommentCount = view.findViewById(R.id.rlCommentCount);
        mSwipeRefreshLayout = view.findViewById(R.id.swipLayout);
        commentCountText = view.findViewById(R.id.tvCommentCount);
        ivSend = view.findViewById(R.id.ivSend);
        editor = view.findViewById(R.id.editor);
        // The suggestions list is looked up inside the editor view, not in view.
        suggestionsList = editor.findViewById(R.id.suggestions_list);
        progressBar = (ProgressBar) view.findViewById(R.id.commentPb);
        editor.setQueryTokenReceiver(this);
        editor.setSuggestionsListBuilder(new SuggestionsListBuilder());
        // The editor itself serves as the EditorListener that getPeopleViewModel hands out.
        listener = editor;
        if (canComment){
            editor.setVisibility(View.VISIBLE);
        }else {
            editor.setVisibility(View.GONE);
        }
        etComment = view.findViewById(R.id.etComment);
        persons = new ArrayList<>();
        // Suggestions are wired only if a provider was put in the public field before init runs.
        if (suggestionsProvider != null) {
            editor.setSuggestions(suggestionsProvider, "people-database");
        }
        commentList = view.findViewById(R.id.rvComments);
        comments = new ArrayList<>();
        // The adapter gets the comments list itself and this fragment as its callback for taps on
        // options and authors.
        commentAdapter = new CommentAdapter(getActivity(), comments, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // Reverse layout with stack-from-end draws adapter position 0 at the bottom and fills
        // upward from there.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        commentList.setLayoutManager(mLayoutManager);
        commentList.setAdapter(commentAdapter);
        setCommentHint();
        commentList.addOnScrollListener(new PagingScrollListener(this,mLayoutManager));
        suggestionsList.setOnScrollListener(new FeedScrollListener(this));
        observeCommentCount();
        observeCommentPosted();
        observeCommentDelete();
        observeCommentFlag();
        observeCommentError();
        observeCommentReply();
        observeUserPermissions();
        observeCommentLoad();
        // Without view permission no request is made, and handleError receives a
        // NoContentException of type ERROR_VIEW instead.
        if (canViewComments){
            viewModel.loadComments(id,commentOffset);
        }else {
            handleError(new NoContentException(ErrorType.ERROR_VIEW));
        }
        ivSend.setOnClickListener(new ClickListenerWrapper(this));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeColors(getToolbarBackgroundColor());
        }
    }

    public final void showCommentTotal(Integer commentCount) throws Exception {
        // The count is unboxed, so a null argument would throw; updateCommentCount never passes
        // null. A count of 0 hides the count row but still writes "0" into the text, which
        // sendCommentUpdateBroadcast parses later.
        if (commentCount == 0) {
            rlCommentCount.setVisibility(View.GONE);
        } else {
            rlCommentCount.setVisibility(View.VISIBLE);
        }
        commentCountText.setText(String.valueOf(commentCount));
    }

    public final void setCommentHint() {
        // The hint is set only for another user's item. With first name X it reads the wish
        // string, a space, then X.
        if (userData != null && userData.getId() != JalleRelPrefs.getUserId()) {
            String hint = getContext().getResources().getString(R.string.wish) + " " + userData.getFirstName();
            etComment.setHint(hint);
        }
    }

    @Override
    public void showCommentOptions(int position) {
        int commentPostedBy = comments.get(position).getUser().getId();
        // Stored before any dialog opens, because the dialog callbacks read this index and are not
        // given the position.
        selectedIndex = position;

        // For the user's own comment this opens a delete confirmation. For someone else's comment
        // it shows a toast if the comment is already flagged, and otherwise opens the flag dialog
        // with this fragment as listener.
        if (commentPostedBy == JalleRelPrefs.getUserId()) {
            DialogUtils.showAlertDialog(getActivity(), this, getString(R.string.delete), getString(R.string.want_to_delete_comment), getString(R.string.yes), getString(R.string.no));
        } else {
            if (comments.get(position).isFlagged()) {
                Toast.makeText(getActivity(), getString(R.string.comment_already_flagged), Toast.LENGTH_SHORT).show();
            } else {
                FlagDialog dialog = FlagDialog.newInstance(FlagType.COMMENT);
                dialog.setListener(this);
                dialog.show(getActivity().getSupportFragmentManager(), FlagDialog.class.getName());
            }
        }
    }

    @Override
    public void openCommentAuthor(int commentPosition) {
        DialogUtils.openUserProfile(getActivity(), comments.get(commentPosition).getUser().getId(), comments.get(commentPosition).getUser().getDisplayImageUrl(), false);
    }

    @Override
    public void flagComment() {
        viewModel.deleteComment(comments.get(selectedIndex).getId());
    }

    @Override
    public void reload() {
        onRefresh();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_comment;
    }

    @Override
    public boolean isLoaded() {
        try {
            // True only for a non-null, non-empty list. handleLoadState uses this to decide
            // whether a loader is needed.
            return (comments != null && comments.size() > 0);
        } catch (Exception e) {
            Log(e);
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getArguments().getInt("argument_id");
        // canComment and canViewComments default to true when the key is missing, while id and
        // fromSource default to 0.
        canComment = getArguments().getBoolean("extra_can_comment", true);
        canViewComments = getArguments().getBoolean("extra_can_view_comment", true);
        userData = getArguments().getParcelable("extra_user");
        fromSource = getArguments().getInt("extra_from");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A failure anywhere in setup is only logged, and view is still returned, possibly with
        // some listeners or observers not registered.
        try {
            DialogUtils.setLocale(getContext(), JalleRelPrefs.getLocale(getContext()));
            init();
        } catch (Exception e) {
            Log(e);
        }
        return view;
    }

    @Override
    public void onRefresh() {
        // The offset is reset even when comments can't be viewed. Only with view permission is the
        // list cleared, the adapter notified and offset 0 requested.
        commentOffset = 0;
        if (canViewComments){
            comments.clear();
            commentAdapter.notifyDataSetChanged();
            viewModel.loadComments(id,commentOffset);
        }
    }

    public final void sendCommentUpdateBroadcast() throws Exception {
        Intent intent = new Intent("action_comment_update");
        // The count is parsed from the text on screen, so this throws NumberFormatException if
        // showCommentTotal has not written a number there yet. The full list and the content id go
        // along with it.
        intent.putExtra("extra_comment_count", Integer.valueOf(commentCountText.getText().toString()));
        intent.putParcelableArrayListExtra("extra_comment_list", comments);
        intent.putExtra("extra_content_id", id);
        broadcastManager.sendBroadcast(intent);
    }

    public final void showProgress() {
        try {
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log(e);
        }
    }

    public final void hideProgress() {
        try {
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void onFirstLoad() throws Exception {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onRefreshData() throws Exception {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public List<String> getSuggestions(QueryToken queryToken) {
        // Only the people bucket is returned right away. The search itself is posted to the main
        // looper with a 2 ms delay, so it runs after this call has returned.
        Handler handler = new Handler(Looper.getMainLooper());
        List<String> buckets = new ArrayList<>();
        buckets.add("people-database");
        // The people search runs shortly afterwards on the main thread
        handler.postDelayed(new MentionSearchTask(this, queryToken),2);
        return buckets;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            if (v == ivSend) {
                // Empty or whitespace-only input, and trimmed text longer than 1000 characters,
                // are each rejected with a toast, and nothing is posted.
                if (etComment.getText().toString().trim().length() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.enter_comment), Toast.LENGTH_SHORT).show();
                }
                else if (etComment.getText().toString().trim().length() > 1000){
                    String error = getString(R.string.error_length,getString(R.string.comment),1000);
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
                else {
                    CommentRequest request = new CommentRequest();
                    request.anonymous(false);
                    // The request carries the trimmed raw text from the editor, while the length
                    // checks above use getText.
                    request.setComment(etComment.getRawText().trim());
                    if (etComment.getMentionedUsers() != null && !etComment.getMentionedUsers().isEmpty()){
                        // Mentions are keyed by user id, so a user mentioned twice is sent once,
                        // with the last entry kept. Every mention gets setType(0) first.
                        Map<Integer,MentionedUser> mentionedUserMap = new HashMap<>();
                        for (MentionedUser mentionedUser : etComment.getMentionedUsers()){
                            mentionedUser.setType(0);
                            mentionedUserMap.put(mentionedUser.getUserId(),mentionedUser);
                        }
                        request.mentionedUser(new ArrayList<>(mentionedUserMap.values()));
                    }
                    viewModel.postComment(id,request);
                }
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Drives the posting UI. LOADING hides the send icon and label and shows the progress bar.
     * LOADING_COMPLETED only hides the progress bar, leaving dispatchPostState to show the send
     * controls again. Any other state changes nothing.
     */
    public final void handleState(LoadState loadState) throws Exception {
        switch (loadState) {
            case LOADING:
                ivSend.setVisibility(View.GONE);
                view.findViewById(R.id.tvSend).setVisibility(View.GONE);
                showProgress();
                break;
            case LOADING_COMPLETED:
                hideProgress();
                break;
        }
    }

    public final void handleLoadState(LoadState loadState) throws Exception {
        switch (loadState) {
            case LOADING:
                // When comments are already shown and a swipe refresh is running, no extra loader
                // is added, since the swipe indicator already shows. With a null refresh layout no
                // loader is added either. When nothing is loaded yet, the loader always shows.
                if (isLoaded()) {
                    if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing())
                        showLoader();
                } else
                    showLoader();
                break;
            case LOADING_COMPLETED:
                hideLoader();
                break;

        }
    }
}
