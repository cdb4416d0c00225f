/*
 * Reacts to a newly loaded domain by asking the about screen's view model to load the hub for that
 * tenant. A null domain is ignored.
 */
package core.internal.app.fragments;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.prefs.JalleRelPrefs;

import com.cybenex.app.fragments.AboutScreenFragment;
import com.cybenex.app.model.DomainModel;

/**
 * Once the company's domain is known, loads its hub for the about screen.
 */
public class DomainObserver implements Observer<DomainModel> {

    public final AboutScreenFragment fragment;

    public DomainObserver(AboutScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(DomainModel domain) {
        if (domain == null) {
            return;
        }
        // The domain's own tenant is used first. When it is null or empty, the tenantId stored in
        // JalleRelPrefs is used instead, so the hub is still requested.
        fragment.viewModel.fetchAppHub(TextUtils.isEmpty(domain.getTenant()) ? JalleRelPrefs.tenantId : domain.getTenant());
    }
}
