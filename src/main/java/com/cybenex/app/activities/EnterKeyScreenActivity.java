/*
 * Entry screen where the user types a company key. Continue sends the trimmed key to
 * EnterKeyViewModel.fetchDomain. The view model's state LiveData drives setLoading, and its domain
 * LiveData delivers a DomainModel to onDomainFound. That handler stores the auth URL, tenant and
 * company in JalleRelPrefs, persists them, marks the key valid, opens LoginActivity with the
 * launching intent's share data and finishes. A user already logged in skips the form entirely.
 */
package com.cybenex.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.R;
import app.api.LoadState;
import app.base.BaseActivity;
import app.common.click.ClickListenerWrapper;
import app.lifecycle.viewmodels.EnterKeyViewModel;
import app.prefs.JalleRelPrefs;
import app.util.DialogUtils;

import com.cybenex.app.model.DomainModel;
import com.cybenex.base.ShareIntentData;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The launcher: the user types the company key, the server looks it up (hub/domain), the company's
 * sign-in settings are stored and the login opens. A link opens the request for a key.
 */
public class EnterKeyScreenActivity extends BaseActivity<EnterKeyViewModel> {

    public EditText etCompanyKey;
    public Button btnContinue;
    public TextView tvRequestKey;

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public Class<EnterKeyViewModel> getViewModelClass() {
        return EnterKeyViewModel.class;
    }

    @Override
    public void loadData() {
    }

    @Override
    public boolean isLoaded() {
        // The screen has nothing to load before showing the form, so it reports itself loaded at
        // once.
        return true;
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void reload() {
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_enter_key;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public void setLoading(boolean isLoading) {
        // While loading, only the toolbar colours are applied. The full theme is restored when
        // loading ends.
        if (isLoading) {
            applyToolbarColors();
        } else {
            applyTheme();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This check runs before any view is bound. The return after finish() stops onCreate from
        // wiring views for an activity that is closing.
        if (JalleRelPrefs.isUserLoggedIn) {
            // a user who stayed logged in goes straight to the dashboard
            DialogUtils.navigateAfterLogin(this, null, false);
            finish();
            return;
        }
        // The stored locale is applied before the toolbar title string is read.
        DialogUtils.setLocale(this, JalleRelPrefs.getLocale(this));
        setToolbarTitle(getString(R.string.enter_company_key));
        etCompanyKey = findViewById(R.id.etCompanyKey);
        btnContinue = findViewById(R.id.btnContinue);
        tvRequestKey = findViewById(R.id.tvRequestKey);
        // Both views route through ClickListenerWrapper to this activity's onClick, which tells
        // them apart by identity.
        btnContinue.setOnClickListener(new ClickListenerWrapper(this));
        tvRequestKey.setOnClickListener(new ClickListenerWrapper(this));
        viewModel.getStateData().observe(this, state -> setLoading(state == LoadState.LOADING));
        viewModel.getDomainData().observe(this, this::onDomainFound);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnContinue) {
            viewModel.fetchDomain(etCompanyKey.getText().toString().trim());
        } else if (v == tvRequestKey) {
            startActivity(new Intent(this, RequestKeyActivity.class));
        }
    }

    public final void onDomainFound(DomainModel domain) {
        // The values go into the static prefs fields first, because saveCompanySettings writes
        // them from there. The valid-key flag is set in memory and also saved under its own key.
        JalleRelPrefs.authServerUrl = domain.getAuthenticationUrl();
        JalleRelPrefs.tenantId = domain.getTenant();
        JalleRelPrefs.companyName = domain.getCompany();
        JalleRelPrefs.saveCompanySettings(this);
        JalleRelPrefs.isEnteredAppKeyValid = true;
        JalleRelPrefs.saveBooleanPref(this, "is_entered_app_key_is_valid_key", true);
        // Passing the share data lets a link or share that launched the app reach the login
        // screen.
        startActivity(new Intent(this, LoginActivity.class).putExtra("extra_param_result_key", getShareData()));
        // Finishing here keeps Back from the login screen from returning to the key form.
        finish();
    }

    /**
     * The data of the intent that started the launcher (a link, a share), for the login screen.
     */
    public final ShareIntentData getShareData() {
        ShareIntentData shareData = new ShareIntentData();
        shareData.setAction(getIntent().getAction());
        shareData.setType(getIntent().getType());
        shareData.setUri(getIntent().getData());
        // ACTION_SEND_MULTIPLE carries a list of stream URIs. Any other intent with a single
        // EXTRA_STREAM gets that URI wrapped in a one-element list. With neither, the stream URIs
        // stay unset.
        if (Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction())) {
            shareData.setStreamUris(getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        } else if (getIntent().getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            shareData.setStreamUris(new ArrayList<>(Collections.singletonList((Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM))));
        }
        return shareData;
    }
}
