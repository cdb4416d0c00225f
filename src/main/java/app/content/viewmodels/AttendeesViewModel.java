package app.content.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;

import app.base.BaseViewModel;

/**
 * View model of the attendees screen of an event: the screen only holds the Going, Not going and Maybe tabs,
 * each of which loads its own list (RsvpViewModel); this one carries the screen's load state and errors.
 */
public class AttendeesViewModel extends BaseViewModel {

    public AttendeesViewModel(@NonNull Application application) {
        super(application);
    }
}
