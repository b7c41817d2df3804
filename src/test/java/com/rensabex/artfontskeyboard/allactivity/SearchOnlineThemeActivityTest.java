/*
 * Opens theme search from Home's search button and runs queries against the server's theme list.
 * Each query is typed into the search field and submitted as the keyboard's search action. The
 * names are then read from the visible result rows. The test covers a name match, a category
 * match, a query with no results that ends on the retry screen, and an empty query that is
 * refused.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.R;

import app.theme.ThemeStart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** JOBS 16: Home's search button opens the theme search, which finds themes by name or category. */
@RunWith(RobolectricTestRunner.class)
public class SearchOnlineThemeActivityTest {

    static SearchOnlineThemeActivity openSearch() {
        // ThemeStart.home supplies the Home activity to launch from.
        HomeActivity home = ThemeStart.home();
        home.findViewById(R.id.fab_search).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchOnlineThemeActivity.class.getName(), next.getComponent().getClassName());
        // The search screen is built from the intent Home produced, so it gets whatever extras
        // Home put there.
        SearchOnlineThemeActivity search = Robolectric.buildActivity(SearchOnlineThemeActivity.class, next).setup().get();
        // Lets the category chips load from the server.
        AppStart.settle(2000);
        return search;
    }

    static List<String> search(SearchOnlineThemeActivity activity, String query) {
        AutoCompleteTextView edit = activity.findViewById(R.id.edt_search);
        edit.setText(query);
        // Fires the same editor action a keyboard's search key sends.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.settle(1500);
        RecyclerView results = activity.findViewById(R.id.rv_search);
        List<String> names = new ArrayList<>();
        // Rows are read only while the list is visible. A hidden list gives an empty result.
        for (int i = 0; results.getVisibility() == View.VISIBLE && i < results.getChildCount(); i++)
            names.add(((TextView) results.getChildAt(i).findViewById(R.id.tv_theme_name)).getText().toString());
        return names;
    }

    @Test
    public void findsThemesByNameAndCategoryAndRefusesAnEmptySearch() {
        SearchOnlineThemeActivity activity = openSearch();
        // The server offers four categories as chips.
        assertEquals(4, activity.chipCloud.getChildCount());
        assertEquals(Arrays.asList("Ocean"), search(activity, "Ocean"));
        // "Love" is a category, and it finds the theme named "Rose".
        assertEquals(Arrays.asList("Rose"), search(activity, "Love"));
        // A name that matches nothing ends on the retry screen.
        assertEquals(new ArrayList<String>(), search(activity, "Unknown"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.NoInternetlayout).getVisibility());

        // Cleared so the toast checked below can only come from the empty search.
        ShadowToast.reset();
        // The retry button brings the search back before the empty query is tried.
        activity.findViewById(R.id.refresh_layout_click).performClick();
        AppStart.settle(1500);
        assertEquals(new ArrayList<String>(), search(activity, ""));
        assertEquals("Enter Something...!", ShadowToast.getTextOfLatestToast());
        // After the refused empty search, the category tags show again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tags_laoyut).getVisibility());
    }
}
