/*
 * Broadcast receiver bound to one BaseFragment. On each broadcast it checks for an available
 * network through DialogUtils and, if one is found, calls the fragment's retryIfEmpty. Exceptions
 * go to the fragment's Log.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.DialogUtils;

public class ConnectivityReceiver extends BroadcastReceiver {
    public final BaseFragment fragment;

    public ConnectivityReceiver(BaseFragment paramBaseFragment) {
        this.fragment = paramBaseFragment;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        try {
            if (DialogUtils.isNetworkAvailable(paramContext)) {
                fragment.retryIfEmpty();
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
