/*
 * RecyclerView adapter for a list of members; each row shows a name, an owner badge and an avatar.
 * The signed-in user's row shows the StringIds.you text instead of a name. Row taps and long
 * presses go to an ItemClickListener and an ItemLongClickListener built with the adapter and the
 * row position. UserClickListener is the callback type that setListener stores.
 */
package app.chat.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.core.image.ImageLoader;
import app.prefs.JalleRelPrefs;
import jallerel.widget.InitialsDrawable;

import com.cybenex.base.model.UserData;
import android.widget.ImageView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

public class UserListAdapter2 extends RecyclerView.Adapter<UserListAdapter2.UserViewHolder> {

    /**
     * The list is kept by reference, so changes to it show up only after the adapter is notified.
     */
    public UserListAdapter2(ArrayList<UserData> users) {
        this.users = users;
    }

    public ArrayList<UserData> users;
    /**
     * Null until setListener is called.
     */
    public UserClickListener listener;

    /** Told when a member's row is tapped or long pressed. */
    public interface UserClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    /**
     * Use this function to set the event for recycler view items
     */
    public void setListener(UserClickListener listener) {
        this.listener = listener;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.chat_list_row, parent, false);

        UserViewHolder viewHolder = new UserViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        try {
            UserData user = users.get(position);
            // The current user's id is read from JalleRelPrefs and compared with this row's user.
            if (JalleRelPrefs.getUserId() == user.getId()) {
                holder.tvUserName.setText(holder.itemView.getContext().getString(StringIds.you));
            } else {
                holder.tvUserName.setText(Utilities.getUserName(user.getFirstName(), user.getLastName()));
            }

            // Both branches set the visibility because holders are reused across rows, and a badge
            // left visible would show on non-owners.
            if (user.isOwner()) {
                holder.tvShowner.setVisibility(View.VISIBLE);
            } else {
                holder.tvShowner.setVisibility(View.GONE);
            }

            // The initials drawable built from the user's name is passed to ImageLoader together
            // with the avatar.
            InitialsDrawable initialsDrawable = new InitialsDrawable(Utilities.getName(user.getFirstName(), user.getLastName()));
            ImageLoader.getInstance().loadAvatar(holder.ivUser, initialsDrawable, user.getAvatar());

            // The listeners capture the position of this bind, so if items move without a rebind,
            // taps report the old position.
            holder.rlMain.setOnLongClickListener(new ItemLongClickListener(this, position));
            holder.rlMain.setOnClickListener(new ItemClickListener(this, position));
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    @Override
    public int getItemCount() {
        // users must not be null.
        return users.size();
    }

    /**
     * Holds the row's views, looked up once for each inflated row.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {

        public TextView tvUserName;
        public TextView tvShowner;
        public RelativeLayout rlMain;
        public ImageView ivUser;

        public UserViewHolder(View itemView) {
            super(itemView);

            rlMain = itemView.findViewById(IdRes.rootView);
            tvUserName = itemView.findViewById(IdRes.tvUserName);
            tvShowner = itemView.findViewById(IdRes.tvShowner);
            ivUser = itemView.findViewById(IdRes.ivUser);
        }
    }

}
