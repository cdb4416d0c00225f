/*
 * Binds users to rows and uses null entries in the same list as loading rows. The view type is
 * chosen per entry; addLoadingItem appends a null, and removeLoadingItem takes it off only if it
 * is last. User rows show the name, an optional title and the avatar, plus a check box that is
 * visible only for selected users when showSelection is set. A tap re-reads the row's position,
 * skips loading rows, and calls onUserClicked in search mode or onUserSelected otherwise, both on
 * the one listener.
 */
package app.users.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.LayoutRes;
import app.chat.ui.UserSelectionHost;
import app.ui.theme.ColorUtils;

import com.cybenex.base.model.UserData;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.Utilities;

import java.util.List;

/**
 * The people list of {@link app.chat.ui.UserListFragment}: one row per user (picture, name and title, and a check
 * box showing whether the user is picked) and a loading row for a null entry. A tap on a row of the list calls
 * {@link UserClickListener#onUserSelected}, a tap on a row of the search results (the adapter made with
 * {@code isSearch}) calls {@link UserSelectionHost.Callback#onUserClicked}.
 */
public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_USER = 0;
    public static final int VIEW_TYPE_LOADING = 1;

    /**
     * Extends the selection callback so one listener carries both the search-mode and the
     * list-mode tap methods.
     */
    public interface UserClickListener extends UserSelectionHost.Callback {
        void onUserSelected(int position, UserData user);
    }

    public final UserClickListener listener;
    /**
     * Changed in place by addLoadingItem and removeLoadingItem; it is the same list object the
     * caller passed in.
     */
    public final List<UserData> users;
    public final int primaryColor;
    public final int secondaryColor;
    public final boolean showSelection;
    public final boolean isSearch;

    public UserListAdapter(UserClickListener listener, List<UserData> users, int primaryColor, int secondaryColor, boolean showSelection) {
        // Defaults to list mode, so taps go to onUserSelected.
        this(listener, users, primaryColor, secondaryColor, showSelection, false);
    }

    public UserListAdapter(UserClickListener listener, List<UserData> users, int primaryColor, int secondaryColor, boolean showSelection, boolean isSearch) {
        this.listener = listener;
        this.users = users;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.showSelection = showSelection;
        this.isSearch = isSearch;
    }

    /** Shows the row at the position again (its selection changed). */
    public void refreshItem(int position) {
        // Redraws just that row from its UserData, so a changed isSelected() shows in the check
        // box.
        notifyItemChanged(position);
    }

    /** A trailing null entry is the loading row. */
    public void addLoadingItem() {
        // Appended last, so getItemViewType makes it the loading row at the end.
        users.add(null);
        notifyItemInserted(users.size() - 1);
    }

    public void removeLoadingItem() {
        // A list whose last entry is a user is left alone.
        if (users != null && !users.isEmpty() && users.get(users.size() - 1) == null) {
            // After removal, size() equals the old last index: with 6 entries and the null at 5,
            // the list shrinks to 5 and position 5 is reported removed.
            users.remove(users.size() - 1);
            notifyItemRemoved(users.size());
        }
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are the only ones typed as loading rows, wherever they stand.
        return users.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_USER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_LOADING) {
            return new LoadingHolder(inflater.inflate(LayoutRes.progress_item, parent, false));
        }
        return new UserHolder(inflater.inflate(LayoutRes.row_user_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows have nothing to bind.
        if (!(holder instanceof UserHolder)) {
            return;
        }
        UserHolder userHolder = (UserHolder) holder;
        UserData user = users.get(position);
        userHolder.tvName.setText(Utilities.getUserName(user.getFirstName(), user.getLastName()));
        userHolder.tvTitle.setText(user.getTitle());
        // A null or empty title hides the line instead of leaving blank space.
        userHolder.tvTitle.setVisibility(user.getTitle() == null || user.getTitle().isEmpty() ? View.GONE : View.VISIBLE);
        userHolder.ivUser.setInitialsAndUrl(Utilities.getName(user.getFirstName(), user.getLastName()), user.getDisplayImageUrl());
        // The box is shown only when selection is on and the user is picked; its checked state is
        // set regardless.
        userHolder.cbSelected.setVisibility(showSelection && user.isSelected() ? View.VISIBLE : View.GONE);
        userHolder.cbSelected.setChecked(user.isSelected());
        // Only selected rows need the tint, since an unselected box is always GONE here.
        if (user.isSelected()) {
            ColorUtils.setBackgroundTint(userHolder.cbSelected, primaryColor);
        }
        userHolder.itemView.setOnClickListener(v -> {
            // Rechecked at tap time: NO_POSITION, a stale index past the end, a loading entry or a
            // missing listener ends the tap.
            int current = userHolder.getAdapterPosition();
            if (current == RecyclerView.NO_POSITION || current >= users.size() || users.get(current) == null || listener == null) {
                return;
            }
            // Fixed at construction, so the whole adapter is either search results or the plain
            // list.
            if (isSearch) {
                listener.onUserClicked(current, users.get(current));
            } else {
                listener.onUserSelected(current, users.get(current));
            }
        });
    }

    public static class UserHolder extends RecyclerView.ViewHolder {
        public final UserProfileImageView ivUser;
        public final TextView tvName;
        public final TextView tvTitle;
        public final CheckBox cbSelected;

        public UserHolder(View itemView) {
            super(itemView);
            ivUser = itemView.findViewById(IdRes.ivUserListImage);
            tvName = itemView.findViewById(IdRes.tvUserListName);
            tvTitle = itemView.findViewById(IdRes.tvUserListTitle);
            cbSelected = itemView.findViewById(IdRes.cbUserListSelected);
        }
    }

    public static class LoadingHolder extends RecyclerView.ViewHolder {
        public final ProgressBar progressBar;

        public LoadingHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(IdRes.progressBar);
        }
    }
}
