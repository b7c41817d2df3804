// Stand-in for the tab adapter base of MagicIndicator (an unserved tab indicator library): says how
// many tabs there are, gives each tab's title view and the indicator drawn under them.
package sd;

import android.content.Context;

public abstract class TabAdapterBase {
    public abstract int getCount();

    public abstract TabIndicator getIndicator(Context context);

    public abstract TabPageView getTitleView(Context context, int index);
}
