// Stand-in for the indicator interface of MagicIndicator (an unserved tab indicator library): a view
// drawn under the tab titles that follows the pager between tab `position` and the next one.
package sd;

import android.view.View;

import java.util.List;

public interface TabIndicator {
    void onTabScrolled(List<View> tabs, int position, float positionOffset);
}
