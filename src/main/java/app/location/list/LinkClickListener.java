package app.location.list;

import android.view.View;

import app.UrlOpener;

public class LinkClickListener implements View.OnClickListener {
    public final LocationListAdapterHolder holder;


    public LinkClickListener(LocationListAdapterHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String url = holder.getLinkView().getUrl();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        UrlOpener.open(holder.getActivity(), url, "", false);
    }
}
