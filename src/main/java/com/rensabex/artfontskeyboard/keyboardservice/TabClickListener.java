/*
 * Handles a tap on one keypad tab by building the page for that tab's title, moving the pager and
 * indicator to the tab, and switching which list is visible.
 */
package com.rensabex.artfontskeyboard.keyboardservice;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    KeypadTabAdapter adapter;
    int position;

    TabClickListener(KeypadTabAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.keypad.initPageViews((String) adapter.titles.get(position), position);
        adapter.keypad.emojiViewPager.setCurrentItem(position);
        adapter.keypad.tabIndicator.onPageSelected(position);
        // Tab 0 shows the clipboard list. Any other tab shows the GIF category list and hides the
        // clipboard list and panel.
        if (position == 0) {
            adapter.keypad.allGifCategoryList.setVisibility(View.GONE);
            adapter.keypad.clipboardList.setVisibility(View.VISIBLE);
        } else {
            adapter.keypad.allGifCategoryList.setVisibility(View.VISIBLE);
            adapter.keypad.clipboardList.setVisibility(View.GONE);
            adapter.keypad.clipboardPanel.setVisibility(View.GONE);
        }
    }
}
