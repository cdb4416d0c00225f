/*
 * Progress dialog with its own layout and a transparent window, showing an indeterminate spinner
 * tinted with a chosen colour. create builds a non-cancelable indeterminate instance. The tint is
 * applied on every show: the set colour if one is set, otherwise a default blue resource.
 */
package jallerel.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import jallerel.sdk.R;

public class LoadingDialog extends ProgressDialog {

	public ProgressBar progressBar;
	/**
	 * Zero means no colour was chosen, so fully transparent black cannot be used as a tint.
	 */
	public int color;

	public LoadingDialog(Context context) {
		super(context);
	}

	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * Same as setColor; the colour takes effect at the next show.
	 */
	public void setProgressColor(int color) {
		setColor(color);
	}

	public int getColor() {
		return color;
	}

	public static LoadingDialog create(Context context) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A transparent window background leaves only the custom layout visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.custom_progress_dialog);
		// progressBar exists only after onCreate. show calls super.show first, which creates the
		// dialog on first display, so the bar exists before it is tinted.
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	@Override
	public void show() {
		super.show();
		if (getColor() != 0) {
			// SRC_IN paints the tint wherever the drawable has pixels, keeping the drawable's
			// shape.
			progressBar.getIndeterminateDrawable().setColorFilter(getColor(), android.graphics.PorterDuff.Mode.SRC_IN);
		} else {
			progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.blue_default), android.graphics.PorterDuff.Mode.SRC_IN);
		}
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		progressBar.setVisibility(View.GONE);
	}
}
