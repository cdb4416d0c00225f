/*
 * Action that, when performed by ActionExecutor, calls DialogUtils.openByIndex with the view's
 * context, the stored index and true.
 */
package app.autolink.text;

import com.cybenex.autolinklibrary.RichTextView;

import app.util.DialogUtils;
import app.common.action.ActionExecutor;

/**
 * 按索引点击后执行
 */
public class IndexCallback implements ActionExecutor.Action {
    public final RichTextView view;
    public final int index;

    public IndexCallback(RichTextView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void perform() {
        DialogUtils.openByIndex(RichTextView.getViewContext(view), index, true);
    }
}
