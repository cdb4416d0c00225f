/*
 * Animator listener that, on every frame, replaces one entry of the image view's current matrix
 * with the animated value and keeps the other eight entries as they are.
 */
package jallerel.widget;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.cybenex.customview.AspectRatioImageViewWithFixedWidth;

public class ListSingleValueMatrixUpdater implements ValueAnimator.AnimatorUpdateListener {
	public final AspectRatioImageViewWithFixedWidth imageView;
	/**
	 * Index into the nine-value matrix array, such as Matrix.MSCALE_X; a value outside 0 to 8
	 * throws on update.
	 */
	public final int valueIndex;
	public Matrix matrix;
	public final float[] values;

	public ListSingleValueMatrixUpdater(final AspectRatioImageViewWithFixedWidth imageView, int valueIndex) {
		this.imageView = imageView;
		this.valueIndex = valueIndex;
		values = new float[9];
		matrix = new Matrix();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		// Reads the view's live matrix each frame, so changes other code makes to the other
		// entries are kept.
		matrix.set(imageView.getImageMatrix());
		matrix.getValues(values);
		values[valueIndex] = (Float) animator.getAnimatedValue();
		matrix.setValues(values);
		imageView.setImageMatrix(matrix);
	}
}
