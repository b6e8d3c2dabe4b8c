/*
 * LinearLayoutManager whose smooth scrolls use a slower per-pixel speed.
 */
package com.dorlaTor.util;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class RecyclerLayoutManager extends LinearLayoutManager
{
    private Context context;

    /**
     * Passes a null Context to the superclass.
     */
    protected RecyclerLayoutManager()
    {
        super(null);
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView,
                                       final RecyclerView.State state, final int position)
    {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext())
        {
            // Milliseconds per pixel; a higher value makes the smooth scrolling slower
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
            {
                // At 480 dpi this gives about 0.104 ms per pixel, so a 1000 px scroll takes about
                // 104 ms.
                return 50f / displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition)
            {
                // Delegates to the outer manager so the scroller follows its orientation and
                // layout direction.
                return RecyclerLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        // The target must be set before startSmoothScroll.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
