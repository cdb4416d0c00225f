/*
 * Passes a non-null Throwable to the fragment's showFailure. Null values are skipped, so posting
 * null shows nothing.
 */
package app.location.list;

import androidx.lifecycle.Observer;

import com.cybenex.location.new_models.Location;

import java.util.List;

/**
 * Shows why the locations failed to load.
 */
public class FailureObserver implements Observer<Throwable> {
    public final LocationListFragment fragment;

    public FailureObserver(LocationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Throwable value) {
        if (value != null) {
            fragment.showFailure(value);
        }
    }
}
