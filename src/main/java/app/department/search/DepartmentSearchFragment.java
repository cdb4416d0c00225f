/*
 * Shows a paged department list and a paged department search, one at a time, and lets the user
 * pick departments from them. init wires the two RecyclerViews and their scroll listeners,
 * observes the view model and asks for the first list page. showDepartments, showSearchResults,
 * showLoadState and showLoadError take in pages and load states, and loadNextDepartmentPage and
 * loadNextSearchPage request more by offset. The picks live in selectedDepartments, seeded from
 * the arguments newInstance writes, shown in a horizontal strip and handed to the host activity on
 * Done or, in PICK_SINGLE mode, on the first tap. A page offset of zero makes the next delivered
 * page replace its list instead of extending it.
 */
package app.department.search;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.client.R;
import app.api.LoadState;
import app.base.BaseFragment;
import app.chat.ui.SearchFragment;
import app.ui.theme.ColorUtils;
import app.search.adapters.DepartmentAdapter;
import core.sdk.survey.interaction.adapter.DepartmentAdapter.RemoveListener;
import app.client.interaction.search.viewmodels.DepartmentSearchViewModel;
import app.client.interaction.search.viewmodels.DepartmentSearchViewModelFactory;
import app.common.click.ClickListenerWrapper;

import com.cybenex.base.model.Department;
import com.cybenex.interactions.NewInteraction.activities.SearchDepartmentListActivity.SearchMode;
import com.cybenex.interactions.NewInteraction.customview.HorizontalDepartmentListView;
import com.cybenex.util.Utilities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DepartmentSearchFragment
        extends BaseFragment<DepartmentSearchViewModel>
        implements DepartmentAdapter.DepartmentSelectListener, SearchFragment.SearchCallback, SwipeRefreshLayout.OnRefreshListener,
        RemoveListener, View.OnClickListener {
    /**
     * Without an extra_action argument the fragment stays in this mode, where taps neither pick
     * nor report anything.
     */
    private SearchMode searchMode = SearchMode.SEARCH_ONLY;
    private DepartmentsSelectedListener listener;
    /**
     * Accumulated department list pages; the same list object backs departmentAdapter, so it is
     * cleared and refilled in place, never replaced.
     */
    private ArrayList<Department> departments;
    /**
     * Current picks; null only when the fragment was created without arguments, which
     * updateSelectedView tolerates.
     */
    private ArrayList<Department> selectedDepartments;
    private RecyclerView listRecyclerView, searchRecyclerView;
    private DepartmentAdapter departmentAdapter, searchAdapter;
    private HorizontalDepartmentListView recognizedUserList;
    private View divider;
    private Button doneButton;
    /**
     * An item offset rather than a page number: loadNextDepartmentPage sets it to the count
     * already shown, e.g. 20 after one page of 20.
     */
    private int departmentPage = 0;
    /**
     * searchPage is the search offset, like departmentPage; maxDepartments caps PICK mode and
     * defaults to 0, which allows only deselecting.
     */
    private int searchPage = 0, maxDepartments = 0, selectedItemAttributeId = -1;
    private ArrayList<Department> searchResults;
    /**
     * query keeps even one-character input, which is enough to stop isLoaded counting the
     * department list.
     */
    private String query = "", hint = "";
    private TextView tvHint;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar progressBar;

    public DepartmentSearchFragment() {
    }

    private void observeDepartmentList() throws Exception {
        // Observers are tied to the view lifecycle, so updates stop when the view is destroyed and
        // restart with a new one.
        viewModel.departmentList().observe(getViewLifecycleOwner(), new DepartmentListObserver(this));
    }

    private void observeSelectedDepartments() throws Exception {
        viewModel.selectedDepartments().observe(getViewLifecycleOwner(), new SelectedDepartmentsObserver(this));
    }

    private void observeRecognizedUsers() throws Exception {
        viewModel.recognizedUsers().observe(getViewLifecycleOwner(), new RecognizedUsersObserver(this));
    }

    private void observeSearchErrors() throws Exception {
        viewModel.searchErrors().observe(getViewLifecycleOwner(), new SearchErrorObserver(this));
    }

    @Override
    public Class<DepartmentSearchViewModel> getViewModelClass() {
        return DepartmentSearchViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // Passes the same arguments bundle that newInstance filled, so the view model sees those
        // extras too.
        return new DepartmentSearchViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    private void observeSearchPages() throws Exception {
        viewModel.searchPages().observe(getViewLifecycleOwner(), new SearchPagesObserver(this));
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_department_search;
    }

    private void init() throws Exception {
        mSwipeRefreshLayout = view.findViewById(R.id.sReFreshLayout);

        tvHint = view.findViewById(R.id.tvHint);
        doneButton = view.findViewById(R.id.btnDone);
        divider = view.findViewById(R.id.layout_divider);

        listRecyclerView = view.findViewById(R.id.rvList);
        recognizedUserList = view.findViewById(R.id.rvRecognizedUserList);
        progressBar = view.findViewById(R.id.progress_bar);
        // The layout may lack a progress bar, so every later use checks for null.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
        }
        departments = new ArrayList<Department>();
        searchResults = new ArrayList<Department>();
        // The adapters wrap the department and search lists themselves, so changes to those lists
        // need a notify or updateItem call to show.
        departmentAdapter = new DepartmentAdapter(this, departments, getToolbarBackgroundColor(), getToolbarForegroundColor(), true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        listRecyclerView.setLayoutManager(linearLayoutManager);
        listRecyclerView.setAdapter(departmentAdapter);

        searchRecyclerView = view.findViewById(R.id.rvSearch);
        searchAdapter = new DepartmentAdapter(this, searchResults, getToolbarBackgroundColor(), getToolbarForegroundColor(), true, true);
        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(getActivity());
        searchRecyclerView.setLayoutManager(searchLayoutManager);
        searchRecyclerView.setAdapter(searchAdapter);
        // Each RecyclerView gets its own scroll listener with its own layout manager, keeping list
        // and search paging apart.
        listRecyclerView.addOnScrollListener(new DepartmentScrollListener(this, linearLayoutManager));
        searchRecyclerView.addOnScrollListener(new SearchScrollListener(this, searchLayoutManager));
        observeSearchPages();
        observeDepartmentList();
        observeRecognizedUsers();
        observeSelectedDepartments();
        observeSearchErrors();
        // Observers are registered before the first request so its results are not missed.
        viewModel.loadDepartmentPage(departmentPage);

        // Reflects the picks passed in through the arguments before any list data arrives.
        updateSelectedView();
        updateHint();

        mSwipeRefreshLayout.setOnRefreshListener(this);

        doneButton.setOnClickListener(new ClickListenerWrapper(this));

        TextView tvTryAgain = view.findViewById(R.id.tvTryAgain);
        tvTryAgain.setOnClickListener(new TryAgainClickListener(this));

    }

    // The department list only counts as loaded while no search query is active.
    @Override
    public boolean isLoaded() {
        return (departments != null && !departments.isEmpty() && TextUtils.isEmpty(query))
                || (searchResults != null && !searchResults.isEmpty());
    }

    @Override
    public void onFirstLoad() throws Exception {

    }

    public void onInitialized() throws Exception {

    }

    public void searchDepartments(String search) {
        try {
            hideEmptyState();
            query = search;
            // Blank or one-character input (after trimming) drops the search results and shows the
            // full list with pull-to-refresh enabled again.
            if (TextUtils.isEmpty(search.trim()) || search.trim().length() < 2) {
                searchResults.clear();
                handleLoadingState(LoadState.LOADING_COMPLETED);
                mSwipeRefreshLayout.setEnabled(true);
                searchRecyclerView.setVisibility(View.GONE);
                listRecyclerView.setVisibility(View.VISIBLE);
            } else if (search.trim().length() >= 2) {
                // Two or more trimmed characters restart the search at offset 0, so the first
                // results page replaces the old ones; the untrimmed text is sent.
                searchPage = 0;
                viewModel.search(search, searchPage);
                searchRecyclerView.setVisibility(View.VISIBLE);
                listRecyclerView.setVisibility(View.GONE);

            }
        } catch (Exception exp) {
            // A null search throws at trim() after query is set, and lands here.
            Log(exp);
        }
    }

    @Override
    public void reload() {
        // Reload only when the currently relevant list is empty.
        if (isLoaded()) {
            return;
        }
        hideEmptyState();
        // Mirrors searchDepartments: a query shorter than two trimmed characters means the
        // department list is the one to reload.
        if (TextUtils.isEmpty(query) || query.trim().length() < 2) {
            departmentPage = 0;
            viewModel.loadDepartmentPage(departmentPage);
        } else {
            searchPage = 0;
            viewModel.search(query, searchPage);
        }
    }

    private void loadDepartmentsAsync(final List<Department> departments) throws Exception {
        // Runs the task on the IO scheduler and delivers its completion to the subscriber on the
        // main thread, where views may be touched.
        io.reactivex.Completable.fromAction(new LoadDepartmentsTask(this, departments))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadDepartmentsSubscriber(this));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always reloads the department list from offset 0 and empties both lists
        // first.
        departmentPage = 0;
        try {
            departments.clear();
            searchResults.clear();
            departmentAdapter.notifyDataSetChanged();
            searchAdapter.notifyDataSetChanged();
            showLoader();
        } catch (Exception exp) {
            exp.printStackTrace();
            Utilities.Log(exp);
        }
        // Outside the try, so the reload is requested even when clearing or the loader fails.
        viewModel.loadDepartmentPage(departmentPage);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host activity that implements the interface is used; otherwise listener stays
        // null and Done and single picks only log.
        if (context instanceof DepartmentsSelectedListener) {
            listener = (DepartmentsSelectedListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == doneButton) {
            if (listener != null) {
                // Hands over the live selectedDepartments list itself.
                listener.onDepartmentsSelected(selectedDepartments);
            } else {
                Log(String.format("%1$s is not Implemented!", DepartmentsSelectedListener.class.getName()));
            }
        }
    }

    public static DepartmentSearchFragment newInstance(SearchMode searchMode, ArrayList<Department> recipients, String hint, int max) {
        Bundle bundle = new Bundle();
        // Stored by enum name; onCreate turns it back with valueOf, which throws for a name that
        // is not a SearchMode constant.
        bundle.putString("extra_action", searchMode.name());
        // These recipients become the initial picks in onCreate.
        bundle.putParcelableArrayList("extra_department_list", recipients);
        bundle.putInt("extra_max_departments", max);
        bundle.putString("extra_hint_text", hint);
        DepartmentSearchFragment departmentSearchActivity = new DepartmentSearchFragment();
        departmentSearchActivity.setArguments(bundle);
        return departmentSearchActivity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default: SEARCH_ONLY, no picks list, a cap of 0
        // and an empty hint.
        if (getArguments() == null) {
            return;
        }
        String action = getArguments().getString("extra_action");
        selectedDepartments = getArguments().getParcelableArrayList("extra_department_list");
        if (selectedDepartments == null) {
            selectedDepartments = new ArrayList<Department>();
        }
        maxDepartments = getArguments().getInt("extra_max_departments", 0);
        // May be null; updateHint treats null like empty and hides the hint view.
        hint = getArguments().getString("extra_hint_text");
        // Read but not stored; selectedItemAttributeId keeps its default.
        getArguments().getInt("extra_department_selected_item_attribute_id", -1);
        if (!TextUtils.isEmpty(action)) {
            searchMode = SearchMode.valueOf(action);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            init();

        } catch (Exception exp) {
            // init failures are only logged and the view is still returned, so later fields may be
            // null, which onViewCreated checks for.
            Log(String.format("Class name : %1$s, %2$s", DepartmentSearchFragment.class.getName(), exp.getMessage()));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (doneButton != null) {
            ColorUtils.applyButtonColors(doneButton, ColorUtils.getBackgroundColor(getContext()), ColorUtils.getTextColor(getContext()));
        }

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeColors(getToolbarBackgroundColor());
        }
    }

    private void handleLoadingState(LoadState loadState) throws Exception {
        switch (loadState) {
            // The choice depends on isLoaded, so it follows whichever list the current query makes
            // relevant.
            case LOADING:
                // Full loader on an empty list, small progress bar otherwise; none while swipe-refreshing.
                if (!isLoaded()) {
                    if (mSwipeRefreshLayout != null) {
                        if (!mSwipeRefreshLayout.isRefreshing()) {
                            showLoader();
                        }
                    } else {
                        showLoader();
                    }
                } else {
                    if (mSwipeRefreshLayout != null) {
                        if (!mSwipeRefreshLayout.isRefreshing() && progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            // Hides both indicators, since either kind may have been shown; any other state does
            // nothing here.
            case LOADING_COMPLETED:
                hideLoader();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void updateSelectedView() throws Exception {
        if (selectedDepartments == null || selectedDepartments.isEmpty()) {
            recognizedUserList.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the divider's space in the layout.
            divider.setVisibility(View.INVISIBLE);
        } else {
            // The fragment itself is passed along with the picks.
            recognizedUserList.setDepartmentList(selectedDepartments, this);
            recognizedUserList.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }

    }

    private void updateHint() {
        if (TextUtils.isEmpty(hint)) {
            tvHint.setVisibility(View.GONE);
        } else {
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText(hint);
        }

    }

    @Override
    public void onDepartmentClick(int position, Department department) {
        try {
            // PICK toggles the tapped row of the department list, limited by canSelectDepartment;
            // SEARCH_ONLY ignores the tap.
            if (searchMode == SearchMode.PICK) {
                if (canSelectDepartment(department)) {
                    // The selected flag is read from departments at position, while the cap check
                    // used the department argument.
                    if (departments.get(position).isSelected()) {
                        departments.get(position).setSelected(false);
                        selectedDepartments.remove(department);
                    } else {
                        departments.get(position).setSelected(true);
                        selectedDepartments.add(department);
                    }

                    departmentAdapter.updateItem(position);
                    updateSelectedView();
                }
            } else if (searchMode == SearchMode.PICK_SINGLE) {
                // PICK_SINGLE replaces all picks with this one department and reports at once.
                department.setSelected(true);
                selectSingleDepartment(department);
            }
        } catch (Exception exp) {
            Log(exp);
        }
    }

    @Override
    public void onDepartmentRemoved(int position, Department department) {
        try {
            // Only PICK_SINGLE takes the department out of the picks here, matching it by id
            // through unpick.
            if (searchMode == SearchMode.PICK_SINGLE) {
                department.setSelected(false);
                unpick(department);
            }

            // Both saves run in the background and do not block the UI update below.
            saveRecentDepartment(department);
            saveDepartmentSelection(department);

            // Only Done and the divider are hidden when the picks run out; the strip itself is
            // left as it is.
            if (selectedDepartments.isEmpty()) {
                doneButton.setVisibility(View.GONE);
                divider.setVisibility(View.INVISIBLE);
            }
        } catch (Exception exp) {
            Log(String.format("Class name : %1$s, %2$s", DepartmentSearchFragment.class.getName(), exp.getMessage()));
        }
    }

    private void saveRecentDepartment(final Department department) {
        io.reactivex.Completable.fromAction(new SaveRecentDepartmentTask(this, department))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveRecentDepartmentSubscriber(this));
    }

    @Override
    public void onDepartmentLongClick(int position, Department department) {
        try {
            // Like onDepartmentClick, but indexes searchResults and searchAdapter, and also
            // records the department as recent.
            if (searchMode == SearchMode.PICK) {
                if (canSelectDepartment(department)) {
                    if (searchResults.get(position).isSelected()) {
                        searchResults.get(position).setSelected(false);
                        selectedDepartments.remove(department);
                    } else {
                        searchResults.get(position).setSelected(true);
                        selectedDepartments.add(department);
                    }
                    searchAdapter.updateItem(position);
                    updateSelectedView();
                    saveRecentDepartment(department);
                }
            } else if (searchMode == SearchMode.PICK_SINGLE) {
                department.setSelected(true);
                selectSingleDepartment(department);
            }
        } catch (Exception exp) {
            Log(exp);
        }
    }

    private boolean canSelectDepartment(Department req) {
        // Deselecting is always allowed. Otherwise the count must be under the cap: with
        // maxDepartments 3 and 3 picks, a fourth shows the toast and returns false.
        if (req != null && req.isSelected()) {
            return true;
        } else if (selectedDepartments != null && selectedDepartments.size() < maxDepartments) {
            return true;
        } else {
            Toast.makeText(getActivity(), getString(R.string.max_department_select, maxDepartments), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private void selectSingleDepartment(Department department) {
        if (listener != null) {
            // The list is cleared and refilled in place, so holders of the same list see the
            // single pick.
            selectedDepartments.clear();
            selectedDepartments.add(department);
            listener.onDepartmentsSelected(selectedDepartments);
        } else {
            Log(String.format("%1$s is not Implemented!", DepartmentsSelectedListener.class.getName()));
        }
    }

    private void saveDepartmentSelection(final Department department) {
        io.reactivex.Completable.fromAction(new SaveDepartmentSelectionTask(this, department))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveDepartmentSelectionSubscriber(this));

    }


    @Override
    public void onPermissionGranted(int requestCode) {

    }

    public void onSearchClosed() {

    }

    /**
     * A page of the department list loaded: the first page starts the list again; what is picked shows checked.
     */
    public void showDepartments(List<Department> page) {
        try {
            // Offset 0 marks a first page, from init, reload or pull-to-refresh, so the old list
            // is replaced.
            if (departmentPage == 0) {
                departments.clear();
            }
            departments.addAll(page);
            mSwipeRefreshLayout.setRefreshing(false);
            // The whole accumulated list, not only the new page, goes to the background task.
            loadDepartmentsAsync(departments);
            // The empty state is skipped while a query is set, since the search list is then the
            // one shown.
            if (departments.isEmpty() && TextUtils.isEmpty(query)) {
                showEmptyState();
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * A page of search results loaded: the first page starts the results again.
     */
    public void showSearchResults(List<Department> page) {
        try {
            if (searchPage == 0) {
                searchResults.clear();
            }
            searchResults.addAll(page);
            // Pull-to-refresh stays off while results are shown; searchDepartments enables it
            // again when the query becomes too short.
            mSwipeRefreshLayout.setEnabled(false);
            loadDepartmentsAsync(searchResults);
            if (searchResults.isEmpty()) {
                showEmptyState();
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    public void showLoadState(LoadState state) {
        try {
            handleLoadingState(state);
        } catch (Exception e) {
            Log(e);
        }
    }

    /** The list or the search failed: the error shows (in place of the list when nothing is shown). */
    public void showLoadError(Throwable throwable) {
        mSwipeRefreshLayout.setRefreshing(false);
        handleError(throwable);
    }

    /** Loads the next page of the list, from the departments shown so far. */
    public void loadNextDepartmentPage() {
        // The offset is the number already shown; with 0 shown it is 0 and the next page replaces
        // the list as a first page.
        departmentPage = departments.size();
        viewModel.loadDepartmentPage(departmentPage);
    }

    /** Loads the next page of the search results. */
    public void loadNextSearchPage() {
        searchPage = searchResults.size();
        viewModel.search(query, searchPage);
    }

    /** Marks the departments that are picked as selected, the others not. */
    public void markSelected(List<Department> list) {
        // Matching is by id, so a different Department object for a picked department still shows
        // as selected.
        for (Department department : list) {
            if (department == null) {
                continue;
            }
            boolean selected = false;
            for (Department picked : selectedDepartments) {
                if (picked.getId() == department.getId()) {
                    selected = true;
                }
            }
            department.setSelected(selected);
        }
    }

    /** Takes the department out of the picks. */
    public void unpick(Department department) {
        // Walks backwards so removing an index does not shift entries still to be checked; ids
        // [5,7,5] with 5 removed leave [7].
        for (int i = selectedDepartments.size() - 1; i >= 0; i--) {
            if (selectedDepartments.get(i).getId() == department.getId()) {
                selectedDepartments.remove(i);
            }
        }
    }

    /** Shows the lists and the picks again. */
    public void refreshLists() {
        try {
            // Both lists are marked, since the shown one is not tracked here.
            markSelected(departments);
            markSelected(searchResults);
            departmentAdapter.notifyDataSetChanged();
            searchAdapter.notifyDataSetChanged();
            updateSelectedView();
        } catch (Exception e) {
            Log(e);
        }
    }

    public ArrayList<Department> getSelectedDepartments() {
        // Returns the live list the fragment edits, not a copy; the same holds for getDepartments.
        return selectedDepartments;
    }

    public ArrayList<Department> getDepartments() {
        return departments;
    }

    public String getQuery() {
        return query;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    /**
     * Implemented by the host activity, which receives the live picks list on Done or on a single
     * pick.
     */
    public interface DepartmentsSelectedListener {
        void onDepartmentsSelected(ArrayList<Department> departments);
    }
}
