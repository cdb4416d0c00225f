/*
 * Sort bar for a location list. It inflates its own layout, and a tap on the sort row opens a
 * SortMenuFragment offering alphabetical and distance sorting. The menu appears only after
 * setAppCompatActivity supplies an activity, and a SwipeRefreshListener set through setmListener
 * is passed on to the menu. setSelectedSort records the chosen Sort, reveals the header and shows
 * its label. Of the two menu entries, the one whose id matches is marked selected.
 */
package com.cybenex.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.common.click.ClickListenerWrapper;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import sdk.core.ui.fragment.SortMenuFragment;
import sdk.core.ui.listener.SwipeRefreshListener;
import sdk.core.widget.ViewLocationSortClickListener;

import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;

public class ViewLocationSort extends RelativeLayout {
    public TextView tv_sticky_header_title;
    public ImageView iv_sticky_header_title;
    public Sort selectedSort;
    public AppCompatActivity appCompatActivity;
    public View dividerTop;
    public View dividerBottom;
    public RelativeLayout rlSortLayout;
    public SwipeRefreshListener mListener;

    /**
     * Ids for the two sort options; value is the id written into each Sort and compared with
     * selectedSort.
     */
    public enum SortType {
        Alphabet(0), Distance(1);

        public int value;

        private SortType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
    public ViewLocationSort(Context context) {
        this(context, null);
    }

    /**
     * The constructors chain down to the four-argument form, passing -1 for each missing style
     * argument; only that form inflates the views.
     */
    public ViewLocationSort(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewLocationSort(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public static void openSortMenu(ViewLocationSort sort) {
        sort.showSortMenu();
    }

    /**
     * Inflating with this as root attaches the layout to this view and returns this view. The
     * lookups on view and the direct findViewById for dividerBottom therefore search the same
     * tree. Taps on the sort row pass through a click wrapper to a listener holding this view.
     */
    public final void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(
                LayoutRes.layout_view_location_sort, this);
        dividerTop=view.findViewById(IdRes.dividerTop);
        rlSortLayout=(RelativeLayout)view.findViewById(IdRes.rlSortLayout);
        iv_sticky_header_title = (ImageView) view.findViewById(IdRes.iv_sticky_header_title);
        tv_sticky_header_title = (TextView) view.findViewById(IdRes.tv_sticky_header_title);
        dividerBottom=findViewById(IdRes.dividerBottom);
        rlSortLayout.setOnClickListener(new ClickListenerWrapper(new ViewLocationSortClickListener(this)));
    }

    public ViewLocationSort(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Builds a fresh list each time, Alphabet first and then Distance, so the selected flags match
     * selectedSort at the moment of opening. Nothing happens without an activity. The listener is
     * attached right after show, and only when one is set.
     */
    public final void showSortMenu(){

        FragmentManager fm;
        ArrayList<Sort> sortArrayList=new ArrayList<>();
        sortArrayList.add(getAlphabetSort());
        sortArrayList.add(getDistanceSort());
        SortMenuFragment menu =SortMenuFragment.newInstance(sortArrayList);

        if(appCompatActivity!=null) {
            fm=appCompatActivity.getSupportFragmentManager();
            menu.show(fm, "Menus");
            if(mListener!=null) {
                menu.setListener(mListener);
            }
        }



    }

    /**
     * Also makes the sort row clickable, so the menu can be opened once the header is shown.
     */
    public void showStickyHeader(){
        tv_sticky_header_title.setVisibility(VISIBLE);
        iv_sticky_header_title.setVisibility(VISIBLE);
        rlSortLayout.setClickable(true);
    }

    /**
     * Marks the entry selected only when a sort is chosen and its id is 0. With a selectedSort id
     * of 1 this entry stays unselected and the distance entry is selected instead.
     */
    public Sort getAlphabetSort(){
        Sort sort=new Sort();
        sort.setId(SortType.Alphabet.value());
        if(selectedSort!=null)
        if(selectedSort.getId()==SortType.Alphabet.value())
        {
            sort.setSelected(true);
        }

        sort.setLabel(getContext().getString(StringIds.sort_alphabet));
        return sort;
    }

    public AppCompatActivity getAppCompatActivity() {
        return appCompatActivity;
    }

    /**
     * Same rule as getAlphabetSort, matching id 1.
     */
    public Sort getDistanceSort(){
        Sort sort=new Sort();
        sort.setId(SortType.Distance.value());
        if(selectedSort!=null)
        if(selectedSort.getId()==SortType.Distance.value())
        {
            sort.setSelected(true);
        }

        sort.setLabel(getContext().getString(StringIds.sort_distance));
        return sort;

    }

    public Sort getSelectedSort() {
        return selectedSort;
    }

    public SwipeRefreshListener getmListener() {
        return mListener;
    }

    public void setAppCompatActivity(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    public void setDividerTopVisibility(int visibility) {
        if(dividerTop!=null) {
            dividerTop.setVisibility(visibility);
        }
    }



    /**
     * The header is shown even for null. The title text changes only for a non-null sort and
     * otherwise keeps its previous label.
     */
    public void setSelectedSort(Sort selectedSort) {
        showStickyHeader();
        this.selectedSort = selectedSort;
        if(selectedSort!=null) {
            if (tv_sticky_header_title != null) {
                tv_sticky_header_title.setText(selectedSort.getLabel());
            }
        }
    }

    public void setmListener(SwipeRefreshListener mListener) {
        this.mListener = mListener;
    }
}
