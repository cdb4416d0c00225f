package jallerel.widget;

import android.animation.Animator;
import android.graphics.Matrix;

import com.cybenex.customview.ListAspectRatioImageViewWithFixedWidth;

public class ListMatrixEndListener extends ListAspectRatioImageViewWithFixedWidth.AnimationEndAdapter {
	public final ListAspectRatioImageViewWithFixedWidth imageView;
	public final Matrix finalMatrix;

	public ListMatrixEndListener(final ListAspectRatioImageViewWithFixedWidth imageView, Matrix matrix) {
		imageView.super(null);
		this.imageView = imageView;
		finalMatrix = matrix;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		imageView.setImageMatrix(finalMatrix);
	}
}
