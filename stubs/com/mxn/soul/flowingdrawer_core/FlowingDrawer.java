// Stand-in for FlowingDrawer (com.mxn.soul.flowingdrawer_core), an unserved drawer library: a
// DrawerLayout whose start-side menu is the FlowingMenuLayout child. Layout: the content view
// first, then a FlowingMenuLayout holding the menu (its gravity is set to start if missing).
package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class FlowingDrawer extends DrawerLayout {
    public static final int TOUCH_MODE_NONE = 0;
    public static final int TOUCH_MODE_BEZEL = 1;
    public static final int TOUCH_MODE_FULLSCREEN = 2;

    public FlowingDrawer(Context context) {
        super(context);
    }

    public FlowingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child instanceof FlowingMenuLayout && lp.gravity == Gravity.NO_GRAVITY) {
                lp.gravity = GravityCompat.START;
                child.setLayoutParams(lp);
            }
        }
    }

    public boolean isMenuVisible() {
        return isDrawerVisible(GravityCompat.START);
    }

    public void openMenu() {
        openDrawer(GravityCompat.START);
    }

    public void closeMenu() {
        closeDrawer(GravityCompat.START);
    }

    public void toggleMenu() {
        if (isDrawerOpen(GravityCompat.START)) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    /** TOUCH_MODE_NONE locks the menu (it opens only from code); the other modes let it be dragged. */
    public void setTouchMode(int mode) {
        setDrawerLockMode(mode == TOUCH_MODE_NONE ? LOCK_MODE_LOCKED_CLOSED : LOCK_MODE_UNLOCKED, GravityCompat.START);
    }
}
