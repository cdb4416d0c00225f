package app.lifecycle.viewmodels;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.api.LoadState;
import app.base.BaseViewModel;

import com.cybenex.base.model.UserData;

/**
 * State of the login screen: the page's loading state, the SU-pass page's state, errors and the account
 * that logged in.
 */
public class LoginViewModel extends BaseViewModel {

    public final MutableLiveData<LoadState> stateData = new MutableLiveData<>();
    public final MutableLiveData<LoadState> suPassData = new MutableLiveData<>();
    public final MutableLiveData<UserData> accountData = new MutableLiveData<>();

    public LoginViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<LoadState> getStateData() {
        return stateData;
    }

    public MutableLiveData<LoadState> getSuPassData() {
        return suPassData;
    }

    public MutableLiveData<UserData> getAccountData() {
        return accountData;
    }

    public MutableLiveData<Throwable> getErrorData() {
        return getErrorLiveData();
    }
}
