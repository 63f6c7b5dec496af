/*
 * Backs a list of product rows with the list passed in, which it keeps and reads on every call
 * rather than copying. The itemType set at construction picks one layout for every row: the
 * product layout for APP and PRELOAD, the accessory layout otherwise, each with an RTL variant. A
 * new row gets a holder from createViewHolder. A recycled row reuses the holder stored under
 * R.id.resource_tag, and the holder binds the item with the image loader.
 */
package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.ui.cards.GenreIconItemHolder;
import com.lge.lgworld.ui.cards.BaseCardBinding;
import com.lge.lgworld.ui.cards.ContentItemHolder;
import com.lge.lgworld.ui.cards.CouponHolder;
import com.lge.lgworld.ui.cards.SellerItemHolder;

import java.util.List;

public class ProductListAdapter<T> extends ListBaseAdapter<T> {

    private List<T> items;
    private ImageLoader listener;
    private Context context;
    private DeviceType listType;
    private InstallSource itemType ;
    private boolean showRating = false;

    public ProductListAdapter(Context context, List<T> items, ImageLoader listener, DeviceType listType, InstallSource itemType) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.listType = listType;
        this.itemType = itemType;
    }

    private View inflateItemView(ViewGroup parent, InstallSource type) {

        int resId;
        // Uses the same APP/PRELOAD test as createViewHolder; changing one without the other would
        // pair holders with a different layout.
        if (InstallSource.APP == type || InstallSource.PRELOAD == type) {
            resId = DeviceInfo.isRtlEnabled()? R.layout.product_list_item_rtol: R.layout.product_list_item;
        } else {
            resId = DeviceInfo.isRtlEnabled()? R.layout.b05_accessary_item_rtol: R.layout.b05_accessary_item;
        }

        return LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);

    }

    /**
     * App rows in WATCH lists get SellerItemHolder, other app rows get GenreIconItemHolder, and all
     * other items get CouponHolder. getView casts the result to BaseCardBinding, so every holder
     * returned here must implement it.
     */
    protected ContentItemHolder createViewHolder(Context context, View view, DeviceType listType, InstallSource itemType) {
        ContentItemHolder holder;

        if (InstallSource.APP == itemType || InstallSource.PRELOAD == itemType) {
            if (DeviceType.WATCH == listType) {
                holder = new SellerItemHolder(context, view);
            } else {
                holder = new GenreIconItemHolder(context, view);
            }
        } else {
            holder = new CouponHolder(context, view);
        }

        return holder;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Items have no stable ids; every row reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BaseCardBinding holder;
        View view = convertView;
        if (view == null) {
            // A new view gets its holder here. A recycled view must already carry its holder in
            // the R.id.resource_tag tag, or binding is skipped for that row.
            view = inflateItemView(parent, itemType);
            holder = (BaseCardBinding)  createViewHolder(context, view, listType, itemType);
        } else {
            holder = (BaseCardBinding) view.getTag(R.id.resource_tag);
        }

        if (holder != null) {
            holder.bind(listener, itemType, context, items.get(position));
        }

        if (showRating) {
            // Hides the rating area while keeping its space, since INVISIBLE still takes part in
            // layout.
            view.findViewById(R.id.ratingArea).setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
