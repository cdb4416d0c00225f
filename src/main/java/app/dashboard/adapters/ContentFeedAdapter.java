package app.dashboard.adapters;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.click.ClickListenerWrapper;
import app.ColorIds;
import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;
import app.util.DateFormatter;
import app.ui.theme.ColorUtils;

import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Content;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 *  Purpose:
 *  Adapter class for Birthday's full list view page
 */

public class ContentFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null entries mark the loading row. Only the last element is ever checked or removed as one.
     */
    public ArrayList<Content> contents;
    public boolean showTitles;
    public ContentActionListener contentActionListener;

    /**
     * Constructor that receives the action listener, contents list and titles flag
     * @param contentActionListener Content Listener
     * @param items Content items list
     * @param showTitles should show job titles flag
     */
    public ContentFeedAdapter(ContentActionListener contentActionListener, ArrayList<Content> items, boolean showTitles) {
        // The caller's list is stored as is, not copied, so later changes by either side are seen
        // by the other.
        contents = items;
        this.showTitles = showTitles;
        this.contentActionListener = contentActionListener;
    }

    /**
     * Returns the content action listener of the given adapter
     * @param adapter adapter holding the listener
     * @return content action listener
     */
    public static ContentActionListener getContentActionListener(ContentFeedAdapter adapter) {
        // Static accessor for the adapter's listener. The adapter argument must be non-null.
        return adapter.contentActionListener;
    }

    /**
     * Content Action Listener
     */
    public interface ContentActionListener {
        public abstract void onItemClick(int position, View view,Content content);
        public abstract void onLikeClick(int position, Content content);
        public abstract void onCommentClick(int position, Content content);
    }

    /**
     * Remove Loading Item from content list
     */
    public void removeLoadingItem(){
        // Removes at most one trailing null per call. Example: with 5 entries and a null last,
        // index 4 is removed, size becomes 4, and position 4 is reported as removed.
        if (contents != null && !contents.isEmpty()) {
            if (contents.get(contents.size() - 1) == null) {
                contents.remove(contents.size() - 1);
                notifyItemRemoved(contents.size());
            }
        }
    }

    /**
     * Add Loading Item to content list
     */
    public void addLoadingItem() throws NullPointerException, ArrayIndexOutOfBoundsException {
        // Appends a null at the end and reports it at the old size. Calling twice adds two loading
        // rows, and each removeLoadingItem call takes away only one.
        contents.add(null);
        notifyItemInserted(contents.size() - 1);
    }

    /**
     * Creates View Holder for the content list
     * @param parent parent ViewGroup for view holder
     * @param viewType type of view holder
     * @return view holder
     */

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;

        try {
            // These types must match getItemViewType: -1 for the loading row, 2 for a birthday
            // row. Any other type, or an exception while inflating, ends at the null return below.
            if (viewType == -1) {
                v = inflater.inflate(LayoutRes.progress_item, parent, false);
                return new ProgressViewHolder(v);
            } else if (viewType == 2) {
                v = inflater.inflate(LayoutRes.row_birthday, parent, false);
                return new BirthdayViewHolder(v);
            }
        }catch (Exception e){
            Utilities.Log(e);
        }
        return null;
    }

    /**
     * Function that returns Item Count
     * @return item count
     */
    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (contents != null ? contents.size() : 0);
    }

    /**
     * Returns item type according to the position of the content
     * @param position position of the content
     * @return item type
     */
    @Override
    public int getItemViewType(int position) {
        // Assumes the list is non-null whenever there is a position to ask about.
        if (contents.get(position) == null){
            return -1;
        } else{
            return 2;
        }
    }

    /**
     * Binds Viewholder for the Adapter
     * @param holder view holder
     * @param position position of the content
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder != null) {
                if (holder.getItemViewType() != -1) {
                    if (holder.getItemViewType() == 2) {
                        Content content = contents.get(position);
                        // Only the first recognized user is shown. An empty or null list throws
                        // here; the outer catch logs it and the rest of the row keeps whatever it
                        // was last bound with.
                        UserData userdata = content.getRecognizedUsers().get(0);
                        BirthdayViewHolder birthdayHolder = (BirthdayViewHolder) holder;

                        birthdayHolder.firstName.setText(Utilities.getUserName(userdata.getFirstName(), userdata.getLastName()));
                        // The title is shown only when titles are enabled and the title is
                        // non-empty. Both other paths set GONE so a recycled row does not keep an
                        // earlier title.
                        if (showTitles) {
                            if (!TextUtils.isEmpty(userdata.getTitle())) {
                                birthdayHolder.tvTitle.setVisibility(View.VISIBLE);
                                birthdayHolder.tvTitle.setText(userdata.getTitle().trim());
                            } else {
                                birthdayHolder.tvTitle.setVisibility(View.GONE);
                            }
                        } else {
                            birthdayHolder.tvTitle.setVisibility(View.GONE);
                        }

                        //Set like image
                        if(content.isLiked()){
                            birthdayHolder.ivLike.setImageResource(DrawableIds.ic_celebrate_fill);
                        }else{
                            birthdayHolder.ivLike.setImageResource(DrawableIds.ic_celebrate);
                        }
                        // These values are passed straight to setVisibility, so they must be View
                        // visibility constants.
                        birthdayHolder.rlLike.setVisibility(content.getRsvpVisibility());
                        birthdayHolder.rlComment.setVisibility(content.getActionVisibility());

                        //Set date
                        if (!TextUtils.isEmpty(content.getRecognizedDate())) {
                            // Observable.just receives a value that is already computed, so
                            // formatDate and isToday run on the binding thread. subscribeOn(io)
                            // does not move them, and results are delivered on the main thread.
                            Observable.just(DateFormatter.formatDate(birthdayHolder.tvDate.getContext(), content.getRecognizedDate()))
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new DateSubscriber(ContentFeedAdapter.this, birthdayHolder));

                            //Recognition on Date Or today
                            Observable.just(DateFormatter.isToday(content.getRecognizedDate()))
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new RecognitionSubscriber(ContentFeedAdapter.this, content, birthdayHolder));
                        } else {
                            // Without a recognized date the date view is hidden.
                            birthdayHolder.tvDate.setVisibility(View.GONE);
                        }

                        //Set user image
                        if (!TextUtils.isEmpty(userdata.getAvatar())){
                            birthdayHolder.ivUser.setInitialsAndUrl(Utilities.getName(userdata.getFirstName(), userdata.getLastName()), userdata.getAvatar());
                        } else{
                            birthdayHolder.ivUser.setInitialsAndUrl(Utilities.getName(userdata.getFirstName(), userdata.getLastName()), userdata.getDisplayImageUrl());
                        }

                        //Set listener to user list inner element
                        birthdayHolder.rlMain.setOnClickListener(new ClickListenerWrapper(new ItemClickHandler(ContentFeedAdapter.this, content, position)));

                        //Set listener to user like and comment
                        birthdayHolder.rlLike.setOnClickListener(new ClickListenerWrapper(new LikeClickHandler(ContentFeedAdapter.this,content,birthdayHolder, position)));
                        birthdayHolder.rlComment.setOnClickListener(new ClickListenerWrapper(new CommentClickHandler(ContentFeedAdapter.this,position,birthdayHolder, content)));
                    }
                }else{
                    // Progress Loading View Holder
                    ProgressViewHolder progressHolder = (ProgressViewHolder) holder;
                    progressHolder.progressBar.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
           Utilities.Log(e);
        }
    }

    /**
     * View Holder for the progress loading row
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(IdRes.progressBar);

            // check color theme preference to set color filter of progress bar
            if(ColorUtils.getThemeColor(v.getContext()) != -1){
                progressBar.getIndeterminateDrawable().setColorFilter(ColorUtils.getThemeColor(v.getContext()), PorterDuff.Mode.SRC_IN);
            }else {
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Purpose:
     * View holder for birthday view
     */
    public class BirthdayViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView firstName;
        public TextView tvDate;
        public UserProfileImageView ivUser;
        public RelativeLayout rlMain,rlLike,rlComment;
        public ImageView ivLike;
        public BirthdayViewHolder(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(IdRes.tvTitle);
            firstName = (TextView) v.findViewById(IdRes.firstName);
            tvDate = (TextView) v.findViewById(IdRes.tvDate);
            ivUser = (UserProfileImageView) v.findViewById(IdRes.top_user_image);
            rlMain = (RelativeLayout) v.findViewById(IdRes.rlMain);
            rlLike = (RelativeLayout) v.findViewById(IdRes.rlLike);
            rlComment = (RelativeLayout) v.findViewById(IdRes.rlComment);
            ivLike = (ImageView) v.findViewById(IdRes.ivLike);
        }
    }
}
