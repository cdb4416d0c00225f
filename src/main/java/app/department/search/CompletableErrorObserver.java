package app.department.search;

import f.a.b.b_2;
import f.a.c_2;

public class CompletableErrorObserver implements c_2 {

    public final LocationSearchFragment locationSearchFragment;

    public CompletableErrorObserver(LocationSearchFragment locationSearchFragment) {
        this.locationSearchFragment = locationSearchFragment;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable error) {
        LocationSearchFragment.logLocationError(locationSearchFragment, error);
    }

    @Override
    public void onSubscribe(b_2 d) {

    }
}
