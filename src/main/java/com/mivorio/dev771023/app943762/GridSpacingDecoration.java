/*
 * Spaces grid cells evenly by giving every cell the same inset on all four sides, so outer edges
 * get half the gap that stands between cells.
 */
package com.mivorio.dev771023.app943762;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Half the gap on each side of a cell, so neighbouring cells stand the whole gap apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        // The cast truncates the pixel value before halving. For example, 4dp at xxhdpi (density
        // 3) is 12px, which gives 6px per side; a 5px value would give 2px per side and a 4px gap.
        this.halfSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
