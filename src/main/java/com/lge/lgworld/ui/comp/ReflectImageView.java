package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lge.lgworld.R;
import com.lge.lgworld.lib.util.DebugPrint;

/**
 * ImageView that draws a reflection below bitmap images
 */
public class ReflectImageView extends ImageView
{
	/**
	 * Constructor
	 * 
	 * @param a_context
	 */
	public ReflectImageView(Context a_context)
	{
		super(a_context);
	}
	
	/**
	 * Constructor
	 * 
	 * @param a_context
	 * @param a_attributeSet
	 */
	public ReflectImageView(Context a_context, AttributeSet a_attributeSet)
	{
		super(a_context, a_attributeSet);
	}
	
	/**
	 * Draws the bitmap with a fading reflection below it
	 */
	@Override
	public void setImageDrawable(Drawable a_oDrawable) 
	{
		// 이미지의 반대 쪽 부분을 담기 위한 Matrix
		Matrix matrix = new Matrix();
		
		// 반사처리 시 Alpha 계산을 하기 위한 Paint
		Paint paint = new Paint();
		
		//반사처리 시 형상을 뽑아내기 위한 값 
		PorterDuffXfermode porterDuff = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
		Canvas canvas = new Canvas();

		// 받은 Drawable이 Bitmap으로 이루어져 있는지 확인
		if (a_oDrawable instanceof BitmapDrawable) 
		{
			// Drawable에서 Bitmap 추출 
			Bitmap original = ((BitmapDrawable) a_oDrawable).getBitmap();

			// Bitmap이 유효한지 체크 
			if(original != null)
			{
				DebugPrint.print("LG_WORLD", "original is not null");
				// Bitmap 넓이, 높이
				int nWidth = original.getWidth();
				int nHeight = original.getHeight();

				// The bottom 48 rows, or every row of a shorter source, are cut out for the
				// reflection. The result is 48 px taller, so 100x120 becomes 100x168.
				matrix.reset();
				matrix.postScale(1f, -1f);// 상하 반전
				
				// 아래쪽 48px을 잘라 matrix를 이용해 반전된 이미지를 만듦
				int nReflectHeight = Math.min(48, nHeight);
				Bitmap reflectionBitmap = Bitmap.createBitmap(original, 0, nHeight-nReflectHeight, nWidth, nReflectHeight, matrix, false);
	
				// Source Bitmap과 Reflect Bitmap을 붙일 Bitmap 생성
				Bitmap originalAndReflectBitmap = Bitmap.createBitmap(nWidth, nHeight + 48, original.getConfig());
				// The shadow resource is optional; if it does not decode, the reflection is drawn
				// without it.
				Bitmap screenBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.screen_shadow);
				canvas.setBitmap(originalAndReflectBitmap);
				canvas.drawBitmap(original, 0, 0, null);
				canvas.drawRect(0.f, nHeight, nWidth, (float) nHeight + 1, paint);
				if(screenBitmap != null)	canvas.drawBitmap(screenBitmap, 0, nHeight + 1, null);
				canvas.drawRect(0.f, nHeight, nWidth, (float) nHeight + 1, paint);
				// The reflection starts one row below the image, so the last row of a 48-row
				// reflection falls outside the 48 extra rows.
				canvas.drawBitmap(reflectionBitmap, 0, nHeight + 1, null);
				
				// With DST_IN, the strip below the image keeps the gradient's alpha, from 0 at the
				// seam to full at the bottom edge. This applies to both the shadow and the
				// reflection.
				LinearGradient shader = new LinearGradient(0, original.getHeight(), 0,  originalAndReflectBitmap.getHeight(), 0x00FFFFFF, 0xFFFFFFFF, Shader.TileMode.CLAMP);
				paint.setShader(shader);
				paint.setXfermode(porterDuff);
				canvas.drawRect( 0.f, nHeight, nWidth, (float)originalAndReflectBitmap.getHeight() + 1, paint);
				
				BitmapDrawable bd = new BitmapDrawable(getContext().getResources(), originalAndReflectBitmap);
				// Only a BitmapDrawable with a non-null bitmap is replaced; one without a bitmap
				// leaves the current image unchanged.
				super.setImageDrawable(bd); 
			}
		}
		else 
		{
			super.setImageDrawable(a_oDrawable);
		}
	}
	
	/**
	 * Sets the bitmap with a masked reflection below it as the image of this view
	 * @param a_oDrawable The a Drawable to set the background to
	 */
	@Override
	public void setBackgroundDrawable(Drawable a_oDrawable)
	{
		// 이미지의 반대 쪽 부분을 담기 위한 Matrix
		Matrix matrix = new Matrix();
		
		// 반사처리 시 Alpha 계산을 하기 위한 Paint
		Paint paint = new Paint();
		
		// The current image's bitmap is recycled before anything else, so it must not be shared
		// with other views. This happens only when the new drawable carries a bitmap that replaces it.
		Drawable oPreDrawable = getDrawable();
		if( oPreDrawable != null && oPreDrawable instanceof BitmapDrawable
				&& a_oDrawable instanceof BitmapDrawable && ((BitmapDrawable) a_oDrawable).getBitmap() != null )
		{
			Bitmap temp = ((BitmapDrawable)oPreDrawable).getBitmap();
			temp.recycle();
		}
		
		// 받은 Drawable이 Bitmap으로 이루어져 있는지 확인
		if (a_oDrawable instanceof BitmapDrawable) 
		{
			// Drawable에서 Bitmap 추출 
			Bitmap original = ((BitmapDrawable) a_oDrawable).getBitmap();

			// Bitmap이 유효한지 체크 
			if(original != null)
			{
				DebugPrint.print("LG_WORLD", "original is not null");
				// Bitmap 넓이, 높이
				int nWidth = original.getWidth();
				int nHeight = original.getHeight();

				matrix.reset();
				matrix.postScale(1f, -1f);// 상하 반전
				
				// 아래쪽 48px을 잘라 matrix를 이용해 반전된 이미지를 만듦
				int nReflectHeight = Math.min(48, nHeight);
				Bitmap reflectionBitmap = Bitmap.createBitmap(original, 0, nHeight-nReflectHeight, nWidth, nReflectHeight, matrix, false);
	
				// Source Bitmap과 Reflect Bitmap을 붙일 Bitmap 생성
				Bitmap originalAndReflectBitmap = Bitmap.createBitmap(nWidth, nHeight + 48, original.getConfig());
				
				// Here the fade comes from the mask resource drawn over the reflection instead of
				// a gradient. If either resource lacks a bitmap, the result is the original over
				// an empty 48 px strip.
				BitmapDrawable maskBitmapDrawable = (BitmapDrawable) getResources().getDrawable( R.drawable.shadow_reflected_mask );
				BitmapDrawable screenBitmapDrawable = (BitmapDrawable) getResources().getDrawable( R.drawable.screen_shadow );
				
				if( (maskBitmapDrawable != null) && (screenBitmapDrawable != null) )
				{
					Bitmap maskBitmap = maskBitmapDrawable.getBitmap();
					Bitmap screenBitmap = screenBitmapDrawable.getBitmap();
				
					if( ( maskBitmap != null ) && ( screenBitmap != null ) )
					{
						Canvas canvas = new Canvas(originalAndReflectBitmap);
						canvas.drawBitmap(original, 0, 0, null);
						canvas.drawRect(0.f, nHeight, nWidth, (float) nHeight + 1, paint);
						canvas.drawBitmap(screenBitmap, 0, nHeight + 1, null);
						canvas.drawRect(0.f, nHeight, nWidth, (float) nHeight + 1, paint);
						canvas.drawBitmap(reflectionBitmap, 0, nHeight + 1, null);
						canvas.drawRect(0.f, nHeight, nWidth, (float) nHeight + 1, paint);
						canvas.drawBitmap(maskBitmap, 0, nHeight + 1, null);
					}
				}
				
				BitmapDrawable bd = new BitmapDrawable(getContext().getResources(), originalAndReflectBitmap);
				// A bitmap passed as background ends up as the image, not the background; only
				// other drawables reach the real background.
				super.setImageDrawable(bd); 
			}
		}
		else 
		{
			super.setBackgroundDrawable(a_oDrawable);
		}
	}
	
	/**
	 * Sets the image from a resource, adding a reflection to bitmap images
	 * @param resId resource id of the drawable
	 */
	@Override 
	public void setImageResource(int resId) 
	{
		  // Bitmap resources go through setImageDrawable so they get the reflection; other
		  // drawables skip it.
		  Drawable d = getContext().getResources().getDrawable(resId);
		  if(d instanceof BitmapDrawable)
		  {
			  setImageDrawable(d);
		  }
		  else
		  {
			  super.setImageResource(resId);
		  }
	}
}
