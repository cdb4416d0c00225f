package app.content.list;

import androidx.lifecycle.Observer;

import com.cybenex.content.new_models.Content;

/**
 * An item of the content list loaded again: for the calendar (action 23) it is offered to the calendar, else it
 * replaces the list's item with its id.
 */
public class ResultObserver implements Observer<Content> {

    public final ContentListFragment fragment;

    public ResultObserver(ContentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Content content) {
        if (content == null) {
            return;
        }
        try {
            if (ContentListFragment.isCalendarActionPending(fragment)) {
                fragment.calendarActionPending = false;
                fragment.onItemAction(3, content, -1);
                return;
            }
            for (int i = 0; i < fragment.contents.size(); i++) {
                if (fragment.contents.get(i) != null && fragment.contents.get(i).getId() == content.getId()) {
                    fragment.replaceContent(i, content);
                    break;
                }
            }
        } catch (Exception e) {
            ContentListFragment.reportError(fragment, e);
        }
    }
}
