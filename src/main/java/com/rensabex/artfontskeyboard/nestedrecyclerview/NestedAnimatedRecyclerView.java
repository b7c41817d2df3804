/*
 * Animates an ExpandableListView's groups: children fade in after expandGroupWithAnimation and
 * fade out before collapseGroupWithAnimation collapses the group. Expanding marks the group in the
 * adapter's animatingGroup, and getChildView fades each child of that group as it is built,
 * clearing the mark at the last child. Collapsing fades the child rows now on screen, waits
 * DURATION ms, clears their animations and only then collapses. With an adapter not derived from
 * ExpandableAdapterBase, expanding shows no fade.
 */
package com.rensabex.artfontskeyboard.nestedrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * An expandable list whose groups open and close with an animation: the children of an opening
 * group fade in, those of a closing group fade out before the group collapses.
 */
public class NestedAnimatedRecyclerView extends ExpandableListView {

    /**
     * Milliseconds for both fades and for the delay before a collapse.
     */
    private static final int DURATION = 250;

    /**
     * The adapter base: subclasses supply their children through getRealChildView and
     * getRealChildrenCount, and the base fades in the children of a group that has just been
     * expanded with an animation.
     */
    public static abstract class ExpandableAdapterBase extends BaseExpandableListAdapter {

        /**
         * -1 means no group is fading in; only expandGroupWithAnimation sets another value.
         */
        private int animatingGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (groupPosition == animatingGroup) {
                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(DURATION);
                view.startAnimation(fade);
                if (isLastChild) {
                    // Cleared at the last child so later rebuilds of these rows, such as on
                    // scrolling, do not fade again.
                    animatingGroup = -1;
                }
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }

    public NestedAnimatedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean expandGroupWithAnimation(int groupPosition) {
        if (getExpandableListAdapter() instanceof ExpandableAdapterBase) {
            ((ExpandableAdapterBase) getExpandableListAdapter()).animatingGroup = groupPosition;
        }
        return expandGroup(groupPosition);
    }

    public boolean collapseGroupWithAnimation(final int groupPosition) {
        long packed = getPackedPositionForGroup(groupPosition);
        // Index among the on-screen rows of the group's first child; negative when the group
        // header is above the top. E.g. flat position 5 with first visible 3 gives 5 + 1 - 3 = 3.
        int first = getFlatListPosition(packed) + 1 - getFirstVisiblePosition();
        int count = getExpandableListAdapter().getChildrenCount(groupPosition);
        final List<View> fading = new ArrayList<>();
        // Limited to rows that exist on screen, from index 0 up to the child count.
        for (int i = Math.max(0, first); i < first + count && i < getChildCount(); i++) {
            AlphaAnimation fade = new AlphaAnimation(1f, 0f);
            fade.setDuration(DURATION);
            // fillAfter keeps the rows transparent until the group collapses.
            fade.setFillAfter(true);
            getChildAt(i).startAnimation(fade);
            fading.add(getChildAt(i));
        }
        // When no child row is visible the group collapses at once.
        if (fading.isEmpty()) {
            return collapseGroup(groupPosition);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                for (View view : fading) {
                    // Animations are cleared before collapsing so recycled rows are not left
                    // transparent.
                    view.clearAnimation();
                }
                collapseGroup(groupPosition);
            }
        }, DURATION);
        return true;
    }
}
