/*
 * LiveData observer that reapplies a BaseFragment's theme colours when the value is true. Null or
 * false values are ignored, and a thrown exception is only printed.
 */
package app.base;

import androidx.lifecycle.Observer;

public class RefreshObserver implements Observer<Boolean> {
    public final BaseFragment fragment;

    public RefreshObserver(BaseFragment paramBaseFragment) {
        this.fragment = paramBaseFragment;
    }

    @Override
    public void onChanged(Boolean paramBoolean) {
        if ((paramBoolean != null) && (paramBoolean.booleanValue())) {
            try {
                fragment.applyThemeColors();
                return;
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }
}
