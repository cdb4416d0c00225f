package com.cybenex.content.activities;

import androidx.lifecycle.AndroidViewModel;

import app.base.BaseActivity;

/**
 * Base of the screen that posts a story; {@link BaseActivity} closes it when a close is requested.
 */
public abstract class HEPostStory<V extends AndroidViewModel> extends BaseActivity<V> {
}
