package app.main.home.fragments;

import androidx.lifecycle.ViewModel;

import app.base.BaseFragment;

/**
 * Base of the dashboard's home feed screen. {@link BaseFragment} opens the dashboard from
 * its toolbar's home action instead of going back.
 */
public abstract class FeedRepository<V extends ViewModel> extends BaseFragment<V> {
}
