/*
 * Round-trips a downloaded fancy font through AnalyticsTracker. parseItems turns an item array
 * into a font, and saveItems stores it under a name. The static trackedEvents and downloadedFonts
 * caches are then cleared, so buildFontMap has to rebuild the character map from storage alone.
 * Built-in, unknown and default-key names are checked alongside it.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.StoragePaths;

/** The fancy-font registry the keyboard types and draws its letters from. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    @Test
    public void aDownloadedFontMapsItsItemsInLetterOrderSkipsGapsAndOutlivesARestart() {
        Context app = RuntimeEnvironment.getApplication();
        // The instance is discarded; it is built only for what its constructor sets up before
        // saveItems and getFancyFontsPath run.
        new StoragePaths(app);
        // A-Z a-z 0-9, then one too many; a failed item stays null
        String[] items = new String[63];
        items[0] = "Ⓐ";
        items[26] = "ⓐ";
        items[27] = "";
        items[61] = "⑨";
        items[62] = "surplus";
        AnalyticsTracker.saveItems(app, "Mine", AnalyticsTracker.parseItems(items));

        // a new process
        AnalyticsTracker.trackedEvents.clear();
        AnalyticsTracker.downloadedFonts.clear();
        HashMap<Integer, String> font = AnalyticsTracker.buildFontMap(app, "Mine");
        assertEquals("Ⓐ", font.get((int) 'A'));
        assertEquals("ⓐ", font.get((int) 'a'));
        assertEquals("⑨", font.get((int) '9'));
        // Only A, a and 9 survive. Index 61 is 52 + 9, the digit '9'. The empty item at 27 ('b'),
        // the null slots and the surplus at 62 add no entries.
        assertEquals(3, font.size());
        assertTrue(AnalyticsTracker.buildFontMap(app, "Unknown").isEmpty());
        assertTrue(AnalyticsTracker.buildFontMap(app, AnalyticsTracker.defaultFancyKey).isEmpty());
        assertEquals("𝐀", AnalyticsTracker.buildFontMap(app, "Bold").get((int) 'A'));
        // the built-in fonts' thumbnails for the keyboard's list
        assertTrue(new File(StoragePaths.getFancyFontsPath() + "Thumbs/Bold.webp").length() > 0);
    }
}
