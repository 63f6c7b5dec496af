/*
 * Gives each child of a Gallery a static matrix transformation that pushes it back along Z and
 * shifts it along X, according to how far its center lies from the gallery's content center. Every
 * constructor turns on static transformations and reads two dimension resources to get a cap on
 * the Z push, plus an X exponent chosen from screen size. One Camera is reused for all children
 * and restored after each one.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.lge.lgworld.R;
import com.lge.lgworld.lib.util.DeviceInfo;

/**
 * This class shows Images in coverflow effect.
 */
public class CoverFlow extends Gallery {

	private static final String deviceType = DeviceInfo.getPlatformType();
	private static final boolean isNotPhoneType = !"P".equals(deviceType);

	private Camera camera = new Camera();
	private int centerX; // x co-ordinate of coverflow center
	private float portraitAmount;
	private Context context;
	/**
	 * Cap on the Z factor, taken as child size over center size, so 100 over 200 gives 0.5.
	 */
	private float childScale;
	private float centerImageSize;
	private float childImageSize;


	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Without this the Gallery never calls getChildStaticTransformation.
		setStaticTransformationsEnabled(true);
		this.context = context;
		initSizes();
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
		this.context = context;
		initSizes();
	}

	public CoverFlow(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
		this.context = context;
		initSizes();
	}

	private void initSizes() {
		centerImageSize = context.getResources().getDimension(
		      R.dimen.premiumpicks_center_image_size);
		childImageSize = context.getResources().getDimension(
		      R.dimen.premiumpicks_child_image_size);
		childScale = childImageSize / centerImageSize;
		portraitAmount = getPortraitAmout();
	}

	private int getCenterOfCoverflow() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
		      + getPaddingLeft();
	}

	/**
	 * Picks the portrait X exponent from the screen's smaller side in dp. Above 720 gives 1.0 and
	 * above 599 gives 1.8; otherwise the result is 2.3 when the platform type is not "P" and 3
	 * when it is. A 1080 by 1920 screen at density 3 is 360 dp, so the result is 2.3 or 3.
	 */
	private float getPortraitAmout() {

		final WindowManager wm = (WindowManager) context
		      .getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		int width = outMetrics.widthPixels;
		int height = outMetrics.heightPixels;
		float density = outMetrics.density;

		float smallestWidthDp = Math.min((width / density), (height / density));
		if (smallestWidthDp > 720)
			return 1.0f;
		if (smallestWidthDp > 599)
			return 1.8f;
		else if (isNotPhoneType) {
			return 2.3f;
		} else {
			return 3f;
		}

	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {

		final int childCenter = getCenterOfCoverflow();
		final int childLeft = child.getLeft();
		final int childWidth = child.getWidth();
		final int childCenterX = childLeft + childWidth / 2;

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		// Signed distance in child widths, positive for children left of center: a center of 450,
		// a child center of 250 and a width of 200 give 1.0.
		final float percentage = (childCenter - childCenterX)
		      / (float) childWidth;
		float scaleFactor = Math.abs(percentage);
		if (Math.abs(percentage) > childScale) {
			scaleFactor = childScale;
		} else
			scaleFactor = Math.abs(percentage);

		camera.save();
		final Matrix matrix = t.getMatrix();

		// The Z push uses the capped factor, so 400 * 0.5 = 200, while the X shift below uses the
		// uncapped percentage.
		final float transZ = (float) (400.0 * scaleFactor);

		float transX = 0.0f;

		// With a percentage of 0.5, a portrait exponent of 3 gives 10 * 0.125 = 1.25, while the
		// landscape cube root gives about 7.94.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (percentage > 0.0f) {
				transX = (float) (10.0 * Math.pow(percentage, portraitAmount));
			} else {
				transX = (float) (-10.0 * Math.pow(Math.abs(percentage),
				      portraitAmount));
			}
		} else {
			if (percentage > 0.0f) {
				transX = (float) (10.0 * Math.pow(percentage, 1.0 / 3));
			} else {
				transX = (float) (-10.0 * Math.pow(Math.abs(percentage), 1.0 / 3));
			}
		}

		if (childCenterX == centerX) {
			camera.translate(0.0f, 0.0f, transZ);
		} else {
			camera.translate(transX, 0.0f, transZ);
		}

		camera.getMatrix(matrix);

		// The pre and post translates apply the camera matrix about a pivot. The pivot sits at a
		// quarter width for left-side children and at a full width otherwise, and at half the
		// width vertically in both cases, using integer division.
		if (percentage > 0) {
			matrix.preTranslate(-childWidth / 4, -childWidth / 2);
			matrix.postTranslate(childWidth / 4, childWidth / 2);
		} else {
			matrix.preTranslate(-childWidth, -childWidth / 2);
			matrix.postTranslate(childWidth, childWidth / 2);
		}

		// Restoring undoes the translate, so the next child starts from a clean camera.
		camera.restore();

		child.invalidate();

		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		centerX = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

}
