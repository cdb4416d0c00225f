/*
 * Frame listener that moves an image view's matrix toward a target. Each frame copies endMatrix,
 * adds each translation and scale delta times the animator's value, and sets the result on the
 * view. The view therefore reaches endMatrix exactly when the value reaches 0.
 */
package jallerel.widget;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.cybenex.customview.AspectRatioImageViewWithFixedWidth;

public class ListMatrixAnimator implements ValueAnimator.AnimatorUpdateListener {
	public final AspectRatioImageViewWithFixedWidth imageView;
	public final Matrix endMatrix;
	public final Matrix workMatrix;
	public final float translateXDelta;
	public final float translateYDelta;
	public final float scaleXDelta;
	public final float scaleYDelta;
	/**
	 * Nine-entry scratch array reused on every frame.
	 */
	public final float[] values;

	public ListMatrixAnimator(final AspectRatioImageViewWithFixedWidth imageView,
							  Matrix endMatrix,
							  float translateXDelta,
							  float translateYDelta,
							  float scaleXDelta,
							  float scaleYDelta) {
		this.imageView = imageView;
		this.endMatrix = endMatrix;
		this.translateXDelta = translateXDelta;
		this.translateYDelta = translateYDelta;
		this.scaleXDelta = scaleXDelta;
		this.scaleYDelta = scaleYDelta;
		// This copy of the view's matrix is replaced by endMatrix at the start of each frame.
		workMatrix = new Matrix(imageView.getImageMatrix());
		values = new float[9];
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Requires a float-valued animator; a non-Float animated value throws ClassCastException
		// here.
		float factor = (Float) animation.getAnimatedValue();
		// Starting from endMatrix each frame means offsets never pile up. For example, scaleXDelta
		// 0.5 at value 0.5 adds 0.25 to the end scale.
		workMatrix.set(endMatrix);
		workMatrix.getValues(values);
		values[Matrix.MTRANS_X] += translateXDelta * factor;
		values[Matrix.MTRANS_Y] += translateYDelta * factor;
		values[Matrix.MSCALE_X] += scaleXDelta * factor;
		values[Matrix.MSCALE_Y] += scaleYDelta * factor;
		workMatrix.setValues(values);
		imageView.setImageMatrix(workMatrix);
	}
}
