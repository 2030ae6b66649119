package com.mivorio.dev795653.app930867;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps a fixed space, given in dp, between the items of a grid.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingItemDecoration(Context context, float dp) {
        halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item keeps half the space on every side, so neighbours are a whole space apart.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
