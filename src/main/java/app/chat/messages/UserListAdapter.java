/*
 * Feeds a RecyclerView from a caller-owned list of UserData, in which a null entry stands for a
 * loading row, header entries show a single label, and all other entries show a name and avatar
 * row. getItemViewType maps each entry to one of three view types, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it in. Taps on a user row go through
 * ClickListenerWrapper to a MemberClickListener built with the adapter, the user and the position.
 * addLoadingItem and removeLoadingItem append and drop a trailing null so a spinner can show while
 * more entries load. onViewRecycled clears image state before a user row is reused.
 */
package app.chat.messages;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.click.ClickListenerWrapper;
import app.sdk.R;
import app.core.image.ImageLoader;
import app.ui.theme.ColorUtils;

import com.cybenex.base.model.UserData;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.Objects;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns these values and both onCreateViewHolder and onBindViewHolder switch
     * on them, so a new row type needs a case in all three.
     */
    private final static int VIEW_TYPE_PROGRESS = -1;
    private final static int VIEW_TYPE_TEACHER = 2;
    private final static int VIEW_TYPE_HEADER = 3;
    private OnUserSelectedListener listener;
    /**
     * The constructor stores the caller's list reference, not a copy, so both sides see the same
     * entries and any outside change needs a matching notify call.
     */
    private ArrayList<UserData> users;

    public UserListAdapter(OnUserSelectedListener listener, ArrayList<UserData> users) {

        this.users = users;
        this.listener = listener;
    }

    public OnUserSelectedListener getListener() {
        return listener;
    }

    /**
     * Acts only when the last element is null, so calling it with no loading row present changes
     * nothing.
     */
    public void removeLoadingItem() {
        if (users != null && !this.users.isEmpty()) {
            if (users.get(users.size() - 1) == null) {
                // A trailing null entry is the loading row; drop it
                users.remove(users.size() - 1);
                // After the removal the size equals the removed row's old index: with 5 entries
                // the null sat at index 4, and the size is now 4.
                notifyItemRemoved(users.size());
            }
        }
    }
    /**
     * The constructor takes this listener and getListener returns it.
     */
    public interface OnUserSelectedListener {
        void onUserSelected(int position, UserData user);
    }

    /**
     * Appends without checking for an existing loading row, so two calls add two null rows.
     */
    public void addLoadingItem() throws NullPointerException, ArrayIndexOutOfBoundsException {
        // A null entry is shown as the loading row
        users.add(null);
        // With 4 entries the null lands at index 4, which is the new size 5 minus 1.
        notifyItemInserted(users.size() - 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case VIEW_TYPE_TEACHER:
                try {
                    View userView = inflater.inflate(R.layout.user_developers_row, parent, false);
                    return new UserViewHolder(userView);
                } catch (Exception e) {
                    Utilities.Log(e);
                }
                break;

            case VIEW_TYPE_PROGRESS:
                try {
                    View progressView = inflater.inflate(R.layout.progress_item, parent, false);
                    return new ProgressViewHolder(progressView);
                } catch (Exception e) {
                    Utilities.Log(e);
                }
                break;

            case VIEW_TYPE_HEADER:
                try {
                    View headerView = inflater.inflate(R.layout.chat_list_header, parent, false);
                    return new HeaderViewHolder(headerView);
                } catch (Exception e) {
                    Utilities.Log(e);
                }
                break;

            default:
                return null;
        }
        return null;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        try {
            // Only user rows hold an avatar, so only they have their ImageLoader request cleared
            // and their drawable blanked before the view is reused for another position.
            if (holder instanceof UserViewHolder) {
                UserViewHolder userVh = ((UserViewHolder) holder);
                ImageLoader.getInstance().clear(userVh.ivUser);
                userVh.ivUser.setImageDrawable(null);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        // Runs even when the clearing above throws, because that exception is caught and logged.
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Null is checked first, so isHeader is never called on the loading row.
        if (users.get(position) == null) {
            return VIEW_TYPE_PROGRESS;
        } else {
            if (users.get(position).isHeader()) {
                return VIEW_TYPE_HEADER;
            } else {
                return VIEW_TYPE_TEACHER;
            }

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserData user = users.get(position);

        if (holder != null) {
            try {
                // Switches on the holder's own type, which getItemViewType gave for this position,
                // so each cast matches the holder's class.
                switch (holder.getItemViewType()) {
                    case VIEW_TYPE_PROGRESS:
                        ProgressViewHolder progressVh = ((ProgressViewHolder) holder);
                        progressVh.progressBar.setVisibility(View.VISIBLE);
                        break;

                    case VIEW_TYPE_TEACHER:
                        UserViewHolder userVh = ((UserViewHolder) holder);

                        userVh.rlMain.setVisibility(View.VISIBLE);
                        // A non-empty group name wins, and the row shows it with avatar initials
                        // built from it and the group flag set to true. Otherwise the first and
                        // last names are used and the flag is false.
                        if (!TextUtils.isEmpty(user.getGroupName())) {
                            userVh.firstName.setText(user.getGroupName());
                            userVh.ivUser.setInitialsUrlAndGroup(Utilities.getName(user.getGroupName(), ""), user.getDisplayImageUrl(), true);
                        } else {
                            userVh.firstName.setText(Utilities.getUserName(user.getFirstName(), user.getLastName()));
                            userVh.ivUser.setInitialsUrlAndGroup(Utilities.getName(user.getFirstName(), user.getLastName()), user.getDisplayImageUrl(), false);
                        }
                        // The else branch resets the background to white. Holders are reused, so
                        // without it a row would keep the selection color from another entry.
                        if (user.isSelected()) {
                            userVh.rlMain.setBackgroundColor(userVh.itemView.getContext().getResources().getColor(R.color.message_selection_bg));
                        } else {
                            userVh.rlMain.setBackgroundColor(userVh.itemView.getContext().getResources().getColor(R.color.white));
                        }


                        // A new listener is set on every bind. It captures this user and the
                        // position at bind time and replaces the one from the holder's previous
                        // item.
                        userVh.rlMain.setOnClickListener(new ClickListenerWrapper(new MemberClickListener(this, user, position)));
                        break;

                    case VIEW_TYPE_HEADER:
                        HeaderViewHolder headerVh = ((HeaderViewHolder) holder);

                        // Header entries keep their label in the first-name field.
                        headerVh.headerText.setText(Objects.requireNonNull(user).getFirstName());
                        break;
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    /**
     * Looks up its child views by id once, when the holder is created, so binding does not search
     * the view tree again.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, firstName;
        public RelativeLayout rlMain, rlSelected;
        public ImageView ivStatus;
        public UserProfileImageView ivUser;


        public UserViewHolder(View v) {
            super(v);
            tvTitle = v.findViewById(R.id.tvTitle);
            firstName = v.findViewById(R.id.firstName);
            ivUser = v.findViewById(R.id.top_user_image);
            rlMain = v.findViewById(R.id.rlMain);
            rlSelected = v.findViewById(R.id.rlSelected);
            ivStatus = v.findViewById(R.id.ivStatus);


        }

    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView headerText;

        HeaderViewHolder(View itemView) {
            super(itemView);

            headerText = itemView.findViewById(R.id.tvHeader);
        }
    }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);

            progressBar = v.findViewById(R.id.progressBar);
            // The spinner tint is fixed when the holder is created. It uses the custom color
            // unless ColorUtils returns -1, and in that case falls back to the app's color
            // resource.
            if (ColorUtils.getCustomColor(v.getContext()) != -1) {
                progressBar.getIndeterminateDrawable().setColorFilter(ColorUtils.getCustomColor(v.getContext()), PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(R.color.social_feed_username_color), PorterDuff.Mode.SRC_IN);
            }
        }

    }
}
