/*
 * A bottom-sheet dialog that shows a points value, checks it against an available balance when one
 * is given, and hands the chosen number to a listener. newInstance packs the starting points,
 * balance and user count into the arguments, onCreate reads them back into fields, and
 * onCreateView inflates the layout and calls bindViews to fill the views and wire up input
 * handling. A balance of -1 turns off the balance rows, the range filter and the text watcher.
 * sendPoints parses the edit field and reports the value through mListener, which onAttach takes
 * from the host context.
 */
package app.engagement.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.IdRes;
import app.LayoutRes;
import app.StyleRes;

import com.cybenex.util.Utilities;

public class AddPointsDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    public long addedPoints;
    public int userCount;
    /**
     * A value of -1 means no balance is known. bindViews then hides both balance rows and installs
     * no filter or watcher.
     */
    public int totalPoints;
    /**
     * Set in onAttach from the host context. If the host does not implement PointsListener it
     * stays null, and sendPoints then reports nothing.
     */
    public PointsListener mListener;

    public EditText edtEnterPoints;

    public TextView mTxtPointsMessageLabel;
    public TextView mTxtErrorMessage;
    public TextView tvDeduction;
    public TextView tvAvailable;

    public LinearLayout llDeduction;
    public LinearLayout llAvailable;

    public Button btnDone;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of this dialog.
     */
    public static AddPointsDialog newInstance(long addedPoints, int totalPoints, int userCount) {
        AddPointsDialog fragment = new AddPointsDialog();
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads. If the arguments are missing, all three
        // fields stay 0, so totalPoints is 0 rather than -1.
        args.putLong("added_points", addedPoints);
        args.putInt("extra_number_of_users", userCount);
        args.putInt("totalPoints", totalPoints);
        fragment.setArguments(args);
        return fragment;
    }

    public AddPointsDialog() {
    }

    public final void bindViews(View rootView) {
        mTxtPointsMessageLabel = rootView.findViewById(IdRes.mTxtPointsMessageLabel);
        mTxtErrorMessage = rootView.findViewById(IdRes.mTxtErrorMessage);
        llDeduction = rootView.findViewById(IdRes.llDeduction);
        llAvailable = rootView.findViewById(IdRes.llAvailable);
        tvDeduction = rootView.findViewById(IdRes.tvDeduction);
        tvAvailable = rootView.findViewById(IdRes.tvAvailable);
        btnDone = rootView.findViewById(IdRes.btnDone);

        edtEnterPoints = rootView.findViewById(IdRes.edtEnterPoints);
        // Example: addedPoints 50, userCount 3 and totalPoints 120 give a deduction of 150. That
        // is more than 120, so the error shows and Done is hidden.
        if (totalPoints != -1) {
            tvAvailable.setText(": " + totalPoints);
            long deductionPoints;
            // With no user count, the points count as a single deduction, and the per-user
            // deduction row is hidden.
            if (userCount == 0) {
                deductionPoints = addedPoints;
                llDeduction.setVisibility(View.GONE);
            }else {
                // addedPoints is a long, so the product is computed in long arithmetic.
                deductionPoints = userCount * addedPoints;
                llDeduction.setVisibility(View.VISIBLE);
                tvDeduction.setText(": " + deductionPoints);
            }
            if(deductionPoints > totalPoints)
                showError(true);
            else
                showError(false);
        } else {
            llDeduction.setVisibility(View.GONE);
            llAvailable.setVisibility(View.GONE);
        }

        edtEnterPoints.setText(addedPoints + "");
        // Places the cursor after the prefilled digits.
        edtEnterPoints.setSelection(edtEnterPoints.getText().toString().length());

        if (totalPoints != -1) {
            // Limits typed input to whole numbers from 0 up to the available balance.
            edtEnterPoints.setFilters(new InputFilter[]{new PointsInputFilter(0, totalPoints)});
            edtEnterPoints.addTextChangedListener(new AddPointsTextWatcher(AddPointsDialog.this));
        }

        btnDone.setOnClickListener(new AddPointsDoneClickListener(this));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The error text and the Done button are never both visible, so an over-budget value cannot be
     * confirmed.
     */
    public final void showError(boolean needToShow){
        if(needToShow){
            mTxtErrorMessage.setVisibility(View.VISIBLE);
            btnDone.setVisibility(View.GONE);
        }else {
            mTxtErrorMessage.setVisibility(View.GONE);
            btnDone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty or blank field reports 0. Text that does not parse as a long throws, the exception
     * is logged, and the listener is not called.
     */
    public final void sendPoints() {
        try {
            if (!TextUtils.isEmpty(edtEnterPoints.getText().toString().trim())) {
                long pointsToAdd = Long.parseLong(edtEnterPoints.getText().toString().trim());
                if (mListener != null) {
                    mListener.onPointsEntered(pointsToAdd);
                }
            } else {
                if (mListener != null) {
                    mListener.onPointsEntered(0);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // If the host does not implement PointsListener the cast fails; the exception is
            // logged and mListener keeps its earlier value.
            mListener = (PointsListener) context;
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, StyleRes.DialogStyle);
        if (getArguments() != null) {
            addedPoints = getArguments().getLong("added_points");
            userCount = getArguments().getInt("extra_number_of_users");
            totalPoints = getArguments().getInt("totalPoints");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                LayoutRes.add_points_dialog, container, false);

        bindViews(rootView);
        return rootView;
    }

    /**
     * Delegates to showError.
     */
    public void setErrorVisibility(boolean needToShow){
        showError(needToShow);
    }
    /**
     * Implemented by the host activity to receive the entered points.
     */
    public interface PointsListener {
        /**
         * Receives the parsed point count, or 0 for an empty field.
         */
        void onPointsEntered(long uri);
    }

    public class PointsInputFilter implements InputFilter {

        public int min, max;

        public PointsInputFilter(int min, int max) {
            this.min = min;
            this.max = max;

        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                int input = Integer.parseInt(dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length()).toString());
                if (isInRange(min, max, input)) return null;
            } catch (NumberFormatException nfe) {
            }
            return "";
        }

        /**
         * Accepts the bounds in either order; both ends are inclusive.
         */
        public final boolean isInRange(int a, int b, int c) {
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }
}
