/*
 * Renders editable profile attributes as RecyclerView rows, choosing one of six holder classes
 * from each attribute's type string. getItemViewType maps the type to a number and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder then recomputes the
 * same number to cast the holder and fill it from the attribute. Bind also shows or clears a
 * required-field error from the attribute's isValid flag, and attaches click, text and focus
 * listeners that take the adapter and the row position. Radio and date rows instead attach their
 * change listeners once per holder and reach their row through the holder.
 */
package profile.edit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.R;
import app.ui.theme.ColorUtils;

import com.cybenex.settings.views.CustomDatePickerEditText;
import com.cybenex.settings.views.CustomEditProfileRadioGroup;
import com.cybenex.settings.views.CustomProfileEditText;
import com.cybenex.users.newmodels.UserProfileAttribute;

import java.util.ArrayList;

public class ProfileAttributeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the same list object the constructor received, so changes made through
     * getAttributes, such as radio selections, show up in the caller's list.
     */
    private ArrayList<UserProfileAttribute> attributes;
    private Context mContext;
    /**
     * Only stored here and handed out through getListener.
     */
    private AttributeChangeListener listener;

    public ProfileAttributeAdapter(ArrayList<UserProfileAttribute> attributes, Context mContext, AttributeChangeListener listener) {
        this.attributes = attributes;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v;
        // Each case must match a number from getItemViewType. Type 0 (TEXT, PHONE and unlisted
        // types) and -1 (no type) fall to default and get the plain text row. CHOICE (2) and
        // DROPDOWN (4) inflate the same layout but get different holder classes.
        switch (viewType) {
            case 1:
                v = inflater.inflate(R.layout.row_edit_profile_text, parent, false);
                return new TextAreaViewHolder(v);
            case 2:
                v = inflater.inflate(R.layout.row_profile_text_layout, parent, false);
                return new ChoiceViewHolder(v);
            case 4:
                v = inflater.inflate(R.layout.row_profile_text_layout, parent, false);
                return new DropdownViewHolder(v);
            case 3:
                v = inflater.inflate(R.layout.row_profile_datepicker_edittext_layout, parent, false);
                return new DatePickerViewHolder(v);
            case 6:
                v = inflater.inflate(R.layout.row_edit_profile_radiogroup_layout, parent, false);
                return new RadioGroupViewHolder(v);
            default:
                v = inflater.inflate(R.layout.row_edit_profile_text, parent, false);
                return new TextViewHolder(v);
        }
    }

    @Override
    public int getItemCount() {
        // Every attribute gets a row; none is filtered out by type.
        return attributes.size();
    }


    @Override
    public int getItemViewType(int position) {
        // -1 when the attribute type is not known; PHONE and unknown types use the plain text row
        if (attributes == null || attributes.isEmpty() ||
                TextUtils.isEmpty(attributes.get(position).getAttributeType())) {
            return -1;
        } else {
            // Type strings must match exactly, including case: "text" is not "TEXT" and reaches
            // the final return 0 like any unlisted type.
            if ("TEXT".equals(attributes.get(position).getAttributeType())) {
                return 0;
            } else if ("TEXTAREA".equals(attributes.get(position).getAttributeType())) {
                return 1;
            } else if ("CHOICE".equals(attributes.get(position).getAttributeType())) {
                return 2;
            } else if ("DATE".equals(attributes.get(position).getAttributeType())) {
                return 3;
            } else if ("DROPDOWN".equals(attributes.get(position).getAttributeType())) {
                return 4;
            } else if ("PHONE".equals(attributes.get(position).getAttributeType())) {
                return 0;
            } else if ("RADIO".equals(attributes.get(position).getAttributeType())) {
                return 6;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, including a failed cast, is printed, and the row keeps
        // whatever it showed before.
        try {
            // The type is recomputed from the attribute rather than read from the holder, so each
            // cast relies on the attribute's type at this position still matching the one the
            // holder was created for.
            switch (getItemViewType(position)) {
                case -1:
                case 0:
                    TextViewHolder viewHolder = (TextViewHolder) holder;
                    viewHolder.customProfileEditText.setData(attributes.get(position));
                    viewHolder.customProfileEditText.getEditText().addTextChangedListener(new ProfileTextWatcher(this, position, viewHolder));
                    viewHolder.customProfileEditText.getEditText().setOnFocusChangeListener(new ProfileFocusListener(this, position, viewHolder));
                    break;
                case 1:
                    TextAreaViewHolder textAreaViewHolder = (TextAreaViewHolder) holder;
                    textAreaViewHolder.customProfileEditText.setData(attributes.get(position));
                    textAreaViewHolder.customProfileEditText.getEditText().addTextChangedListener(new ProfileTextWatcher(this, position, textAreaViewHolder));
                    textAreaViewHolder.customProfileEditText.getEditText().setOnFocusChangeListener(new ProfileFocusListener(this, position, textAreaViewHolder));
                    break;
                case 2:
                    ChoiceViewHolder choiceViewHolder = (ChoiceViewHolder) holder;
                    // Title and content are filled only when the attribute has a label. An
                    // unlabeled choice row keeps its previous texts but still gets the click
                    // listener and the error below.
                    if (!TextUtils.isEmpty(attributes.get(position).getAttributeLabel())) {
                        String value = attributes.get(position).getAttributeLabel();
                        // Mandatory labels get " *" appended, with the star highlighted in red;
                        // for example "Gender" becomes "Gender *".
                        if (attributes.get(position).isMandatory()) {
                            value = !attributes.get(position).isMandatory() ? attributes.get(position).getAttributeLabel() : attributes.get(position).getAttributeLabel() + " *";
                            choiceViewHolder.tvTextTitle.setText(ColorUtils.highlight(value, "*", Color.RED));
                        } else {
                            choiceViewHolder.tvTextTitle.setText(value);
                        }

                        // The variable is reused to collect the labels of selected choices, joined
                        // by commas with no spaces. With A and C selected out of A, B, C the
                        // result is "A,C". Selected choices with an empty label are skipped.
                        value = null;
                        if (attributes.get(position).getChoices() != null && !attributes.get(position).getChoices().isEmpty()) {
                            for (UserProfileAttribute choices : attributes.get(position).getChoices()) {
                                if (choices.isSelected() && !TextUtils.isEmpty(choices.getAttributeLabel())) {
                                    if (!TextUtils.isEmpty(value)) {
                                        value = value + "," + choices.getAttributeLabel();
                                    } else {
                                        value = choices.getAttributeLabel();
                                    }
                                }
                            }
                        }
                        // With no selected labels, the content shows the select_the_item prompt
                        // built from the attribute label.
                        if (!TextUtils.isEmpty(value)) {
                            choiceViewHolder.setError(null);
                            choiceViewHolder.tvTextContent.setText(value);
                        } else {
                            choiceViewHolder.tvTextContent.setText(mContext.getString(R.string.select_the_item, attributes.get(position).getAttributeLabel()));
                        }
                    }
                    // The click listener is attached even when the label block was skipped, and it
                    // captures this bind's position.
                    choiceViewHolder.rootView.setOnClickListener(new ChoiceClickListener(this, position));
                    // This runs after the content step, so an invalid attribute shows the
                    // label_is_required error even when a selection was just shown and the error
                    // cleared above.
                    if (!attributes.get(position).isValid()) {
                        choiceViewHolder.setError(mContext.getString(R.string.label_is_required, attributes.get(position).getAttributeLabel()));
                    } else {
                        choiceViewHolder.setError(null);
                    }
                    break;
                case 4:
                    // Filled like the choice row above, including the label-only guard and the red
                    // star.
                    DropdownViewHolder dropdownViewHolder = (DropdownViewHolder) holder;
                    if (!TextUtils.isEmpty(attributes.get(position).getAttributeLabel())) {
                        String value = attributes.get(position).getAttributeLabel();
                        if (attributes.get(position).isMandatory()) {
                            value = !attributes.get(position).isMandatory() ? attributes.get(position).getAttributeLabel() : attributes.get(position).getAttributeLabel() + " *";
                            dropdownViewHolder.tvTextTitle.setText(ColorUtils.highlight(value, "*", Color.RED));
                        } else {
                            dropdownViewHolder.tvTextTitle.setText(value);
                        }
                        value = null;
                        if (attributes.get(position).getChoices() != null && !attributes.get(position).getChoices().isEmpty()) {
                            for (UserProfileAttribute choices : attributes.get(position).getChoices()) {
                                if (choices.isSelected() && !TextUtils.isEmpty(choices.getAttributeLabel())) {
                                    if (!TextUtils.isEmpty(value)) {
                                        value = value + "," + choices.getAttributeLabel();
                                    } else {
                                        value = choices.getAttributeLabel();
                                    }
                                }
                            }
                        } else if (!TextUtils.isEmpty(attributes.get(position).getPlaceholder())) {
                            value = attributes.get(position).getPlaceholder();
                        }
                        if (!TextUtils.isEmpty(value)) {
                            dropdownViewHolder.setError(null);
                            dropdownViewHolder.tvTextContent.setText(value);
                        } else {
                            dropdownViewHolder.tvTextContent.setText(mContext.getString(R.string.select_the_item, attributes.get(position).getAttributeLabel()));
                        }
                    }
                    dropdownViewHolder.rootView.setOnClickListener(new DropdownClickListener(this, position));
                    // As with choices, validity is applied last and overrides the clear done
                    // above.
                    if (!attributes.get(position).isValid()) {
                        dropdownViewHolder.setError(mContext.getString(R.string.label_is_required, attributes.get(position).getAttributeLabel()));
                    } else {
                        dropdownViewHolder.setError(null);
                    }
                    break;
                case 3:
                    DatePickerViewHolder datePickerViewHolder = (DatePickerViewHolder) holder;
                    // The attribute is set on the date field on every bind, while the label and
                    // stored date are written only for labeled attributes. The hint is set either
                    // way.
                    datePickerViewHolder.customDatePickerEditText.setAttribute(attributes.get(position));
                    if (!TextUtils.isEmpty(attributes.get(position).getAttributeLabel())) {
                        datePickerViewHolder.customDatePickerEditText.setLabel(attributes.get(position));
                        datePickerViewHolder.customDatePickerEditText.setDateToEditText(attributes.get(position));
                    }
                    datePickerViewHolder.customDatePickerEditText.setHint(attributes.get(position));
                    if (!attributes.get(position).isValid()) {
                        datePickerViewHolder.customDatePickerEditText.setError(mContext.getString(R.string.label_is_required, attributes.get(position).getAttributeLabel()));
                    } else {
                        datePickerViewHolder.customDatePickerEditText.setError(null);
                    }
                    break;
                case 6:
                    RadioGroupViewHolder radioGroupViewHolder = (RadioGroupViewHolder) holder;
                    // bound is false for a new or recycled holder. That first bind sets the error
                    // on the label with the select_the_item text and loads the options through
                    // setData. Later binds of the same holder only update the error, through
                    // radioGroup.setError with the label_is_required text.
                    if (!radioGroupViewHolder.bound) {
                        if (!attributes.get(position).isValid()) {
                            radioGroupViewHolder.radioGroup.getTvLabel().setError(mContext.getString(R.string.select_the_item, attributes.get(position).getAttributeLabel()));
                        } else {
                            radioGroupViewHolder.radioGroup.getTvLabel().setError(null);
                        }
                        if (!TextUtils.isEmpty(attributes.get(position).getAttributeLabel())) {
                            radioGroupViewHolder.radioGroup.setData(attributes.get(position));
                            // The holder is marked bound only when setData ran, so an unlabeled
                            // attribute goes through the first-bind branch again next time.
                            radioGroupViewHolder.bound = true;
                        }
                    } else {
                        if (!attributes.get(position).isValid()) {
                            radioGroupViewHolder.radioGroup.setError(mContext.getString(R.string.label_is_required, attributes.get(position).getAttributeLabel()));
                        } else {
                            radioGroupViewHolder.radioGroup.setError(null);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing the flag makes the next bind of this holder load options through setData again,
        // instead of only updating the error.
        if (holder instanceof RadioGroupViewHolder) {
            ((RadioGroupViewHolder) holder).bound = false;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it names a slot in the list rather than a particular
        // attribute.
        return position;
    }

    /**
     * Holder for view types 0 and -1. It uses the same layout as the text-area row, with its edit
     * text set to allow multiple lines.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        CustomProfileEditText customProfileEditText;

        TextViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            customProfileEditText = itemView.findViewById(R.id.customProfileEditText);
            // Only the inner edit text is null-checked; customProfileEditText itself must be
            // present in the layout, since it is used unchecked.
            if (customProfileEditText.getEditText() != null) {
                customProfileEditText.getEditText().setSingleLine(false);
            }
        }
    }

    /**
     * Holder for view type 1, built the same way as TextViewHolder with multi-line input.
     */
    class TextAreaViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        CustomProfileEditText customProfileEditText;

        TextAreaViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            customProfileEditText = itemView.findViewById(R.id.customProfileEditText);
            if (customProfileEditText.getEditText() != null)
                customProfileEditText.getEditText().setSingleLine(false);
        }
    }

    /**
     * Holder for DROPDOWN rows (type 4). It has a title, a content line, a next arrow made
     * visible, and an error line that stays hidden until setError receives text.
     */
    protected class DropdownViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView tvTextTitle;
        TextView tvErrorMessage;
        TextView tvTextContent;
        ImageView ivNext;

        DropdownViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvTextTitle = itemView.findViewById(R.id.tvTextTitle);
            tvErrorMessage = itemView.findViewById(R.id.tvErrorMessage);
            tvTextContent = itemView.findViewById(R.id.tvTextContent);
            ivNext = itemView.findViewById(R.id.ivNext);
            ivNext.setVisibility(View.VISIBLE);
            tvErrorMessage.setVisibility(View.GONE);
        }

        /**
         * A null or empty message hides the error line instead of showing it blank.
         */
        private void setError(String message) {
            if (TextUtils.isEmpty(message)) {
                tvErrorMessage.setVisibility(View.GONE);
            } else {
                tvErrorMessage.setVisibility(View.VISIBLE);
                tvErrorMessage.setText(message);
            }
        }
    }

    /**
     * Holder for CHOICE rows (type 2), set up the same way as the dropdown holder on the shared
     * layout.
     */
    protected class ChoiceViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView tvTextTitle;
        TextView tvErrorMessage;
        TextView tvTextContent;
        ImageView ivNext;

        ChoiceViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvTextTitle = itemView.findViewById(R.id.tvTextTitle);
            tvErrorMessage = itemView.findViewById(R.id.tvErrorMessage);
            tvTextContent = itemView.findViewById(R.id.tvTextContent);
            ivNext = itemView.findViewById(R.id.ivNext);
            ivNext.setVisibility(View.VISIBLE);
            tvErrorMessage.setVisibility(View.GONE);
        }

        private void setError(String message) {
            if (TextUtils.isEmpty(message)) {
                tvErrorMessage.setVisibility(View.GONE);
            } else {
                tvErrorMessage.setVisibility(View.VISIBLE);
                tvErrorMessage.setText(message);
            }
        }
    }

    /**
     * Holder for DATE rows (type 3).
     */
    class DatePickerViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        CustomDatePickerEditText customDatePickerEditText;

        DatePickerViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            customDatePickerEditText = itemView.findViewById(R.id.customDatePickerEditText);
            // The text watcher is attached once here, not on each bind, and gets the holder and
            // adapter rather than a position.
            if (customDatePickerEditText != null && customDatePickerEditText.getEditText() != null) {
                customDatePickerEditText.getEditText().addTextChangedListener(new DatePickerTextWatcher(this, ProfileAttributeAdapter.this));
            }
        }

    }

    /**
     * Holder for RADIO rows (type 6). bound records whether setData has loaded options into the
     * group since the holder was created or recycled.
     */
    class RadioGroupViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        CustomEditProfileRadioGroup radioGroup;
        private boolean bound = false;

        RadioGroupViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            radioGroup = itemView.findViewById(R.id.radioGroup);
            if (radioGroup.getRadioGroup() != null) {
                // The checked-change listener is created once per holder and finds its row through
                // getAdapterPosition only when a choice is checked.
                radioGroup.getRadioGroup().setOnCheckedChangeListener(new RadioChoiceListener(this, ProfileAttributeAdapter.this));
            }
        }
    }

    /**
     * Gives listeners in this package the adapter's own list object, so their edits change the
     * rows' data.
     */
    ArrayList<UserProfileAttribute> getAttributes() {
        return attributes;
    }

    /**
     * Returns null if the constructor was given null.
     */
    AttributeChangeListener getListener() {
        return listener;
    }

    public interface AttributeChangeListener {
        void onAttributeChanged(UserProfileAttribute attribute, int position);
    }
}
