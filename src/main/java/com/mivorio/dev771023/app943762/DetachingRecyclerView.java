/*
 * Wraps RecyclerView so that leaving the window also detaches its adapter, which leaves the view
 * holding no adapter references.
 */
package com.mivorio.dev771023.app943762;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true recycles the current child views; if the view is reattached, an adapter
        // must be set again.
        swapAdapter(null, true);
    }
}
