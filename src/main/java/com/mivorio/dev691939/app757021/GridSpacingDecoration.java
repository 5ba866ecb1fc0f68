/*
 * Gives every grid cell the same inset on all four sides, converted once from dp to pixels.
 */
package com.mivorio.dev691939.app757021;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the same spacing, given in dp, around each cell of a grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingDecoration(Context context, float dp) {
        // Scales by the display density and truncates: 2.5 dp at density 1.5 is 3.75, so 3 px.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each cell adds its own inset, so two neighbours sit twice the spacing apart.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
