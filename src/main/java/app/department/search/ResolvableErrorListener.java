package app.department.search;

import android.content.IntentSender;

import c.f.a.d.m.d_2;

public class ResolvableErrorListener implements d_2 {
    public final LocationSearchFragment fragment;

    public ResolvableErrorListener(LocationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void d(Exception e) {
        if (e instanceof c.f.a.d.d.a.i_2) {
            try {
                // Ask the user to resolve the problem behind the exception (request code 2).
                c.f.a.d.d.a.i_2 resolvable = (c.f.a.d.d.a.i_2) e;
                resolvable.b(fragment.getActivity(), 2);
            } catch (IntentSender.SendIntentException sendEx) {
                // Ignore the error.
            }
        }
    }
}
