package app.location.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view showing a web address, which it keeps for a tap to open.
 */
public class LinkTextView extends AppCompatTextView {

    public String url = "";

    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
        setText(this.url);
    }

    public String getUrl() {
        return url;
    }
}
