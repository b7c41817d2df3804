/*
 * Supplies the tab strip for the keypad panel, with one tab per entry of titles and a line
 * indicator. Each tab is an inflated text view with 5dp side padding and a TabClickListener bound
 * to this adapter and its position; the listener reads the adapter's keypad and titles back when
 * the tab is tapped.
 */
package com.rensabex.artfontskeyboard.keyboardservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.rensabex.artfontskeyboard.R;

import java.util.ArrayList;

import qd.DensityUtils;

import sd.TabAdapterBase;
import sd.TabIndicator;
import sd.TabPageView;

import td.LineTabIndicator;

import vd.TabPageContainer;

class KeypadTabAdapter extends TabAdapterBase {
    final KeypadKIME keypad;
    final ArrayList titles;

    KeypadTabAdapter(KeypadKIME keypad, ArrayList titles) {
        this.keypad = keypad;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null titles list yields zero tabs instead of throwing.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public TabIndicator getIndicator(Context context) {
        LineTabIndicator indicator = new LineTabIndicator(context);
        indicator.setMode(0);
        // The 2dp line height is converted to pixels so the line scales with screen density.
        indicator.setLineHeight(DensityUtils.dipToPx(context, 2.0));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        indicator.setColors(keypad.getResources().getColor(R.color.kb_menu_tab_sel_color));
        return indicator;
    }

    @Override
    public TabPageView getTitleView(Context context, int position) {
        TabPageContainer container = new TabPageContainer(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_text_view_pager, null);
        TextView textView = contentView.findViewById(R.id.title_text);
        // The list is untyped, so each entry is cast to CharSequence and must be text.
        textView.setText((CharSequence) titles.get(position));
        container.setContentView(contentView);
        int padding = DensityUtils.dipToPx(context, 5.0);
        container.setPadding(padding, 0, padding, 0);
        container.setOnClickListener(new TabClickListener(this, position));
        return container;
    }
}
