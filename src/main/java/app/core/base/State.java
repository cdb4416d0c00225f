package app.core.base;

import androidx.lifecycle.Observer;

import app.base.BaseFragment;

/**
 * Observes a view model's result for a screen. The view model posts {@link Status#FIRST_LOAD} or
 * {@link Status#REFRESH} when it starts loading, then either the data (given to {@link #onSuccess}) or the
 * Throwable it failed with (shown by the screen's error handling). The screen's loader is hidden once the
 * result arrived.
 */
public abstract class State<T> implements Observer<Object> {

    public enum Status { FIRST_LOAD, REFRESH }

    public final BaseFragment fragment;

    public State(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public abstract void onFirstLoad() throws Exception;

    public abstract void onRefresh() throws Exception;

    public abstract void onSuccess(T data) throws Exception;

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        try {
            if (value == Status.FIRST_LOAD) {
                onFirstLoad();
            } else if (value == Status.REFRESH) {
                onRefresh();
            } else if (value instanceof Throwable) {
                fragment.checkLoadingProgress(false);
                fragment.handleError((Throwable) value);
            } else {
                onSuccess((T) value);
                fragment.checkLoadingProgress(false);
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
