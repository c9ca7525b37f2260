/*
 * Pads every cell by the same half gap on all four sides, so that neighbouring cells sit a full
 * gap apart.
 */
package com.briritra.wallpaperhd;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given size in dp between grid cells: half of it on each side of a cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfGap;

    public GridSpacingDecoration(Context context, float dp) {
        // Example: 4 dp at density 1 gives a halfGap of 2, so neighbours are 4 px apart and the
        // outer cells keep 2 px from the grid's edge.
        halfGap = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfGap, halfGap, halfGap, halfGap);
    }
}
