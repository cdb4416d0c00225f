/*
 * Builds or reuses a list row for one mention suggestion, filling in the person's name and
 * picture.
 */
package app.core.feed.suggestions;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;

import com.bumptech.glide.Glide;
import com.cybenex.socialfeed.models.Person;

/**
 * Makes the row of a mention suggestion: the person's picture and name.
 */
public class SuggestionsListBuilder {

    public View getView(Person person, View convertView, ViewGroup parent) {
        // A given convertView is reused as it is; otherwise a new row is inflated without
        // attaching it to the parent.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_mention_suggestion, parent, false);
        TextView name = view.findViewById(IdRes.tvName);
        ImageView avatar = view.findViewById(IdRes.ivAvatar);
        name.setText(person.getFullName());
        if (!TextUtils.isEmpty(person.getImageUrl())) {
            Glide.with(view.getContext()).load(person.getImageUrl()).placeholder(DrawableIds.ic_user_placeholder).into(avatar);
        } else {
            // Setting the placeholder also clears a picture left on a reused row by an earlier
            // person.
            avatar.setImageResource(DrawableIds.ic_user_placeholder);
        }
        return view;
    }
}
