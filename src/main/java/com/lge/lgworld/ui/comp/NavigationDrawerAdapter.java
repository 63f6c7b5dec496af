/*
 * Flattens a two-level menu tree into the group rows of an expandable list and attaches
 * third-level items as children. rebuildVisibleItems walks the items in order, keeping top-level
 * entries of type "01" and their sub-entries of type "02" as groups, and keys each "02" entry's
 * own sub-list by its flat group position. The group and child getters read these two collections,
 * and setItems rebuilds them before notifying the list. Each row is drawn by a fresh
 * NavigationDrawerItemView, and group rows also get an accessibility description saying whether
 * the row folds or unfolds.
 */
package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.data.json.item.NavigationDrawerItem;
import com.lge.lgworld.ui.view.NavigationDrawerItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationDrawerAdapter extends BaseExpandableListAdapter {

    /**
     * Replaced by the parent's context whenever a row is drawn.
     */
    private Context context;
    private List<NavigationDrawerItem> allItems = new ArrayList<>();
    private List<NavigationDrawerItem> visibleItems = new ArrayList<>();
    /**
     * Children keyed by flat group position, present only for "02" groups that have a sub-list.
     */
    private Map<Integer, List<NavigationDrawerItem>> childrenByGroup = new HashMap<>();

    public NavigationDrawerAdapter(Context context, List<NavigationDrawerItem> list) {
        this.context = context;
        allItems.addAll(list);
        rebuildVisibleItems();
    }

    private void rebuildVisibleItems() {
        visibleItems.clear();
        childrenByGroup.clear();
        // Starts at -1 so that the first group added gets position 0; afterwards count is always
        // the position of the last added group.
        int count = -1;
        for (NavigationDrawerItem mItem : allItems) {
            // Only type "01" entries are kept at the top level; any other entry is skipped along
            // with its sub-list. Example: A("01") holding B("02", with a sub-list) and C("02")
            // gives groups [A, B, C] and children {1: B's sub-list}.
            if (mItem.getType().equals("01")) {
                visibleItems.add(mItem);
                count++;
                if (mItem.getSubList() != null) {
                    for (NavigationDrawerItem mItem2 : mItem.getSubList()) {
                        if (mItem2.getType().equals("02")) {
                            visibleItems.add(mItem2);
                            count++;
                            if (mItem2.getSubList() != null) {
                                // Marks the item so getGroupView can describe the row as
                                // unfoldable.
                                mItem2.setHaveChild(true);
                                childrenByGroup.put(count, mItem2.getSubList());
                            }
                        }
                    }
                }
            }
        }
    }

    public List<NavigationDrawerItem> getVisibleItems() {
        // Returns the live list, which the next rebuild clears and refills.
        return visibleItems;
    }

    public void setItems(List<NavigationDrawerItem> items) {
        allItems.clear();
        allItems.addAll(items);
        rebuildVisibleItems();
        notifyDataSetChanged();
    }

    public Map<Integer, List<NavigationDrawerItem>> getChildrenMap() {
        return childrenByGroup;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes the group has children; for other groups getChildrenCount returns 0, so the list
        // does not ask for any.
        return childrenByGroup.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (viewGroup.getContext() != null) {
            this.context = viewGroup.getContext();
        }
        NavigationDrawerItem mItem = childrenByGroup.get(groupPosition).get(childPosition);

        if (view != null) {
            NavigationDrawerItemView mView = (NavigationDrawerItemView) view;
            // The recycled view is emptied, but a new view is returned in its place.
            mView.removeAllViews();
        }

        NavigationDrawerItemView newView = new NavigationDrawerItemView(context, mItem);

        newView.bind(false);

        return newView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (childrenByGroup.containsKey(groupPosition)) {
            return childrenByGroup.get(groupPosition).size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return visibleItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return visibleItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        if (viewGroup.getContext() != null) {
            this.context = viewGroup.getContext();
        }
        NavigationDrawerItem mItem = visibleItems.get(groupPosition);
        List<NavigationDrawerItem> subListItems = childrenByGroup.get(groupPosition);

        if (view != null) {
            NavigationDrawerItemView mView = (NavigationDrawerItemView) view;
            mView.removeAllViews();
        }

        NavigationDrawerItemView newView = new NavigationDrawerItemView(context, mItem);

        newView.bind(isExpanded);

        String desc = "";

        // An empty name leaves the row without a content description.
        if (!mItem.getName().equals("")) {
            if (isExpanded) {
                // Expanded rows get the fold text; collapsed rows get the unfold text only when
                // they have children, and otherwise just the name.
                desc = mItem.getName() + context.getString(R.string.menu) + context.getString(R.string.sp_call_fold_description);
            } else {
                desc = mItem.getName();

                if (mItem.getHaveChild()) {
                    desc = mItem.getName() + context.getString(R.string.menu) + context.getString(R.string.sp_call_unfold_description);
                }
            }

            newView.setContentDescription(desc);
        }

        return newView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
