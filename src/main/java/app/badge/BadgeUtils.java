package app.badge;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Collection of utilities for {@link BadgeDrawable}.
 */

public class BadgeUtils {

    /**
     * View overlays need API 18, so older versions must use a custom badge parent.
     */
    public static final boolean LEGACY_OVERLAY = android.os.Build.VERSION.SDK_INT < 18;

    /**
     * Attach a BadgeDrawable to a view using its custom badge parent if it has one, an overlay if not.
     *
     * @see #detachBadge(BadgeDrawable, View)
     */
    public static void attachBadge(
            BadgeDrawable badgeDrawable,
            View anchorView,
            FrameLayout customBadgeParent) {
        // Bounds and coordinates are set before attaching, on every path.
        updateBounds(badgeDrawable, anchorView, customBadgeParent);
        // The choice uses the drawable's stored parent, not the customBadgeParent argument.
        if (badgeDrawable.getCustomBadgeParent() != null) {
            badgeDrawable.getCustomBadgeParent().setForeground(badgeDrawable);
        } else if (LEGACY_OVERLAY) {
            throw new IllegalArgumentException("Trying to reference null customBadgeParent");
        } else {
            anchorView.getOverlay().add(badgeDrawable);
        }
    }

    /**
     * Detach a BadgeDrawable from the anchor that was set via a call to {@link
     * #attachBadge(BadgeDrawable, View, FrameLayout)}.
     *
     * @see #attachBadge(BadgeDrawable, View, FrameLayout)
     */
    public static void detachBadge(BadgeDrawable badgeDrawable, View anchorView) {
        if (badgeDrawable == null) {
            return;
        }
        // On legacy versions a custom parent is assumed, since attachBadge throws without one.
        if (LEGACY_OVERLAY || badgeDrawable.getCustomBadgeParent() != null) {
            badgeDrawable.getCustomBadgeParent().setForeground(null);
        } else {
            anchorView.getOverlay().remove(badgeDrawable);
        }
    }

    /** Updates the BadgeDrawable bounds to match its anchor's current bounds. */
    public static void updateBounds(
            BadgeDrawable badgeDrawable,
            View anchor,
            FrameLayout customBadgeParent) {
        Rect rect = new Rect();
        anchor.getDrawingRect(rect);
        badgeDrawable.setBounds(rect);

        badgeDrawable.updateBadgeCoordinates(anchor, customBadgeParent);
    }

    /**
     * width and height act as half-extents, and the int casts truncate. For example, center (10,
     * 10), width 4 and height 2 give (6, 8, 14, 12).
     */
    public static void setRectAround(
            Rect rect, float centerX, float centerY, float width, float height) {
        int left = (int) (centerX - width);
        int top = (int) (centerY - height);
        int right = (int) (centerX + width);
        int bottom = (int) (centerY + height);

        rect.set(left, top, right, bottom);
    }
}
