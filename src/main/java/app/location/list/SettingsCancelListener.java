package app.location.list;

import com.google.android.gms.tasks.OnCanceledListener;

/**
 * The location settings check was cancelled: the list sorts by name.
 */
public class SettingsCancelListener implements OnCanceledListener {
    public final LocationListFragment fragment;

    public SettingsCancelListener(LocationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCanceled() {
        fragment.sortAlphabetically();
    }
}
