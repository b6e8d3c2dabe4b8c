/*
 * LinearLayoutManager whose smooth scroll estimates its distance from the first visible child's
 * height. It then runs a TopAligningScroller that spreads that distance over a computed duration
 * and stops with the target's top at the top padding.
 */
package com.dorlaTor.util;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

public class ScrollingLinearLayoutManager extends LinearLayoutManager
{
    /**
     * Milliseconds used for distances of 10000 px or more.
     */
    private int defaultDuration = 1000;

    protected ScrollingLinearLayoutManager()
    {
        super(null);
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView,
                                       final RecyclerView.State state, final int position)
    {
        // With no children there is nothing to measure, so the call does nothing.
        View firstVisibleChild = recyclerView.getChildAt(0);
        if (firstVisibleChild != null) {
            int itemHeight = firstVisibleChild.getHeight();
            int currentPosition = recyclerView.getChildAdapterPosition(firstVisibleChild);
            // Assumes all rows share the first child's height. From position 2 to 12 with 100 px
            // rows, this gives 1000 px.
            int distanceInPixels = Math.abs((currentPosition - position) * itemHeight);

            // when already at the target position, scroll by the first child's offset
            if (distanceInPixels == 0) {
                // A first child at y = -40 gives 40 px.
                distanceInPixels = (int) Math.abs(firstVisibleChild.getY());
            }

            TopAligningScroller recyclerViewSmoothScroller = new TopAligningScroller(
                    recyclerView.getContext(), distanceInPixels, defaultDuration);
            recyclerViewSmoothScroller.setTargetPosition(position);

            startSmoothScroll(recyclerViewSmoothScroller);
        }
    }

    private class TopAligningScroller extends LinearSmoothScroller {
        private final float referenceDistance;
        private final float totalDuration;

        public TopAligningScroller(Context context, int distance, int duration) {
            super(context);
            this.referenceDistance = distance;

            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Uses LinearSmoothScroller's own per-pixel speed.
            final float MILLISECONDS_PER_PIXEL = this.calculateSpeedPerPixel(displayMetrics);

            // Distances under 10000 px scale with the default per-pixel speed; longer ones take
            // defaultDuration, one second.
            if (distance < 10000) {
                // For example, 2000 px at 0.1 ms per pixel gives 200 ms. The int cast drops
                // fractions of a millisecond.
                this.totalDuration = (int) (Math.abs(distance) * MILLISECONDS_PER_PIXEL);
            } else {
                // Receives defaultDuration, 1000 ms, from smoothScrollToPosition.
                this.totalDuration = duration;
            }
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return ScrollingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // Spreads totalDuration in proportion to dx. With a reference of 1000 px and 200 ms, a
            // dx of 500 takes 100 ms. A reference of 0 yields NaN or infinity, and the int cast
            // then returns 0.
            final float proportion = (float) dx / referenceDistance;
            return (int) (this.totalDuration * proportion);
        }

        @Override
        public int calculateDyToMakeVisible(View view, int snapPref) {
            final RecyclerView.LayoutManager layoutManager = getLayoutManager();
            // Horizontal layouts need no vertical offset.
            if (!layoutManager.canScrollVertically()) return 0;

            final RecyclerView.LayoutParams lp
                    = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Top and bottom include item decorations and margins.
            final int top = layoutManager.getDecoratedTop(view) - lp.topMargin;
            final int bottom = layoutManager.getDecoratedBottom(view) + lp.bottomMargin;

            // Targets a slot whose height equals the view's own, starting at layoutManager.getPaddingTop(),
            // and fits the view into it.
            final int start = layoutManager.getPaddingTop();
            final int end = start + (bottom - top);

            // Because the slot is exactly the view's height, every snap preference returns start -
            // top. A view at top 340 with 16 px padding gives -324, which lifts it to the top.
            return calculateDtToFit(top, bottom, start, end, snapPref);
        }
    }
}
