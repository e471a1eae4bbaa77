package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the bottom bar library, which no registry serves: a plain row whose tabs are its
 * child views in the layout. A click on a tab reports that tab's id.
 */
public class BottomBar extends LinearLayout {

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fires only on clicks; the library also reports the current tab as soon as the listener is
     * set.
     */
    public void setOnTabSelectListener(final OnTabSelectListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View tab) {
                    listener.onTabSelected(tab.getId());
                }
            });
        }
    }
}
