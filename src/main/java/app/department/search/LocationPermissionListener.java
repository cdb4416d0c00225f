package app.department.search;

import android.Manifest;
import android.content.pm.PackageManager;

import b.h.b.a_2;

public class LocationPermissionListener implements c.f.a.d.m.e_2<c.f.a.d.h.h_2> {
    public final LocationSearchFragment fragment;

    public LocationPermissionListener(LocationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void f(c.f.a.d.h.h_2 response) {
        fragment.setLocationClient(c.f.a.d.h.g_2.v(fragment.getActivity()));
        if (a_2.g(this.fragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || a_2.g(this.fragment.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            fragment.getLocationClient().vaa().a(new LocationSuccessListener(this));
        }
    }
}
