package app.dashboard.adapters;

import android.view.View;

import com.cybenex.content.new_models.Content;

/**
 * A tap on a page of the featured carousel: hands its content item to the listener.
 */
public class ViewPagerClickHandler implements View.OnClickListener {

    public final ViewPagerAdapter adapter;
    public final int position;

    public ViewPagerClickHandler(ViewPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (ViewPagerAdapter.getListener(adapter) != null && position < ViewPagerAdapter.getItems(adapter).size()) {
            ViewPagerAdapter.getListener(adapter).onContentItemTapped((Content) ViewPagerAdapter.getItems(adapter).get(position), position);
        }
    }
}
