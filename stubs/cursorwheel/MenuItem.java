// Stand-in for the menu item of an unserved circular-menu library (cursorwheel.MenuItem, used with
// wheel.CursorWheelLayout): an icon resource and a title.
package cursorwheel;

public class MenuItem {
    public final int iconRes;
    public final String title;

    public MenuItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }
}
