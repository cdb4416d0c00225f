/*
 * Animation-end callback that sets the image view to a given final matrix, so the view rests
 * exactly on it rather than on the last interpolated frame.
 */
package jallerel.widget;

import android.animation.Animator;
import android.graphics.Matrix;

import com.cybenex.customview.AspectRatioImageViewWithFixedWidth;

public class ListMatrixEndListener extends AspectRatioImageViewWithFixedWidth.AnimationEndAdapter {
	public final AspectRatioImageViewWithFixedWidth imageView;
	public final Matrix finalMatrix;

	public ListMatrixEndListener(final AspectRatioImageViewWithFixedWidth imageView, Matrix matrix) {
		// The adapter is an inner class of the image view, so the view is its enclosing instance
		// and receives a null argument.
		imageView.super(null);
		this.imageView = imageView;
		finalMatrix = matrix;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		imageView.setImageMatrix(finalMatrix);
	}
}
