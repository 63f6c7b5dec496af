/*
 * Fills a ListView with mypage_list_item rows, one per element of the list given to the
 * constructor. Each row is bound through a MyPageHolder, with a null view type. New rows are
 * inflated and get a new holder, and recycled rows take their holder from the R.id.resource_tag
 * tag.
 */
package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.ui.cards.BaseCardBinding;
import com.lge.lgworld.ui.cards.MyPageHolder;

import java.util.List;

/**
 * getCount and getItem read the constructor's data list, not the inherited items, so setItems has
 * no effect on what is shown.
 */
public class MyPageListAdapter<T> extends ListBaseAdapter<T> {

	private List<T> data;
	private Context context;
	private ImageLoader imageLoader;

	public MyPageListAdapter(Context context, List<T> data,
			ImageLoader imageLoader) {
		this.data = data;
		this.imageLoader = imageLoader;
		this.context = context;
	}


	/**
	 * Protected, so a subclass can supply another holder.
	 */
	protected MyPageHolder createHolder(Context context, View convertView) {
		return new MyPageHolder(context, convertView);
	}

	private View inflateItemView(ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.mypage_list_item,
                parent, false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BaseCardBinding holder = null;

		if (null == convertView) {
			convertView = inflateItemView(parent);
			holder = createHolder(context, convertView);
		} else {
			holder = (BaseCardBinding)convertView.getTag(R.id.resource_tag);
		}

		// If a recycled row carries no holder in its tag, it is returned without being bound.
		if (null != holder) {
			holder.bind(
					imageLoader,
					null, context,
					data.get(position));
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}


}
