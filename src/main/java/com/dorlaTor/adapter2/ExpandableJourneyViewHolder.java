/*
 * Common base for the journey planner's group and child holders, handing the row to the library's
 * expandable holder.
 */
package com.dorlaTor.adapter2;

import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

public class ExpandableJourneyViewHolder extends AbstractExpandableItemViewHolder {
    public ExpandableJourneyViewHolder(View view) {
        super(view);
    }
}
