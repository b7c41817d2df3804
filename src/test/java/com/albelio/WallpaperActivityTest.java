/*
 * Covers WallpaperActivity. The catalogue loaded at start lists the server's categories, and each
 * row opens the gallery or parallax screen with its index. LoadWallpapersTask, fed JSON directly,
 * keeps categories only up to the first entry lacking a type. An offline start shows the
 * no-internet view until a refresh after going online. The last test picks the user's own photo
 * and video through the media picker, with MediaStand answering the path query, and checks the
 * resulting set and live-wallpaper intents.
 */
package com.albelio;

import static com.albelio.WallpaperFlow.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelio.parallax.ParallaxWallActivity;
import com.albelio.parallax.WallPGalleryActivity;
import com.albelio.service.WallPGIFWallpaperService;
import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.QueryProvider;
import com.rensabex.artfontskeyboard.R;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    /** The phone's media store as the picker's answer reaches the app: the picked file's path under _data. */
    public static class MediaStand extends QueryProvider {
        /**
         * Static so a test can set the path to return before each pick, without holding the
         * provider instance.
         */
        static String path;

        /**
         * Uri, projection and selection are ignored, so every query gets one row whose single
         * _data column holds the current path.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
    }

    @Before
    public void setUp() {
        startApp();
    }

    @Test
    public void catalogueListsServerCategoriesAndOpensEachKind() throws Exception {
        WallpaperActivity catalogue = openCatalogue();
        RecyclerView list = catalogue.findViewById(R.id.themes);
        // Three categories arrive: category 0 is static with sky.png first, and category 1 is a
        // GIF category.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("sky.png", WallpaperCategory.getCategory(0).getItemName(0));
        assertEquals(true, WallpaperCategory.getCategory(1).isGifType());
        assertEquals(prefs().getString("mydownloadpath", null) + "Wallpaper/PREMIUM/nature_icon.png",
                loaded((ImageView) item(list, 0).findViewById(R.id.imageView)));

        // Row 0 opens WallPGalleryActivity and row 2 opens ParallaxWallActivity, each with
        // CAT_INDEX equal to its position.
        item(list, 0).performClick();
        Intent gallery = shadowOf(app()).getNextStartedActivity();
        assertEquals(WallPGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(0, gallery.getIntExtra("CAT_INDEX", -1));
        item(list, 2).performClick();
        Intent parallax = shadowOf(app()).getNextStartedActivity();
        assertEquals(ParallaxWallActivity.class.getName(), parallax.getComponent().getClassName());
        assertEquals(2, parallax.getIntExtra("CAT_INDEX", -1));
    }

    @Test
    public void catalogueParseStopsAtAMissingKeyAndOfflineOpenRetries() throws Exception {
        WallpaperActivity catalogue = openCatalogue();
        // loadedCount and the recycler are reset first, so the catalogue loaded at start does not
        // mix into the parsed result.
        catalogue.loadedCount = 0;
        catalogue.setupRecycler();
        // A is complete, B lacks "type" and C follows B. Only A ends up in the list and category 1
        // is null, so parsing stops at B instead of skipping it.
        catalogue.new LoadWallpapersTask("[{\"title\":\"A\",\"icon\":\"a.png\",\"type\":\"static\",\"items\":[\"x.png\"]},"
                + "{\"title\":\"B\",\"icon\":\"b.png\",\"items\":[]},"
                + "{\"title\":\"C\",\"icon\":\"c.png\",\"type\":\"3d\",\"items\":[]}]", "").execute();
        AppStart.settle(1500);
        assertEquals(1, ((RecyclerView) catalogue.findViewById(R.id.themes)).getAdapter().getItemCount());
        assertEquals("x.png", WallpaperCategory.getCategory(0).getItemName(0));
        assertNull(WallpaperCategory.getCategory(1));

        catalogue.setupRecycler();
        // An entry without an icon loads nothing, and the no-internet layout shows.
        catalogue.new LoadWallpapersTask("[{\"title\":\"A\",\"type\":\"static\",\"items\":[]}]", "").execute();
        AppStart.settle(1500);
        assertEquals(View.VISIBLE, catalogue.findViewById(R.id.No_Internet_layout).getVisibility());

        // opened offline, the no-internet view shows; once online, its refresh loads the catalogue
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network capabilities with no capability set make the new activity start offline.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        WallpaperActivity offline = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.No_Internet_layout).getVisibility());
        AppStart.online(app());
        offline.findViewById(R.id.refresh_click).performClick();
        final RecyclerView list = offline.findViewById(R.id.themes);
        // Three items is the full catalogue also seen in the first test.
        settleUntil(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void ownPhotoIsSetAndOwnVideoBecomesTheLiveWallpaper() throws Exception {
        Robolectric.setupContentProvider(MediaStand.class, "media");
        WallpaperActivity catalogue = openCatalogue();
        catalogue.findViewById(R.id.setWallfromGallery).performClick();
        // The ll_more panel with the photo and video choices appears.
        assertEquals(View.VISIBLE, catalogue.findViewById(R.id.ll_more).getVisibility());

        File photo = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "mine.png");
        Files.write(photo.toPath(), served("Wallpaper/PREMIUM/forest.png"));
        MediaStand.path = photo.getPath();
        catalogue.findViewById(R.id.setphotofromgallery).performClick();
        Intent pick = shadowOf(app()).getNextStartedActivity();
        // The picker intent is consumed and answered with a media Uri, and MediaStand resolves
        // that Uri to the photo's path.
        shadowOf(catalogue).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent set = chosen();
        assertEquals(Intent.ACTION_ATTACH_DATA, set.getAction());
        // Reading the set intent's data Uri yields the picked photo's bytes.
        assertArrayEquals(served("Wallpaper/PREMIUM/forest.png"), read(app().getContentResolver().openInputStream(set.getData())));

        File video = new File(app().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "mine.mp4");
        Files.write(video.toPath(), served("Wallpaper/PREMIUM/waves.mp4"));
        MediaStand.path = video.getPath();
        // GIF_SPEED is set to 3 before the video pick; it reads 1 afterwards, so choosing an own
        // video resets the speed.
        prefs().edit().putFloat("GIF_SPEED", 3).commit();
        catalogue.findViewById(R.id.setvideofromgallery).performClick();
        pick = shadowOf(app()).getNextStartedActivity();
        shadowOf(catalogue).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/8")));
        Intent live = shadowOf(app()).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, live.getAction());
        assertEquals(new ComponentName(app(), WallPGIFWallpaperService.class),
                live.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The picked video is copied byte for byte to the temp live file.
        assertArrayEquals(served("Wallpaper/PREMIUM/waves.mp4"),
                read(new FileInputStream(LiveWallpaperFiles.getTempLiveWallFile(app()))));
        assertEquals(1f, prefs().getFloat("GIF_SPEED", 0), 0);

        // a copy that cannot be written opens no picker
        File target = LiveWallpaperFiles.getTempLiveWallFile(app());
        // Replacing the temp file with a directory makes the copy fail, and then no live-wallpaper
        // request may be started.
        target.delete();
        target.mkdirs();
        catalogue.findViewById(R.id.setvideofromgallery).performClick();
        pick = shadowOf(app()).getNextStartedActivity();
        shadowOf(catalogue).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/8")));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
