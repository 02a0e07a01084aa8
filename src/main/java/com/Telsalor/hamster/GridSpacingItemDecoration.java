/*
 * Gives every grid cell the same inset on all four sides, computed once in pixels.
 */
package com.Telsalor.hamster;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Puts the given spacing, in dp, between the cells of a grid: half of it on each side of a cell. */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingItemDecoration(Context context, float dp) {
        // 8 dp at density 2.0 gives 8 px per side, so neighbours sit 16 px apart while outer cells
        // keep 8 px to the edge.
        halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
