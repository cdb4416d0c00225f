/*
 * A RecyclerView adapter that shows one row per user: name, title, a list of profile attribute
 * views and an optional message button. Each bind fills the row from the user at that position,
 * adds one attribute view per usable attribute, and shows an error text when loading the
 * attributes failed. Attribute and message clicks are passed on, with the row position, to a
 * UserActionListener set through setListener; with no listener they are ignored. onViewRecycled
 * clears the error text and the added attribute views so a reused row starts empty.
 */
package app.ui.recognition;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.UrlOpener;
import app.ui.theme.ColorUtils;
import app.common.click.ClickListenerWrapper;

import com.cybenex.base.model.UserData;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.users.views.UserAttributeDetailsView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

public class RecognizedUsersAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept, not copied. getItemCount reads its size on every call.
     */
    public ArrayList<UserData> users;
    public Context mContext;
    public UserActionListener listener;

    public RecognizedUsersAdapter2(ArrayList<UserData> users, Context mContext) {
        this.users = users;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever the viewType.
        View contactView = LayoutInflater.from(mContext).inflate(LayoutRes.row_horizontal_recognized_user, parent, false);
        return new UserViewHolder(contactView);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof UserViewHolder) {
            try {
                UserViewHolder holderToRecycle = (UserViewHolder) holder;
                // This cleanup is needed because onBindViewHolder only appends attribute views.
                // Without it, a reused row would also show the previous user's attributes.
                holderToRecycle.getErrorView().setVisibility(View.GONE);
                if (holderToRecycle.getAttributeContainer() != null)
                    holderToRecycle.getAttributeContainer().removeAllViews();
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            // A null entry skips all binding, so the row's views keep the text they already hold.
            if (users.get(position) != null) {
                // With no first name the name text is not set; with no last name an empty string
                // is passed in its place.
                if (!TextUtils.isEmpty(users.get(position).getFirstName())) {
                    if (!TextUtils.isEmpty(users.get(position).getLastName()))
                        userViewHolder.getProfileName().setText(Utilities.getUserName(users.get(position).getFirstName(), users.get(position).getLastName()));
                    else
                        userViewHolder.getProfileName().setText(Utilities.getUserName(users.get(position).getFirstName(), ""));
                }
                if (!TextUtils.isEmpty(users.get(position).getTitle())) {
                    userViewHolder.getProfileDesignation().setVisibility(View.VISIBLE);
                    userViewHolder.getProfileDesignation().setText(users.get(position).getTitle());
                } else
                    userViewHolder.getProfileDesignation().setVisibility(View.GONE);

                if (users.get(position).getAttributes() != null && !users.get(position).getAttributes().isEmpty()) {
                    userViewHolder.getErrorView().setVisibility(View.GONE);
                    for (UserProfileAttribute attribute : users.get(position).getAttributes()) {
                        // Skips null attributes, attributes named firstname or lastname in any
                        // letter case, and attributes with an empty placeholder.
                        if (attribute == null || attribute.getAttributeName().equalsIgnoreCase("firstname") || attribute.getAttributeName().equalsIgnoreCase("lastname") || TextUtils.isEmpty(attribute.getPlaceholder()))
                            continue;
                        UserAttributeDetailsView attrView = new UserAttributeDetailsView(mContext);
                        attrView.setData(attribute);
                        // The click listener captures this attribute and the bind-time position.
                        attrView.setOnClickListener(new ClickListenerWrapper(new AttributeClickListener(attribute, position)));

                        userViewHolder.getAttributeContainer().addView(attrView);
                    }
                } else {
                    // The flag tells a failed attribute load, which shows the error text, apart
                    // from a user who simply has no attributes.
                    if (users.get(position).isAttributesError()) {
                        userViewHolder.getErrorView().setVisibility(View.VISIBLE);
                        userViewHolder.getErrorView().setText(mContext.getString(StringIds.something_went_wrong));
                    } else {
                        userViewHolder.getErrorView().setVisibility(View.GONE);
                    }
                    // No attribute views remain in the container when there is nothing to show.
                    userViewHolder.getAttributeContainer().removeAllViews();//clear views from container
                }

                // The button appears only when UrlOpener allows messaging this user.
                if (UrlOpener.canSendMessage(mContext, users.get(position))) {
                    userViewHolder.getSendMessageButton().setVisibility(View.VISIBLE);
                    ColorUtils.tintBackground(userViewHolder.getSendMessageButton(), ColorUtils.getPrimaryColor(mContext));
                    userViewHolder.getSendMessageButton().setOnClickListener(new ClickListenerWrapper(new SendMessageClickListener(position)));
                } else
                    userViewHolder.getSendMessageButton().setVisibility(View.GONE);
            }
        }
    }

    public void setListener(UserActionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's views. The button label is set once here, and the error text starts hidden.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvProfileName, tvProfileDesignation, tvError;
        public Button btnSendMessage;
        public LinearLayout llAttributeContainer;

        public UserViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvProfileName = rootView.findViewById(IdRes.tvProfileName);
            tvProfileDesignation = rootView.findViewById(IdRes.tvProfileDesignation);
            btnSendMessage = rootView.findViewById(IdRes.btnSendMessage);
            llAttributeContainer = rootView.findViewById(IdRes.llAttributeContainer);
            btnSendMessage.setText(mContext.getResources().getString(StringIds.message));
            tvError = rootView.findViewById(IdRes.tvError);
            tvError.setVisibility(View.GONE);
        }

        TextView getProfileName() {
            return tvProfileName;
        }

        TextView getProfileDesignation() {
            return tvProfileDesignation;
        }

        TextView getErrorView() {
            return tvError;
        }

        LinearLayout getAttributeContainer() {
            return llAttributeContainer;
        }

        Button getSendMessageButton() {
            return btnSendMessage;
        }
    }

    /**
     * Reports the attribute together with the position captured when the row was bound.
     */
    private class AttributeClickListener implements View.OnClickListener {
        UserProfileAttribute attribute;
        int position;

        AttributeClickListener(UserProfileAttribute attribute, int position) {
            this.attribute = attribute;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAttributeClicked(attribute, position);
            }
        }
    }

    /**
     * Reports the position captured when the row was bound.
     */
    private class SendMessageClickListener implements View.OnClickListener {
        int position;

        SendMessageClickListener(final int position) {
            this.position = position;
        }


        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onPositionSelected(position);
            }
        }
    }

    /**
     * Implemented by whoever handles row actions. Both calls carry the adapter position at bind
     * time.
     */
    public interface UserActionListener {
        void onPositionSelected(int position);

        void onAttributeClicked(UserProfileAttribute attribute, int position);
    }
}
