/*
 * Builds a LocationSearchFragment from the intent's label, action, preselected locations, hint and
 * maximum, and forwards every edit of the search box to it. The fragment reports the picked
 * locations, which are returned with RESULT_OK before the screen closes. Up closes it with no
 * result set.
 */
package com.cybenex.interactions.NewInteraction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.IdRes;
import app.LayoutRes;
import app.department.search.LocationSearchFragment;
import app.ui.theme.ColorUtils;

import com.cybenex.location.new_models.Location;

import java.util.ArrayList;

/**
 * Searches the locations and, when asked to pick (Action PICK several up to "extra_max_locations", PICK_SINGLE
 * one), returns the picked ones as "extra_location_list". What is typed in the search box searches the list.
 */
public class SearchLocationListActivity extends AppCompatActivity implements LocationSearchFragment.LocationSelectionListener {

    /**
     * The "extra_action" string must match one of these names exactly; onCreate converts it
     * through Action.valueOf, which throws IllegalArgumentException for any other non-empty value.
     */
    public enum Action {
        SEARCH_ONLY,
        PICK,
        PICK_SINGLE
    }

    public LocationSearchFragment fragment;
    public EditText etSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_search_list);
        Intent intent = getIntent();
        Toolbar toolbar = findViewById(IdRes.app_bar);
        ColorUtils.setupToolbar(this, toolbar, intent.getStringExtra("extra_label"), true);
        String action = intent.getStringExtra("extra_action");
        // No preselection becomes an empty list, no maximum becomes 0, and an absent or empty
        // action means SEARCH_ONLY.
        ArrayList<Location> selected = intent.getParcelableArrayListExtra("extra_location_list");
        fragment = LocationSearchFragment.newInstance5(TextUtils.isEmpty(action) ? Action.SEARCH_ONLY : Action.valueOf(action),
                selected != null ? selected : new ArrayList<Location>(), intent.getStringExtra("extra_hint_text"),
                intent.getIntExtra("extra_max_locations", 0));
        // commitNow adds the fragment before the search box gets its watcher.
        getSupportFragmentManager().beginTransaction().replace(IdRes.search_container, fragment).commitNow();
        etSearch = findViewById(IdRes.etSearch);
        etSearch.addTextChangedListener(new SearchWatcher(this));
    }

    @Override
    public void onLocationsSelected(ArrayList<Location> list) {
        Intent data = new Intent();
        // The result uses the key the preselection came in under, so the caller can feed it back
        // unchanged.
        data.putParcelableArrayListExtra("extra_location_list", list);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** Searches with what is typed. */
    public static class SearchWatcher implements TextWatcher {
        public final SearchLocationListActivity activity;

        public SearchWatcher(SearchLocationListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit, including one that empties the box, runs a search.
            activity.fragment.search(s.toString());
        }
    }
}
