// Stand-in for the tab title interface of MagicIndicator (an unserved tab indicator library).
// The navigator calls onSlideStart on the tab that becomes selected and onSlideEnd on the others
// (each after onSlideForward / onSlideBackward with percent 1), and while the pager moves from tab
// index to index + 1 it calls onSlideBackward on the one it leaves and onSlideForward on the one it
// enters with the fraction of the way done. totalCount is the number of tabs.
package sd;

public interface TabPageView {
    void onSlideStart(int index, int totalCount);

    void onSlideEnd(int index, int totalCount);

    void onSlideForward(int index, int totalCount, float percent, boolean leftToRight);

    void onSlideBackward(int index, int totalCount, float percent, boolean leftToRight);
}
