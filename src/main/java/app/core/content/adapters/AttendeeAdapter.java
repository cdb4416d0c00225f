/*
 * Lists the answers to an event in a RecyclerView: each row is inflated from row_attendee and
 * filled from the Attendee at its position with the user's name and picture or initials. When
 * showStatus is set and the listener has a context, the row also shows the answer's words from
 * statusText. The list is kept by reference, so changes to it show only after the adapter is
 * notified.
 */
package app.core.content.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Attendee;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.Utilities;

import java.util.List;

/**
 * The users who answered an event: each row shows the user's picture (or initials) and name, and, when asked
 * for, the answer (going, not going, maybe).
 */
public class AttendeeAdapter extends RecyclerView.Adapter<AttendeeAdapter.AttendeeHolder> {

    /** The screen the list is on: it gives the context the rows are written in. */
    public interface AdapterListener {
        /**
         * When this returns null, onBindViewHolder hides the answer rather than resolving its
         * string.
         */
        Context getContext();
    }

    public final AdapterListener listener;
    public final List<Attendee> attendees;
    public final boolean showStatus;

    public AttendeeAdapter(AdapterListener listener, List<Attendee> attendees, boolean showStatus) {
        this.listener = listener;
        this.attendees = attendees;
        this.showStatus = showStatus;
    }

    @Override
    public AttendeeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_attendee, parent, false);
        return new AttendeeHolder(view);
    }

    @Override
    public void onBindViewHolder(AttendeeHolder holder, int position) {
        Attendee attendee = attendees.get(position);
        UserData user = attendee.getUser();
        // A row with no user gets an empty name, so a recycled row does not keep the previous
        // user's name.
        if (user != null) {
            holder.nameView.setText(Utilities.getUserName(user.getFirstName(), user.getLastName()));
            holder.imageView.setInitialsAndUrl(Utilities.getName(user.getFirstName(), user.getLastName()), user.getDisplayImageUrl());
        } else {
            holder.nameView.setText("");
        }
        // Both branches set the visibility because a recycled holder keeps whatever its previous
        // bind left.
        if (showStatus && listener.getContext() != null) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(listener.getContext().getString(statusText(attendee.getStatus())));
        } else {
            holder.statusView.setVisibility(View.GONE);
        }
    }

    /** The words of an answer: 1 going, 2 maybe, 0 not going. */
    public static int statusText(int status) {
        if (status == 1) {
            return R.string.title_going;
        } else if (status == 2) {
            return R.string.maybe;
        }
        // Any other status, e.g. 0 or an unexpected 5, falls through to the not-going text.
        return R.string.title_not_going;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return attendees == null ? 0 : attendees.size();
    }

    public static class AttendeeHolder extends RecyclerView.ViewHolder {
        public final UserProfileImageView imageView;
        public final TextView nameView;
        public final TextView statusView;

        public AttendeeHolder(View itemView) {
            super(itemView);
            // The three views are looked up once per holder, so binds do not search the row's view
            // tree again.
            imageView = itemView.findViewById(R.id.ivAttendeeImage);
            nameView = itemView.findViewById(R.id.tvAttendeeName);
            statusView = itemView.findViewById(R.id.tvAttendeeStatus);
        }
    }
}
