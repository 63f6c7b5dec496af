/*
 * Shows a full-screen, swipeable gallery of the screenshot images passed in through the launching
 * intent, with a "current/total" page indicator. onCreate reads a parcelable holding the image URL
 * list and the starting position, plus a title, and builds a FragmentStatePagerAdapter that makes
 * one ScreenshotFragment per URL. It also wires a page listener to the indicator. Each fragment
 * loads its image through the activity's imageLoader field when it builds its view. Font scale is
 * forced to 1.0 on create and on every configuration change the activity receives.
 */
package com.lge.lgworld.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.ScreenshotImageSettings;
import com.lge.lgworld.lib.util.ScreenshotViewParcelable;

import java.util.List;

public class DetailScreenshotActivity extends FragmentActivity {

	/**
	 * Read by every ScreenshotFragment through a cast of getActivity(). It is taken from the
	 * application's ComponentProvider in onCreate and set to null in onDestroy.
	 */
	ImageLoader imageLoader;
	TextView pageIndicator;
	
	/**
	 * Does nothing below API 14. The configuration is pushed back only when the scale actually
	 * differs from 1.0, and the display metrics are fetched because updateConfiguration needs them
	 * alongside the changed configuration.
	 */
	private void resetFontScale() {
		// Keep the font scale at 1.0 regardless of the system setting.
		if (SdkVersion.apiAtLeast14) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			display.getMetrics(metrics);

			Resources resources = getResources();
			Configuration config = resources.getConfiguration();
			if (Float.compare(config.fontScale, (float) 1.0) != 0) {
				config.fontScale = (float) 1.0;
				resources.updateConfiguration(config, metrics);
			}
		}
	}
	
	/**
	 * The pager index is zero-based, so it is shifted by one for display: index 2 of 5 images
	 * shows "3/5".
	 */
	private void updatePageIndicator(int currentIndex, int maxSize) {
		StringBuilder builder = new StringBuilder();
		builder.append(currentIndex + 1);
		builder.append("/");
		builder.append(maxSize);
		pageIndicator.setText(builder.toString());
	}

	/**
	 * Runs the reset again so the forced 1.0 scale survives configuration changes that reach this
	 * callback.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		resetFontScale();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 탭일 경우 가로방향 지원
		if (!DeviceInfo.isTabletMode()) {
			// 탭이 아닐 경우 세로만 지원
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			// 설정에 따른 방향 따라지도록
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		// FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		resetFontScale();

		// requestWindowFeature has to come before setContentView, or the framework rejects it.
		requestWindowFeature(getWindow().FEATURE_NO_TITLE);
		setContentView(R.layout.detail_screenshot_activity);

		// Both extras are assumed present; a missing bundle or parcelable throws here.
		Bundle extras = getIntent().getExtras();
		ScreenshotViewParcelable parcelable = (ScreenshotViewParcelable)extras.getParcelable("arrImageView");
		String title = extras.getString("screenshotTitle");
		final List<String> imageUrls = parcelable.m_dataList;
        ScreenshotPagerAdapter adapter = new ScreenshotPagerAdapter(getSupportFragmentManager(), imageUrls, title);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // Passing false jumps straight to the chosen screenshot without a scroll animation.
        pager.setCurrentItem(parcelable.m_nPosition, false);
        // Only page selection matters here. Scroll and scroll-state events are ignored.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageSelected(int pos) {
				updatePageIndicator(pos, imageUrls.size());
			}
		});
        
        imageLoader = ((ComponentProvider) getApplicationContext()).getImageLoader();
        pageIndicator = (TextView) findViewById(R.id.tv_page);
        // The listener is added after setCurrentItem, so no selection event reports the starting
        // page. The indicator is set once here, and the size check avoids showing "1/0" for an
        // empty list.
        if (imageUrls != null && imageUrls.size() > 0) {
        	updatePageIndicator(parcelable.m_nPosition, imageUrls.size());
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageLoader = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		imageLoader.setPauseWork(false);
	}

	/**
	 * Its page count follows the URL list. FragmentStatePagerAdapter keeps fragments only for
	 * pages near the current one and restores the others from saved state.
	 */
	static class ScreenshotPagerAdapter extends FragmentStatePagerAdapter {
		
		List<String> imageUrls;
		String title;
		
		public ScreenshotPagerAdapter(FragmentManager fm, List<String> imageUrls, String title) {
			super(fm);
			this.imageUrls = imageUrls;
			this.title = title;
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Fragment getItem(int position) {
			return ScreenshotFragment.newInstance(imageUrls.get(position), title);
		}
	}

	public static class ScreenshotFragment extends Fragment {

		/**
		 * Creates a new instance of the fragment with the given
		 * image URL and title.
		 */

		static ScreenshotFragment newInstance(String url, String title) {
			// The URL and title go into arguments rather than fields, so they survive when the
			// framework recreates the fragment through its no-argument constructor.
			ScreenshotFragment f = new ScreenshotFragment();
			// Supply URL and title as arguments.
			Bundle args = new Bundle();
			args.putString("ImageUrl", url);
			args.putString("Title", title);
			f.setArguments(args);

			return f;
		}

		/**
		 * Shows the screenshot image scaled to the display size.
		 */

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.detail_screenshot_fragment, container, false);
			ImageView imgView = (ImageView)v.findViewById(R.id.screenshot);
	        ScreenshotImageSettings settings = new ScreenshotImageSettings();
	        // Fills the settings tagged on the image view with the display's height and twice its
	        // width, and turns off autoScroll. The tag is stored under R.id.resource_tag for
	        // whatever reads it from the view.
	        settings.sizes[0] = getResources().getDisplayMetrics().heightPixels;
	        settings.sizes[1] = getResources().getDisplayMetrics().widthPixels;
	        settings.sizes[2] = getResources().getDisplayMetrics().widthPixels;
	        settings.autoScroll = false;
	        imgView.setTag(R.id.resource_tag, settings);
	        Bundle args = getArguments();
	        String imageInfo = null;
	        if (args != null) {
	        	imageInfo = getArguments().getString("ImageUrl");
	        	if (imageInfo != null) {
		            // Assumes the fragment is hosted by DetailScreenshotActivity, whose loader
		            // field must already be set.
		            DetailScreenshotActivity activity = (DetailScreenshotActivity)getActivity();
		            activity.imageLoader.load(imageInfo, imgView);
	        	}
	        	String title = args.getString("Title");
	        	if (title != null) {
	        		// The accessibility description is the title followed by a string resource.
	        		StringBuilder builder = new StringBuilder();
	        		builder.append(title);
	        		builder.append(getString(R.string.lgsw_server_2015309));
	        		imgView.setContentDescription(builder.toString());
	        	}
	        }
			return v;
		}
	}
}
