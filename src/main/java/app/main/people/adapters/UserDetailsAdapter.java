package app.main.people.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.LayoutRes;
import app.common.click.ClickListenerWrapper;

import com.cybenex.users.newmodels.UserProfileAttribute;

import java.util.List;

/**
 * The details of a profile: one row per attribute (its label and its value); a tap on a row goes to the listener,
 * which opens what the value is (mail, phone, location, the manager's profile).
 */
public class UserDetailsAdapter extends RecyclerView.Adapter<UserDetailsAdapter.AttributeHolder> {

    public interface AttributeClickListener {
        void onAttributeClick(UserProfileAttribute attribute, int position);

        /** A part of a row was tapped: the attribute itself, or the email or phone number it shows. */
        void onItemClick(int position, Object item);
    }

    public final List<UserProfileAttribute> attributes;
    public final Activity activity;
    public final AttributeClickListener listener;

    public UserDetailsAdapter(List<UserProfileAttribute> attributes, Activity activity, AttributeClickListener listener) {
        this.attributes = attributes;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return attributes != null ? attributes.size() : 0;
    }

    @Override
    public AttributeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttributeHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_user_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(AttributeHolder holder, int position) {
        UserProfileAttribute attribute = attributes.get(position);
        String label = !TextUtils.isEmpty(attribute.getAttributeLabel()) ? attribute.getAttributeLabel() : attribute.getAttributeName();
        holder.tvLabel.setText(label);
        holder.tvValue.setText(attribute.getPlaceholder());
        holder.itemView.setOnClickListener(new ClickListenerWrapper(v -> {
            int current = holder.getAdapterPosition();
            if (listener != null && current != RecyclerView.NO_POSITION) {
                listener.onAttributeClick(attributes.get(current), current);
            }
        }));
    }

    public static class AttributeHolder extends RecyclerView.ViewHolder {
        public final TextView tvLabel;
        public final TextView tvValue;

        public AttributeHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(IdRes.tvDetailLabel);
            tvValue = itemView.findViewById(IdRes.tvDetailValue);
        }
    }
}
