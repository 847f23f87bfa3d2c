package com.evranex.adsdk;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 广告翻页动画.
 */
public class Flip3dAnimation extends Animation {
	/**
	 * Rotates a view about the Y axis through a vertical line at (mCenterX, mCenterY).
	 */
	private final float mFromDegrees;

	private final float mToDegrees;

	private final float mCenterX;

	private final float mCenterY;

	/** The m camera. */
	private Camera mCamera;

	/**
	 * Creates a new 3D flip animation.
	 * 
	 * @param fromDegrees
	 *            the from degrees
	 * @param toDegrees
	 *            the to degrees
	 * @param centerX
	 *            the center x
	 * @param centerY
	 *            the center y
	 */
	public Flip3dAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final float fromDegrees = mFromDegrees;
		// The angle is interpolated linearly: from 0 to 90 at time 0.5 gives 45.
		float degrees = fromDegrees + (mToDegrees - fromDegrees)
				* interpolatedTime;
		final float centerX = mCenterX;
		final float centerY = mCenterY;
		final Camera camera = mCamera;

		final Matrix matrix = t.getMatrix();

		// save/restore keeps each frame's rotation from adding up on the shared camera.
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		// The pre and post translations make the rotation turn about the centre, not the view's
		// origin.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	/**
	 * Initialize.
	 * 
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param parentWidth
	 *            the parent width
	 * @param parentHeight
	 *            the parent height
	 */
	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The camera is created here, so applyTransformation needs initialize to have run first.
		mCamera = new Camera();
	}
}
