/*
 * Builds a DepartmentSearchFragment from the intent's label, action, preselected departments, hint
 * and maximum, then forwards each edit of the search box to it. When the fragment reports a
 * selection, the list is returned with RESULT_OK and the screen closes. Up closes it without
 * setting a result.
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
import app.department.search.DepartmentSearchFragment;
import app.ui.theme.ColorUtils;

import com.cybenex.base.model.Department;

import java.util.ArrayList;

/**
 * Searches the departments and, when asked to pick (PICK several up to "extra_max_departments", PICK_SINGLE one),
 * returns the picked ones as "extra_department_list". The caller names the mode by {@link Action}; the search
 * screen works in the {@link SearchMode} of the same name.
 */
public class SearchDepartmentListActivity extends AppCompatActivity implements DepartmentSearchFragment.DepartmentsSelectedListener {

    /**
     * Action and SearchMode share constant names because onCreate turns the "extra_action" string
     * into a SearchMode through valueOf; a string that matches no constant name makes valueOf
     * throw IllegalArgumentException.
     */
    public enum Action {
        SEARCH_ONLY,
        PICK,
        PICK_SINGLE
    }

    public enum SearchMode {
        SEARCH_ONLY,
        PICK,
        PICK_SINGLE
    }

    public DepartmentSearchFragment fragment;
    public EditText etSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_search_list);
        Intent intent = getIntent();
        Toolbar toolbar = findViewById(IdRes.app_bar);
        ColorUtils.setupToolbar(this, toolbar, intent.getStringExtra("extra_label"), true);
        String action = intent.getStringExtra("extra_action");
        // A missing preselection becomes an empty list, and a missing maximum becomes 0.
        ArrayList<Department> selected = intent.getParcelableArrayListExtra("extra_department_list");
        // An absent or empty action string means SEARCH_ONLY.
        fragment = DepartmentSearchFragment.newInstance(TextUtils.isEmpty(action) ? SearchMode.SEARCH_ONLY : SearchMode.valueOf(action),
                selected != null ? selected : new ArrayList<Department>(), intent.getStringExtra("extra_hint_text"),
                intent.getIntExtra("extra_max_departments", 0));
        // commitNow adds the fragment before onCreate goes on, so it is in place before the
        // watcher can forward any typing.
        getSupportFragmentManager().beginTransaction().replace(IdRes.search_container, fragment).commitNow();
        etSearch = findViewById(IdRes.etSearch);
        etSearch.addTextChangedListener(new SearchWatcher(this));
    }

    @Override
    public void onDepartmentsSelected(ArrayList<Department> departments) {
        Intent data = new Intent();
        // The picked list goes back under the same key it came in with, so a caller can pass it
        // back to preselect the departments next time.
        data.putParcelableArrayListExtra("extra_department_list", departments);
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
        public final SearchDepartmentListActivity activity;

        public SearchWatcher(SearchDepartmentListActivity activity) {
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
            // Every edit, including clearing the box to an empty string, runs a new search.
            activity.fragment.searchDepartments(s.toString());
        }
    }
}
