/*
 * Hands an answer's image to DragToDismissActivity when its media view is tapped. At tap time it
 * reads the answer at the stored position through AnswerAdapter.getAnswers. It copies that
 * answer's image id and url into a one-item MediaData list, then passes that list, the answer id,
 * the position and the row's ivAnswer view to DragToDismissActivity.start.
 */
package app.search.adapters;

import android.app.Activity;
import android.view.View;

import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.interactions.NewInteraction.models.AnswerModel;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

public class AnswerMediaClickListener implements View.OnClickListener {

    public final AnswerAdapter adapter;
    /**
     * Fixed when the listener is built at bind time, so if the list changes afterwards, a tap
     * reads whatever answer is now at this index.
     */
    public final int position;
    public final AnswerAdapter.AnswerViewHolder holder;

    public AnswerMediaClickListener(AnswerAdapter adapter, int position, AnswerAdapter.AnswerViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v){
        // Only media type 0 is passed on; a null image or any other type makes the tap do nothing.
        if (AnswerAdapter.getAnswers(adapter).get(position).getImage() != null && AnswerAdapter.getAnswers(adapter).get(position).getImage().getMediaType() == 0) {
            try {
                final ArrayList<MediaData> mediaList = new ArrayList<>();
                final MediaData mMediaSelected = new MediaData();
                mMediaSelected.setId(AnswerAdapter.getAnswers(adapter).get(position).getImage().getId());
                mMediaSelected.setUrl(AnswerAdapter.getAnswers(adapter).get(position).getImage().getUrl());
                mediaList.add(mMediaSelected);
                // The cast needs the row's context to be an Activity; any other context throws
                // ClassCastException, which the catch below logs.
                DragToDismissActivity.start((Activity) holder.itemView.getContext(), mediaList,
                        AnswerAdapter.getAnswers(adapter).get(position).getId(), position, holder.ivAnswer);

            } catch (Exception e) {
                // Any failure is logged and the tap is dropped without feedback.
                Utilities.Log(e);
            }
        }
    }
}
