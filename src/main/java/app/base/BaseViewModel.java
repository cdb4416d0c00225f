package app.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.api.LoadState;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base view model of the app's screens. It carries the errors and the load state
 * that {@link BaseActivity} and {@link BaseFragment} observe, and disposes the
 * subscriptions it holds when it is cleared.
 */
public class BaseViewModel extends AndroidViewModel {
    public final MutableLiveData<Throwable> errorLiveData = new MutableLiveData<>();
    public final MutableLiveData<LoadState> loadStateLiveData = new MutableLiveData<>();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Throwable> getErrorLiveData() {
        return errorLiveData;
    }

    /**
     * The load state of the screen, observed by {@link LoadStateObserver}.
     */
    public MutableLiveData<LoadState> getLiveData() {
        return loadStateLiveData;
    }

    /** Logs an exception of the view model's work. */
    public void Log(Throwable e) {
        com.cybenex.util.Utilities.Log(e);
    }

    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    @Override
    public void onCleared() {
        disposables.clear();
        super.onCleared();
    }
}
