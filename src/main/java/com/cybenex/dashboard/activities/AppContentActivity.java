package com.cybenex.dashboard.activities;

import androidx.lifecycle.AndroidViewModel;

import app.base.BaseActivity;

/**
 * Base of the screens that show app content outside the dashboard; {@link BaseActivity}
 * closes them when a close is requested.
 */
public abstract class AppContentActivity<V extends AndroidViewModel> extends BaseActivity<V> {
}
