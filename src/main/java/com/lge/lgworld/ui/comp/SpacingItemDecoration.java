/*
 * Adds a fixed bottom gap below every RecyclerView item except the last.
 */
package com.lge.lgworld.ui.comp;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // No spacing after the last item
        int pos = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();
        // With 5 items, positions 0 to 3 get spacing pixels and position 4 gets none.
        if (pos == count - 1) {
            return;
        }

        outRect.bottom = spacing;
    }
}
