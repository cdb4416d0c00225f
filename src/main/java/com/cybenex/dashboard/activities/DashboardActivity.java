package com.cybenex.dashboard.activities;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import app.R;
import app.base.BaseActivity;

import com.cybenex.dashboard.viewmodel.DashboardViewModel;

/**
 * The dashboard: hosts the app's main screens beside the navigation drawer.
 */
public class DashboardActivity extends BaseActivity<DashboardViewModel> {

    @Override
    public int getResourceId() {
        return R.layout.activity_dashboard;
    }

    @Override
    public Class<DashboardViewModel> getViewModelClass() {
        return DashboardViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    public DashboardViewModel getDashboardViewModel() {
        return viewModel;
    }

    /**
     * Goes back to the dashboard itself: drops the screens opened over it and closes the drawer.
     */
    public void showDashboard() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        closeDrawer();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public boolean isLoaded() {
        return viewModel != null;
    }

    @Override
    public void setLoading(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void reload() {
        hideEmptyState();
        loadData();
    }

    @Override
    public void loadData() {
        if (viewModel != null) {
            viewModel.refresh();
        }
        setLoading(false);
    }

    @Override
    public void refreshData() {
        loadData();
    }
}
