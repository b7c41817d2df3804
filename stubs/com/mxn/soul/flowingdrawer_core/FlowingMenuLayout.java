// Stand-in for the menu container of FlowingDrawer (com.mxn.soul.flowingdrawer_core), an unserved
// drawer library: the frame that holds the drawer's menu (e.g. a NavigationView).
package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FlowingMenuLayout extends FrameLayout {
    public FlowingMenuLayout(Context context) {
        super(context);
    }

    public FlowingMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
