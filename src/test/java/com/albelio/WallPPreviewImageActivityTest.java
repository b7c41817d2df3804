/*
 * Checks the static image wallpaper flow. The gallery shows thumbnails, and its download button
 * fetches the full image and its thumbnail. The preview then sets, saves and shares the image
 * through intents whose content Uris read back the served bytes. A second test opens an image that
 * has not been downloaded and expects every action to be refused with a toast, with nothing
 * started or saved.
 */
package com.albelio;

import static com.albelio.WallpaperFlow.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelio.parallax.WallPGalleryActivity;
import com.rensabex.artfontskeyboard.R;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallPPreviewImageActivityTest {

    @Before
    public void setUp() {
        startApp();
    }

    @Test
    public void galleryDownloadsTheImageThenPreviewSetsSavesAndSharesIt() throws Exception {
        WallPGalleryActivity gallery = openCategory(0, WallPGalleryActivity.class);
        RecyclerView grid = gallery.findViewById(R.id.recyclerView);
        String premium = prefs().getString("mydownloadpath", null) + "Wallpaper/PREMIUM/";
        // Item 1, forest, has not been downloaded, so its thumbnail forestl.jpg is loaded from
        // under mydownloadpath.
        assertEquals(premium + "forestl.jpg", loaded((ImageView) item(grid, 1).findViewById(R.id.imageView)));
        item(grid, 0).findViewById(R.id.downloadview).performClick();
        File dir = new File(prefs().getString("WallaperDataPath", null));
        // skyl.jpg arrives with the download. Once it exists, the full sky.png in WallaperDataPath
        // is compared byte for byte.
        settleUntil(exists(new File(dir, "skyl.jpg")));
        assertEquals("Wallpaper Download Successfully!", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(served("Wallpaper/PREMIUM/sky.png"), read(new FileInputStream(new File(dir, "sky.png"))));
        View cell = item(grid, 0);
        // After the download the button is hidden and the thumbnail switches to the copy in
        // WallaperDataPath.
        assertEquals(View.GONE, cell.findViewById(R.id.downloadview).getVisibility());
        assertEquals(dir + "/skyl.jpg", loaded((ImageView) cell.findViewById(R.id.imageView)));

        cell.findViewById(R.id.imageView).performClick();
        WallPPreviewImageActivity preview = next(WallPPreviewImageActivity.class);
        // setLayout shows for a downloaded image; the second test expects GONE for one that is not
        // downloaded.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.setLayout).getVisibility());
        preview.findViewById(R.id.setWallpaperBtn).performClick();
        Intent set = chosen();
        assertEquals(Intent.ACTION_ATTACH_DATA, set.getAction());
        // The data Uri uses the app's provider authority, and the resolver reads the downloaded
        // image back through it.
        assertEquals("com.rensabex.artfontskeyboard.provider", set.getData().getAuthority());
        assertArrayEquals(served("Wallpaper/PREMIUM/sky.png"), read(app().getContentResolver().openInputStream(set.getData())));

        preview.findViewById(R.id.saveWallpaperBtn).performClick();
        File saved = new File(prefs().getString("saveWallpapers", null), "sky.png");
        // The test waits for the copy under saveWallpapers to appear before comparing its bytes.
        settleUntil(exists(saved));
        assertArrayEquals(served("Wallpaper/PREMIUM/sky.png"), read(new FileInputStream(saved)));
        preview.findViewById(R.id.shareWallpaperBtn).performClick();
        Intent share = chosen();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(served("Wallpaper/PREMIUM/sky.png"), read(app().getContentResolver().openInputStream(stream)));
    }

    @Test
    public void setSaveAndShareAreRefusedBeforeTheDownload() throws Exception {
        WallPGalleryActivity gallery = openCategory(0, WallPGalleryActivity.class);
        // Item 1, forest, is never downloaded in this test.
        item((RecyclerView) gallery.findViewById(R.id.recyclerView), 1).findViewById(R.id.imageView).performClick();
        WallPPreviewImageActivity preview = next(WallPPreviewImageActivity.class);
        assertEquals(View.GONE, preview.findViewById(R.id.setLayout).getVisibility());
        preview.findViewById(R.id.setWallpaperBtn).performClick();
        assertEquals("This Wallpaper not Exist!", ShadowToast.getTextOfLatestToast());
        preview.findViewById(R.id.saveWallpaperBtn).performClick();
        assertEquals("This Wallpaper not allowed to download!", ShadowToast.getTextOfLatestToast());
        preview.findViewById(R.id.shareWallpaperBtn).performClick();
        assertEquals("This Wallpaper not allowed to share!", ShadowToast.getTextOfLatestToast());
        // None of the three refused actions queued an activity start.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // The refused save also left no forest.png under saveWallpapers.
        assertFalse(new File(prefs().getString("saveWallpapers", null), "forest.png").exists());
    }
}
