/*
 * Shows a six-field access-request form (full name, company, email, phone, title and reason) and
 * sends it through RequestKeyViewModel. onCreate binds the views, gives each text field a focus
 * listener and the submit button a click wrapper, attaches a mandatory UserProfileAttribute to
 * each field, and then observes the view model's error, state and submit LiveData. Submitting
 * validates the fields in order, fills a RequestKeyModel with their texts plus device id, OS
 * release and device type, and hands it to sendRequestKey. A failed validation shows a toast
 * instead.
 */
package com.cybenex.app.activities;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import app.common.click.ClickListenerWrapper;
import app.R;
import app.UrlOpener;
import app.prefs.JalleRelPrefs;
import app.util.DialogUtils;
import app.lifecycle.callbacks.CompanyFocusListener;
import app.lifecycle.callbacks.EmailFocusListener;
import app.lifecycle.callbacks.FullNameFocusListener;
import app.lifecycle.callbacks.PhoneFocusListener;
import app.lifecycle.callbacks.ReasonFocusListener;
import app.lifecycle.callbacks.RequestKeyErrorObserver;
import app.lifecycle.callbacks.RequestKeyStateObserver;
import app.lifecycle.callbacks.RequestKeySubmitObserver;
import app.lifecycle.callbacks.TitleFocusListener;
import app.lifecycle.viewmodels.RequestKeyViewModel;
import app.base.BaseActivity;
import app.ui.theme.ColorUtils;

import com.cybenex.app.model.RequestKeyModel;
import com.cybenex.settings.views.CustomProfileEditText;
import com.cybenex.users.newmodels.UserProfileAttribute;

public class RequestKeyActivity extends BaseActivity<RequestKeyViewModel> {

    /**
     * Each view is paired with the attribute of the same topic below: the view is assigned in
     * bindViews and receives its attribute in setupAttributes.
     */
    public CustomProfileEditText etFullName;
    public CustomProfileEditText etEmail;
    public CustomProfileEditText etCompany;
    public CustomProfileEditText etPhone;
    public CustomProfileEditText etTitle;
    public CustomProfileEditText etTellUsWhy;
    public Button btSubmit;

    /**
     * Built in setupAttributes; the label stored here is reused as the field name in validation
     * messages on submit.
     */
    public UserProfileAttribute fullNameAttribute;
    public UserProfileAttribute companyAttribute;
    public UserProfileAttribute emailAttribute;
    public UserProfileAttribute phoneAttribute;
    public UserProfileAttribute titleAttribute;
    public UserProfileAttribute reasonAttribute;

    public RequestKeyActivity() {
    }


    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }


    @Override
    public Class<RequestKeyViewModel> getViewModelClass() {
        return RequestKeyViewModel.class;
    }

    @Override
    public void loadData() {

    }


    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void reload() {

    }

    @Override
    public int getResourceId() {
        return R.layout.activity_request_key;
    }

    @Override
    public void onPermissionGranted(int permissionsRequestCode) {

    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the submit button triggers a submission; other views just get the base handling.
        if (v == btSubmit) {
            submitRequest();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The language comes from the stored locale preference.
        DialogUtils.setLocale(this, JalleRelPrefs.getLocale(this));

        // One try covers every step: an exception that escapes a step is logged and the remaining
        // steps, including the observers, are skipped.
        try {

            setToolbarTitleWithUp(getString(R.string.contact_support));

            // Must run before setupAttributes, which calls setData on these views.
            bindViews();
            setupAttributes();
            observeErrors();
            observeState();
            observeSubmitState();
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void onBackPressed() {
        // finish follows the default back handling, so the activity closes.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public final void bindViews() {
        try {
            // Any exception partway through is logged, and the views after it stay unbound.
            btSubmit = findViewById(R.id.btSubmit);

            etFullName = findViewById(R.id.etFullName);
            etCompany = findViewById(R.id.etCompany);
            etEmail = findViewById(R.id.etEmail);
            etPhone = findViewById(R.id.etPhone);
            etTitle = findViewById(R.id.etTitle);
            etTellUsWhy = findViewById(R.id.etTellUsWhy);

            // Each listener receives the activity so it can reach the field it watches.
            etFullName.getEditText().setOnFocusChangeListener(new FullNameFocusListener(this));
            etCompany.getEditText().setOnFocusChangeListener(new CompanyFocusListener(this));
            etEmail.getEditText().setOnFocusChangeListener(new EmailFocusListener(this));
            etPhone.getEditText().setOnFocusChangeListener(new PhoneFocusListener(this));
            etTitle.getEditText().setOnFocusChangeListener(new TitleFocusListener(this));
            etTellUsWhy.getEditText().setOnFocusChangeListener(new ReasonFocusListener(this));

            btSubmit.setOnClickListener(new ClickListenerWrapper(this));
        } catch (Exception e) {
            Log(e);
        }

    }

    /**
     * Gives the six fields ids 1 to 6, all starting valid and mandatory; the type sets the input
     * kind (TEXT, PHONE, TEXTAREA).
     */
    public final void setupAttributes() {
        try {
            fullNameAttribute = new UserProfileAttribute();
            fullNameAttribute.setId(1);
            fullNameAttribute.setValid(true);
            fullNameAttribute.setAttributeType("TEXT");
            fullNameAttribute.setAttributeLabel(getString(R.string.full_name));
            fullNameAttribute.setAttributeName("fullName");
            fullNameAttribute.setMandatory(true);
            etFullName.setData(fullNameAttribute);

            companyAttribute = new UserProfileAttribute();
            companyAttribute.setId(2);
            companyAttribute.setValid(true);
            companyAttribute.setAttributeType("TEXT");
            companyAttribute.setAttributeLabel(getString(R.string.company));
            // The company field uses the attribute name preferredname, and submitRequest validates
            // it under the same key, so the two must change together.
            companyAttribute.setAttributeName("preferredname");
            companyAttribute.setMandatory(true);
            etCompany.setData(companyAttribute);

            emailAttribute = new UserProfileAttribute();
            emailAttribute.setId(3);
            emailAttribute.setValid(true);
            emailAttribute.setAttributeLabel(getString(R.string.email_new));
            emailAttribute.setAttributeType("TEXT");
            emailAttribute.setAttributeName("email");
            emailAttribute.setMandatory(true);
            etEmail.setData(emailAttribute);

            phoneAttribute = new UserProfileAttribute();
            phoneAttribute.setId(4);
            phoneAttribute.setValid(true);
            phoneAttribute.setAttributeLabel(getString(R.string.phone));
            phoneAttribute.setAttributeType("PHONE");
            phoneAttribute.setAttributeName("phone");
            phoneAttribute.setMandatory(true);
            etPhone.setData(phoneAttribute);

            titleAttribute = new UserProfileAttribute();
            titleAttribute.setId(5);
            titleAttribute.setValid(true);
            titleAttribute.setAttributeLabel(getResources().getString(R.string.title));
            titleAttribute.setAttributeType("TEXT");
            titleAttribute.setAttributeName("title");
            titleAttribute.setMandatory(true);
            etTitle.setData(titleAttribute);

            // No label is set here; submitRequest uses R.string.reason as the label, and the hint
            // is built separately below.
            reasonAttribute = new UserProfileAttribute();
            reasonAttribute.setId(6);
            reasonAttribute.setValid(true);
            reasonAttribute.setAttributeType("TEXTAREA");
            reasonAttribute.setAttributeName("reason_for_access_code");
            reasonAttribute.setMandatory(true);
            etTellUsWhy.setData(reasonAttribute);

            // marks the trailing asterisk of the hint in red
            etTellUsWhy.getEditText().setHint(ColorUtils.highlight(getString(R.string.access_code_question_new) + "*", "*", Color.RED));
        } catch (Resources.NotFoundException e) {
            Log(e);
        }

    }


    public final void observeErrors() {

        viewModel.getErrorData().observe(this, new RequestKeyErrorObserver(this));
    }


    public final void observeState() {

        viewModel.getStateData().observe(this, new RequestKeyStateObserver(this));
    }

    public final void observeSubmitState() {
        viewModel.getSubmitData().observe(this, new RequestKeySubmitObserver(this));
    }

    /**
     * The && chain stops at the first failure: if the email is invalid, phone, title and reason
     * are not validated on that press, and the toast below is shown.
     */
    public final void submitRequest() {
        try {
            if (etFullName.validate(etFullName.getEditText(), "fullName", fullNameAttribute.getAttributeLabel())
                    && etCompany.validate(etCompany.getEditText(), "preferredname", companyAttribute.getAttributeLabel())
                    && etEmail.validate(etEmail.getEditText(), "email", emailAttribute.getAttributeLabel()) &&
                    etPhone.validate(etPhone.getEditText(), "phone", phoneAttribute.getAttributeLabel())
                    && etTitle.validate(etTitle.getEditText(), "title", titleAttribute.getAttributeLabel()) &&
                    etTellUsWhy.validate(etTellUsWhy.getEditText(), "reason_for_access_code", getString(R.string.reason))) {
                RequestKeyModel requestKeyModel = new RequestKeyModel();
                requestKeyModel.setName(etFullName.getText());
                requestKeyModel.setCompany(etCompany.getText());
                requestKeyModel.setEmail(etEmail.getText());
                requestKeyModel.setMessage(etTellUsWhy.getText());
                requestKeyModel.setTitle(etTitle.getText());
                requestKeyModel.setPhone(etPhone.getText());
                // With an empty cached device id, device info is initialised first so the id can
                // be read afterwards.
                if (!TextUtils.isEmpty(JalleRelPrefs.deviceId)) {
                    requestKeyModel.setDeviceId(JalleRelPrefs.deviceId);
                } else {
                    // fills in the device id before it is read again
                    ColorUtils.initDeviceInfo(this);
                    requestKeyModel.setDeviceId(JalleRelPrefs.deviceId);
                }
                // OS version is the user-visible release string and the device type is the fixed
                // text Android.
                requestKeyModel.setOsVersion(Build.VERSION.RELEASE);
                requestKeyModel.setDeviceType("Android");
                // Called on every valid submit, before the request is handed to the view model.
                UrlOpener.open(UrlOpener.Mode.LIVE, this);
                viewModel.sendRequestKey(requestKeyModel);
            } else {
                Toast.makeText(this, getString(R.string.access_code_invalid_message), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Static helpers from here on take an activity and return or act on its fields; refreshState
     * reapplies toolbar colours and hideLoader reapplies the theme.
     */
    public static void refreshState(RequestKeyActivity RequestKeyActivity) {
        RequestKeyActivity.applyToolbarColors();
    }

    public static void hideLoader(RequestKeyActivity RequestKeyActivity) {
        RequestKeyActivity.applyTheme();
    }

    public static CustomProfileEditText getEtFullName(RequestKeyActivity RequestKeyActivity) {
        return RequestKeyActivity.etFullName;
    }

    public static UserProfileAttribute getFullNameAttribute(RequestKeyActivity RequestKeyActivity) {
        return RequestKeyActivity.fullNameAttribute;
    }

    public static CustomProfileEditText getEtTellUsWhy(RequestKeyActivity RequestKeyActivity) {
        return RequestKeyActivity.etTellUsWhy;
    }

    public static UserProfileAttribute getReasonAttribute(RequestKeyActivity RequestKeyActivity) {
        return RequestKeyActivity.reasonAttribute;
    }

    public static CustomProfileEditText getEtCompany(RequestKeyActivity RequestKeyActivity) {
        return RequestKeyActivity.etCompany;
    }

    public static UserProfileAttribute getCompanyAttribute(RequestKeyActivity RequestKeyActivity) {
        return RequestKeyActivity.companyAttribute;
    }

    public static CustomProfileEditText getEtEmail(RequestKeyActivity RequestKeyActivity) {
        return RequestKeyActivity.etEmail;
    }

    public static UserProfileAttribute getEmailAttribute(RequestKeyActivity RequestKeyActivity) {
        return RequestKeyActivity.emailAttribute;
    }

    public static CustomProfileEditText getEtPhone(RequestKeyActivity RequestKeyActivity) {
        return RequestKeyActivity.etPhone;
    }

    public static UserProfileAttribute getPhoneAttribute(RequestKeyActivity RequestKeyActivity) {
        return RequestKeyActivity.phoneAttribute;
    }

    public static CustomProfileEditText getEtTitle(RequestKeyActivity RequestKeyActivity) {
        return RequestKeyActivity.etTitle;
    }

    public static UserProfileAttribute getTitleAttribute(RequestKeyActivity RequestKeyActivity) {
        return RequestKeyActivity.titleAttribute;
    }
}
