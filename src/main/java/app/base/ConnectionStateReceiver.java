package app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the fragment when the connection comes back while its empty-state view is showing.
 */
public class ConnectionStateReceiver extends BroadcastReceiver {
    public final BaseFragment fragment;

    public ConnectionStateReceiver(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            fragment.reloadIfEmpty();
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
