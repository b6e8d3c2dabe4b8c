/*
 * Title indicator for a fast scroller whose sections are plain strings, shown directly as the
 * title.
 */
package com.dorlaTor.util;

import android.content.Context;
import android.util.AttributeSet;

public class ColorGroupSectionTitleIndicator extends xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator<String> {
    
    public ColorGroupSectionTitleIndicator(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    @Override
    public void setSection(String section) {
        // Shows the section string itself, with no mapping.
        setTitleText(section);
    }
}
