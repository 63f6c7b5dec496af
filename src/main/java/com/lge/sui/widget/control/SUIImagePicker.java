/*
 * Declares a FrameLayout image picker fed by an abstract ImageAdapter. It reports clicks with the
 * picker, the ImageView and its position through OnImageClickListener. A static helper takes a
 * Context and a dp value and returns an int. Every constructor and method throws a
 * RuntimeException with the message "Stub!".
 */
package com.lge.sui.widget.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SUIImagePicker extends FrameLayout {
	public SUIImagePicker(Context context) {
		super(null, null, 0);
		throw new RuntimeException("Stub!");
	}

	public SUIImagePicker(Context context, AttributeSet attrs) {
		super(null, null, 0);
		throw new RuntimeException("Stub!");
	}

	public SUIImagePicker(Context context, AttributeSet attrs, int defStyle) {
		super(null, null, 0);
		throw new RuntimeException("Stub!");
	}

	public void setImageAdapter(ImageAdapter adapter) {
		throw new RuntimeException("Stub!");
	}

	public void setOnImageClickListener(OnImageClickListener l) {
		throw new RuntimeException("Stub!");
	}

	public interface OnImageClickListener {
		public abstract void onImageClick(SUIImagePicker parent,
				ImageView v, int position);
	}

	/**
	 * The adapter is abstract and static, so it can be built without a picker instance. A concrete
	 * subclass must supply bindImage and the Adapter getCount method, which is not defined here.
	 */
	public static abstract class ImageAdapter extends BaseAdapter {

		protected Context mContext;

		protected int mImageWidth;

		protected int mImageHeight;

		/**
		 * BaseAdapter's no-argument constructor runs implicitly first, then this throws, so
		 * constructing any subclass fails too.
		 */
		public ImageAdapter(Context context) {
			throw new RuntimeException("Stub!");
		}

		public void setImageHeight(int mImageHeight) {
			throw new RuntimeException("Stub!");
		}

		public void setImageWidth(int mImageWidth) {
			throw new RuntimeException("Stub!");
		}

		/**
		 * The method is final, so subclasses cannot change how the width is read.
		 */
		public final int getImageWidth() {
			throw new RuntimeException("Stub!");
		}

		public Object getItem(int position) {
			throw new RuntimeException("Stub!");
		}

		public long getItemId(int position) {
			throw new RuntimeException("Stub!");
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			throw new RuntimeException("Stub!");
		}

		protected ImageView createImageView() {
			throw new RuntimeException("Stub!");
		}

		protected abstract void bindImage(int position, ImageView imgView);
	}

	public static int getPixel(Context context, float DPunit) {
		throw new RuntimeException("Stub!");
	}
}
