/*
 * Extends the content card with a seller subtitle and three genre badges. bind runs the parent
 * binding first, then sets the subtitle and badges. On API 14 and up it also sets an accessibility
 * description that appends the installed label for installed items.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.lib.util.SdkVersion;

public class GenreIconItemHolder extends ContentItemHolder {

	private TextView subTitleView;
	private ViewGroup normalIconLayout;
	private ImageView icon3d;
	private ImageView icon3dConverter;
	private ImageView iconHd;

	public GenreIconItemHolder(Context context, View view) {
		super(context, view);
		subTitleView = (TextView) view.findViewById(R.id.SubTitle);
		normalIconLayout = (ViewGroup) view.findViewById(R.id.NormalIconLayout);
		icon3d = (ImageView) view.findViewById(R.id.Icon3D);
		icon3dConverter = (ImageView) view.findViewById(R.id.Icon3DConverter);
		iconHd = (ImageView) view.findViewById(R.id.IconHD);
	}

	/**
	 * Badges depend only on the first app's genre: "T" shows the 3D converter badge, "Z01" the 3D
	 * badge and "Z02" the HD badge. Each badge is set hidden in every other case, so the result
	 * never depends on an earlier bind, and at most one badge is visible.
	 */
	private void updateGenreIcons(Contents contents) {
		normalIconLayout.setVisibility(View.VISIBLE);

		if ("T".equals(contents.apps.get(0).genre)) {
			icon3d.setVisibility(View.GONE);
			icon3dConverter.setVisibility(View.VISIBLE);
		} else {
			if ("Z01".equals(contents.apps.get(0).genre)) {
				icon3d.setVisibility(View.VISIBLE);
			} else {
				icon3d.setVisibility(View.GONE);
			}
			icon3dConverter.setVisibility(View.GONE);
		}

		if ("Z02".equals(contents.apps.get(0).genre)) {
			iconHd.setVisibility(View.VISIBLE);
		} else {
			iconHd.setVisibility(View.GONE);
		}
	}

	@Override
	public void bind(ImageLoader imageLoader, InstallSource installSource, Context context,
			Contents contents) {
		super.bind(imageLoader, installSource, context, contents);
		subTitleView.setText(contents.seller.name);
		updateGenreIcons(contents);
		if (SdkVersion.apiAtLeast14) {
			if (contents.isInstalled) {
				subTitleView.setContentDescription(contents.seller.name + " "
						+ this.context.getString(R.string.sp_installed_NORMAL));
			} else {
				subTitleView.setContentDescription(contents.seller.name);
			}
		}
	}
}
