package app.content.list;

import androidx.lifecycle.Observer;

import com.cybenex.content.new_models.Attendee;

/**
 * The user's answer to the event as the server stored it (POST content/event/{id}/rsvp): the item keeps it and the
 * RSVP buttons follow it (1 going, 2 maybe, 0 not going); the lists hear of the change.
 */
public class EventsObserver implements Observer<Attendee> {

    private final ContentDetailFragment fragment;

    public EventsObserver(ContentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Attendee attendee) {
        if (attendee == null || fragment.content == null) {
            return;
        }
        try {
            fragment.content.setRsvpStatus(attendee.getStatus());
            fragment.updateRsvpButtons(attendee.getStatus());
            fragment.sendContentUpdate(fragment.content, 9);
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
