/*
 * Saves two themes through the editor helper, opens the creations list from the home screen's
 * floating button, and drives the three row actions. Apply goes through a dialog and then starts
 * the theme test screen. Edit starts the editor with extras pointing at the theme folder. Delete
 * confirms through an alert and removes both the folder and the row. row and tap locate a row by
 * theme name in the list activity's static themes list and click a view inside that row's view
 * holder.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.albelio.PrefKeys;
import com.balysv.materialripple.MaterialRippleLayout;
import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.R;

import app.common.KeyboardSettings;
import app.config.StoragePaths;
import app.theme.ThemeStart;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** JOBS 20: my creations lists the saved DIY themes; apply, edit and delete act on them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class CreatedThemeListActivityTest {

    /**
     * Linear search by name over the static list, returning the first match, or -1 if no theme has
     * that name.
     */
    static int row(String name) {
        for (int i = 0; i < CreatedThemeListActivity.themes.size(); i++)
            if (CreatedThemeListActivity.themes.get(i).name.equals(name))
                return i;
        return -1;
    }

    static void tap(CreatedThemeListActivity list, String name, int viewId) {
        RecyclerView rows = list.findViewById(R.id.rv_theme);
        // A name that is not listed gives -1, for which the RecyclerView returns no holder, so the
        // call fails with a NullPointerException. The same happens if the row has not been laid
        // out.
        View view = rows.findViewHolderForAdapterPosition(row(name)).itemView.findViewById(viewId);
        (view instanceof MaterialRippleLayout ? ((ViewGroup) view).getChildAt(0) : view).performClick();
        // Gives the click's dialog or posted work time to appear before the caller looks for it.
        AppStart.settle(300);
    }

    @Test
    public void savedThemesAreListedAppliedEditedAndDeleted() {
        ShadowChoreographer.setPaused(true);
        Application app = ThemeStart.prepare();
        AppStart.enableKeyboard(app);
        // The two saves rely on the editor numbering its themes, so the second one is expected as
        // My Theme 2.
        CreateThemeStartTestActivityTest.saveTheme(app, "My Theme 1");
        CreateThemeStartTestActivityTest.saveTheme(app, "My Theme 2");
        HomeActivity home = ThemeStart.home();
        // Drops the intents queued by the saves and by opening home, so the next read returns the
        // one started by the floating button.
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.fab_diy_creation).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CreatedThemeListActivity.class.getName(), opened.getComponent().getClassName());
        CreatedThemeListActivity list = Robolectric.buildActivity(CreatedThemeListActivity.class, opened).setup().get();
        // The wait ends only when both saved themes have rows laid out, so tap can find their
        // holders.
        AppStart.settleUntil(() -> ((RecyclerView) list.findViewById(R.id.rv_theme)).getChildCount() == 2);
        assertEquals(2, CreatedThemeListActivity.themes.size());
        String theme1 = StoragePaths.getDiyDefaultThemePath() + "My Theme 1";

        tap(list, "My Theme 1", R.id.liner);
        // getLatestDialog is the row dialog that the tap just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.diy_dialog_apply).performClick();
        AppStart.settle(500);
        SharedPreferences prefs = app.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals("My Theme 1", KeyboardSettings.keyboardListener.getName());
        // After apply, the key preference points at the copy inside the theme folder, unlike right
        // after saving, when it still named the BlueKeys asset.
        assertEquals(theme1 + "/Key/key_unpresed.png", prefs.getString("key_unpresed_bitmap", ""));
        assertTrue(prefs.getBoolean("diy_bg", false));
        assertEquals(ThemeTestActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Each action needs a fresh tap, because the apply dialog is not reused.
        tap(list, "My Theme 1", R.id.liner);
        ShadowDialog.getLatestDialog().findViewById(R.id.diy_dialog_edit).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateThemeActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("thmeEdit", false));
        // Both folderName and keyPath are absolute paths built from the DIY theme root.
        assertEquals(theme1, edit.getStringExtra("folderName"));
        assertEquals(theme1 + "/Key", edit.getStringExtra("keyPath"));

        tap(list, "My Theme 2", R.id.delele_theme_layout); // the ripple layout hands its click listener to its child
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle(300);
        assertFalse(new File(StoragePaths.getDiyDefaultThemePath() + "My Theme 2").exists());
        // The static list and the adapter are checked separately, so a delete that updates only
        // one of them fails.
        assertEquals(1, CreatedThemeListActivity.themes.size());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_theme)).getAdapter().getItemCount());
    }
}
