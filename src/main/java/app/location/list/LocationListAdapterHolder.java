/*
 * Shows one location's detail: name, an address formatted off the main thread, an optional website
 * link, an image and, when coordinates exist, a map with a marker. The arguments carry either the
 * whole location (createDetailFragment) or only its id (newInstance). onCreateView binds at once
 * in the first case, or fetches the location by id and binds when it arrives. bind creates the
 * MapView, and the fragment's resume, pause and destroy callbacks forward to it. The getters hand
 * the views to the helper objects built with this fragment, such as the address subscriber and the
 * image target.
 */
package app.location.list;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.IdRes;
import app.LayoutRes;
import app.api.ApiManager;
import app.common.click.ClickListenerWrapper;
import app.core.image.ImageLoader;
import app.ui.theme.ColorUtils;
import app.util.DialogUtils;

import com.cybenex.location.new_models.Location;
import com.cybenex.util.Utilities;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A location's detail: its picture (blurred behind), name, address, website link and its place on a map with a
 * marker. The map shows where the device has Google Play services.
 */
public class LocationListAdapterHolder extends Fragment implements OnMapReadyCallback {

    /**
     * Null until the arguments or the fetch supply it; bind and onMapReady dereference it, so they
     * run only after it is set.
     */
    public Location location;
    public String title;
    public View container;
    public ImageView imageView;
    public ProgressBar loadingView;
    public TextView tvName, tvAddress;
    public LinkTextView linkView;
    /**
     * Stays null when the location has no coordinates or the map could not be created, so every
     * lifecycle forward checks for null.
     */
    public MapView mapView;

    /**
     * Passes the location itself, so onCreateView binds without a network call.
     */
    public static LocationListAdapterHolder createDetailFragment(Location location, String title) {
        Bundle args = new Bundle();
        args.putParcelable("extra_location", location);
        args.putString("extra_label", title);
        LocationListAdapterHolder fragment = new LocationListAdapterHolder();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The detail of the location with the id (a profile's location, a recognized user's): it loads (GET location/{id})
     * when the screen opens. (used by ProfileFragment and RecognizedUsersFragment)
     */
    public static LocationListAdapterHolder newInstance(int locationId, String title) {
        Bundle args = new Bundle();
        args.putInt("extra_location_id", locationId);
        args.putString("extra_label", title);
        LocationListAdapterHolder fragment = new LocationListAdapterHolder();
        fragment.setArguments(args);
        return fragment;
    }

    /** Loads the location the arguments name by id, then shows it. */
    public final void loadLocation(View view, int locationId) {
        ApiManager.getInstance().fetchLocation(locationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // The response can arrive after the fragment has left its activity; isAdded
                    // skips binding then, and the view bound is the one captured when the request
                    // started.
                    if (model.getData() != null && isAdded()) {
                        location = model.getData();
                        bind(view);
                    }
                }, Utilities::Log);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_location_detail, parent, false);
        // getParcelable gives null for arguments built by newInstance, which sends the screen down
        // the load-by-id branch below.
        location = getArguments() != null ? getArguments().getParcelable("extra_location") : null;
        title = getArguments() != null ? getArguments().getString("extra_label") : "";
        container = view.findViewById(IdRes.rlLocationImage);
        imageView = view.findViewById(IdRes.ivLocationDetailImage);
        loadingView = view.findViewById(IdRes.pbLocationImage);
        tvName = view.findViewById(IdRes.tvLocationDetailName);
        tvAddress = view.findViewById(IdRes.tvLocationAddress);
        linkView = view.findViewById(IdRes.tvLocationWebsite);
        Toolbar toolbar = view.findViewById(IdRes.app_bar);
        if (getActivity() instanceof AppCompatActivity) {
            ColorUtils.setupToolbar((AppCompatActivity) getActivity(), toolbar, title, true);
        }
        if (location != null) {
            bind(view);
        } else if (getArguments() != null && getArguments().getInt("extra_location_id") > 0) {
            loadLocation(view, getArguments().getInt("extra_location_id"));
        }
        return view;
    }

    public final void bind(View view) {
        tvName.setText(location.getName());
        // Hidden before the formatting starts; the formatted address is computed on an IO thread
        // and delivered on the main thread to a TextSubscriber holding this fragment.
        tvAddress.setVisibility(View.GONE);
        Observable.fromCallable(() -> DialogUtils.formatAddress(location))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TextSubscriber(this));
        if (!TextUtils.isEmpty(location.getWebsite())) {
            linkView.setVisibility(View.VISIBLE);
            linkView.setUrl(location.getWebsite());
            linkView.setOnClickListener(new ClickListenerWrapper(new LinkClickListener(this)));
        } else {
            linkView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(location.getImageUrl())) {
            ImageLoader.getInstance().load(getActivity(), location.getImageUrl(), new LocationImageTarget(this));
        } else {
            // Without an image URL the container shows the default colour instead: the theme's
            // primary colour, or grey when detached.
            imageView.setVisibility(View.GONE);
            container.setBackgroundColor(getDefaultBackgroundColor());
        }
        if (location.getCoordinates() != null) {
            try {
                // The map view is created in code and added to the frame rather than inflated;
                // catching LinkageError as well as Exception means map classes that fail to load
                // only get logged.
                mapView = new MapView(getActivity());
                ((FrameLayout) view.findViewById(IdRes.flLocationMap)).addView(mapView);
                // Passing null restores no saved map state.
                mapView.onCreate(null);
                mapView.getMapAsync(this);
                // When bind runs after an asynchronous fetch, onResume has already passed while
                // mapView was still null, so the resume is forwarded here instead.
                if (isResumed()) {
                    mapView.onResume();
                }
            } catch (Exception | LinkageError e) {
                Utilities.Log(String.valueOf(e));
            }
        }
    }

    /** Puts the location's marker on the map and centres it. */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng position = new LatLng(location.getCoordinates().getLatitude(), location.getCoordinates().getLongitude());
        googleMap.addMarker(new MarkerOptions().position(position).title(location.getName()));
        // Zoom level 14 is fixed, whatever the location's size.
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(position, 14f));
        googleMap.setOnMarkerClickListener(new ActionListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment's own pause, and in onDestroyView destroyed before
        // super, so it never outlives the fragment's state.
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroyView();
    }

    public LinkTextView getLinkView() {
        return linkView;
    }

    public TextView getTextView() {
        return tvAddress;
    }

    public ProgressBar getLoadingView() {
        return loadingView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public View getContainerView() {
        return container;
    }

    /**
     * getActivity is null once the fragment is detached, which selects grey.
     */
    public int getDefaultBackgroundColor() {
        return getActivity() != null ? ColorUtils.getPrimaryColor(getActivity()) : Color.GRAY;
    }
}
