/*
 * Adapter over dropdown answers that uses one bind routine for both the closed view and the
 * dropdown rows. bind inflates the given row layout only when no view is recycled, and caches the
 * title and image views in an AnswerViewHolder stored as the view's tag. It then refills them for
 * the answer at each position. An answer image with a url is loaded through ImageLoader and given
 * a click listener built from this adapter, the position and the holder; otherwise the image view
 * is hidden.
 */
package app.search.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.IdRes;
import app.core.image.ImageLoader;

import com.cybenex.interactions.NewInteraction.models.AnswerModel;

import java.util.List;

/**
 * The answers of a dropdown question, each shown by its title in the given row layout, with its image when
 * it has one (a tap on the image opens it full screen).
 */
public class AnswerAdapter extends ArrayAdapter<AnswerModel> {

    public final int resource;
    public final List<AnswerModel> answers;

    public AnswerAdapter(Context context, int resource, List<AnswerModel> answers) {
        super(context, resource, answers);
        this.resource = resource;
        // Kept so that the static getAnswers can return the list this adapter was built with.
        this.answers = answers;
    }

    public static List<AnswerModel> getAnswers(AnswerAdapter adapter) {
        return adapter.answers;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return bind(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return bind(position, convertView, parent);
    }

    public final View bind(int position, View convertView, ViewGroup parent) {
        AnswerViewHolder holder;
        if (convertView == null) {
            holder = new AnswerViewHolder(LayoutInflater.from(getContext()).inflate(resource, parent, false));
            holder.itemView.setTag(holder);
        } else {
            // A recycled view is assumed to have been inflated by this method, because its tag is
            // cast straight to AnswerViewHolder.
            holder = (AnswerViewHolder) convertView.getTag();
        }
        AnswerModel answer = getItem(position);
        // A null item shows an empty title rather than the recycled row's old text.
        holder.tvTitle.setText(answer != null ? answer.getTitle() : "");
        // Both branches set visibility because a recycled row may still show the previous answer's
        // image. The image needs a non-null image object and a non-null url; otherwise it is gone.
        if (answer != null && answer.getImage() != null && answer.getImage().getUrl() != null) {
            holder.ivAnswer.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(getContext(), answer.getImage().getUrl(), holder.ivAnswer);
            holder.ivAnswer.setOnClickListener(new AnswerMediaClickListener(this, position, holder));
        } else {
            holder.ivAnswer.setVisibility(View.GONE);
        }
        return holder.itemView;
    }

    public static class AnswerViewHolder {
        public final View itemView;
        public final TextView tvTitle;
        public final ImageView ivAnswer;

        public AnswerViewHolder(View itemView) {
            this.itemView = itemView;
            tvTitle = itemView.findViewById(IdRes.tvAnswerTitle);
            ivAnswer = itemView.findViewById(IdRes.ivAnswer);
        }
    }
}
