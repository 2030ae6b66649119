/*
 * A RecyclerView that releases its adapter whenever it is taken off a window; the three
 * constructors only hand their arguments to the matching RecyclerView constructors.
 */
package com.mivorio.dev795653.app930867;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    /**
     * Class constructor
     */
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    /**
     * Class constructor
     */
    public DetachingRecyclerView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    /**
     * Class constructor
     */
    public DetachingRecyclerView(Context context, AttributeSet attributes, int defaultStyle) {
        super(context, attributes, defaultStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The superclass runs first; passing true to swapAdapter also removes and recycles the
        // views currently shown.
        super.onDetachedFromWindow();

        // Detach the adapter when the view leaves the window
        swapAdapter(null, true);
    }
}
