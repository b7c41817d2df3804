/*
 * Downloads a parallax pack from the content server into the local pack folder. The test checks
 * that the unpacked files match the served zip byte for byte, and that the newly listed pack
 * opens. It begins with an empty local pack list. The download screen lists two missing packs, and
 * picking one finishes that screen after the work is done. A RESULT_OK sent back to the pack list
 * makes it show the new pack.
 */
package com.albelio.parallax;

import static com.albelio.WallpaperFlow.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.artfontskeyboard.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DownloadParallaxWallActivityTest {

    @Before
    public void setUp() {
        startApp();
    }

    @Test
    public void packIsDownloadedUnzippedWithItsBytesAndListed() throws Exception {
        ParallaxWallActivity packs = openCategory(2, ParallaxWallActivity.class);
        final RecyclerView list = packs.findViewById(R.id.themes);
        // No pack folder exists yet, so the local list is empty.
        assertEquals(0, list.getAdapter().getItemCount());
        packs.findViewById(R.id.ivbtn_download).performClick();
        Intent open = shadowOf(app()).getNextStartedActivity();
        // The screen is built from the intent the download button started, so it gets the same
        // extras the app would pass.
        ActivityController<DownloadParallaxWallActivity> controller = Robolectric.buildActivity(DownloadParallaxWallActivity.class, open).setup();
        final DownloadParallaxWallActivity download = controller.get();
        RecyclerView missing = download.findViewById(R.id.themes);
        assertEquals(2, missing.getAdapter().getItemCount());
        // Thumbnails are loaded from the download path stored in prefs, followed by the pack's
        // path on the server.
        assertEquals(prefs().getString("mydownloadpath", null) + "Wallpaper/PREMIUM/mountainl.jpg",
                loaded((ImageView) item(missing, 0).findViewById(R.id.ivPhoto)));

        item(missing, 0).findViewById(R.id.flGridCell).performClick();
        settleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return download.isFinishing();
            }
        });
        File root = new File(prefs().getString("GfxWallpaperDataPath", null));
        // The same zip the server sends is read from disk, so its entries can be compared with the
        // unpacked files.
        ZipFile zip = new ZipFile("stubs/contentserver/data/Wallpaper/PREMIUM/mountain.zip");
        int files = 0;
        // Directory entries are skipped, and each file is found under the data root by its entry
        // name, which checks that the archive's layout is kept.
        for (ZipEntry entry : Collections.list(zip.entries())) {
            if (!entry.isDirectory()) {
                assertArrayEquals(entry.getName(), read(zip.getInputStream(entry)),
                        read(new FileInputStream(new File(root, entry.getName()))));
                files++;
            }
        }
        assertEquals(4, files);
        // The downloaded archive is removed once it is unpacked.
        assertFalse(new File(root, "mountain.zip").exists());
        assertTrue(new File(root, ".nomedia").exists());

        // The result the download screen would return is delivered by hand, which makes the pack
        // list reload to one entry.
        shadowOf(packs).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals(1, list.getAdapter().getItemCount());
        item(list, 0).findViewById(R.id.flGridCell).performClick();
        // The tapped pack's folder name, without .zip, is stored before the display screen opens.
        assertEquals("mountain", prefs().getString("wallPfolder", null));
        next(DisplayParallaxWallActivity.class);
    }
}
