/*
 * Reacts to each flag result for a post by showing a success toast and copying the returned
 * flagged state into the fragment's content. A failure, including a null content, is logged, and
 * the toast may already have appeared by then.
 */
package app.content.list;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.core.R;

import com.cybenex.content.new_models.Content;

public class FlagPostObserver implements Observer<Content> {

    private final ContentDetailFragment contentDetailFragment;

    public FlagPostObserver(ContentDetailFragment contentDetailFragment) {
        this.contentDetailFragment = contentDetailFragment;
    }

    @Override
    public void onChanged(Content content) {
      try {
          Toast.makeText(contentDetailFragment.getActivity(), contentDetailFragment.getContext().getResources().getString(R.string.success_flag_post), Toast.LENGTH_SHORT).show();
          contentDetailFragment.content.setFlagged(content.isFlagged());
      }catch (Exception e){
          contentDetailFragment.Log(e);
      }
    }
}
