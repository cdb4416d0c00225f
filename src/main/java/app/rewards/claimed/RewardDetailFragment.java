package app.rewards.claimed;

import androidx.lifecycle.ViewModel;

import app.base.BaseFragment;

/**
 * Base of the screen that shows the details of a reward. {@link BaseFragment} leaves the
 * toolbar's home action to it instead of going back.
 */
public abstract class RewardDetailFragment<V extends ViewModel> extends BaseFragment<V> {
}
