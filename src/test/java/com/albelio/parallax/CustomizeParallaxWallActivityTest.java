/*
 * Takes a parallax pack from the catalogue through its display, customisation and settings screens
 * to a live wallpaper, then checks the images saved for each layer and the motion values the
 * wallpaper service reads back. setUp builds a small pack named tones inside the folder stored as
 * GfxWallpaperDataPath, so the pack list has one entry to open. The single test uses one flow:
 * layers are edited on the customise screen, motion options are set on the settings screen, and
 * applying the wallpaper writes one bitmap per layer into the folder stored as Path. The service
 * built at the end reads the stored motion settings back into its background layers.
 */
package com.albelio.parallax;

import static com.albelio.WallpaperFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.albelio.service.MyWallpaperService;
import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * Native graphics mode makes bitmaps draw, encode and decode real pixel data, which the pixel
 * checks on the saved layers depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomizeParallaxWallActivityTest {

    @Before
    public void setUp() throws Exception {
        // startApp runs first because the pack folder below is built from the data path that the
        // app's start stores in prefs.
        startApp();
        File pack = new File(prefs().getString("GfxWallpaperDataPath", null), "tones");
        pack.mkdirs();
        // A 72 by 128 background whose columns 0 to 35 are black and 36 to 71 are white, so a blur
        // must mix the two at the border near column 35.
        Bitmap bg = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        bg.eraseColor(Color.WHITE);
        for (int x = 0; x < 36; x++) {
            for (int y = 0; y < 128; y++) {
                bg.setPixel(x, y, Color.BLACK);
            }
        }
        // A plain red bitmap serves as both layers and the thumbnail, so contrast and hue changes
        // show as a change of colour away from pure red.
        Bitmap red = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        save(bg, new File(pack, "bg.png"));
        save(red, new File(pack, "layer_1.png"));
        save(red, new File(pack, "layer_2.png"));
        // The thumbnail holds PNG bytes despite its .jpg name, because save always compresses as
        // PNG.
        save(red, new File(pack, "thumb.jpg"));
    }

    /**
     * Writes the bitmap as PNG at quality 100 and closes the stream once compress returns.
     */
    static void save(Bitmap bitmap, File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** The user dragging the bar to value. */
    static void drag(SeekBar bar, int value) {
        bar.setProgress(value);
        // setProgress alone only moves the bar, so the listener is called by hand with fromUser
        // true and then told the touch stopped, which is how a real drag ends.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, value, true);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Lets work posted by the listener run before the next step reads the screen.
        AppStart.settle(300);
    }

    @Test
    public void layersAreShownCustomisedSavedAndMovedByTheStoredMotionSettings() throws Exception {
        // Card 2 of the catalogue opens the parallax pack list, and its first cell is the tones
        // pack written in setUp.
        ParallaxWallActivity packs = openCategory(2, ParallaxWallActivity.class);
        item((RecyclerView) packs.findViewById(R.id.themes), 0).findViewById(R.id.flGridCell).performClick();
        DisplayParallaxWallActivity display = next(DisplayParallaxWallActivity.class);
        // The pack has a background and two layers, so the second layer view shows an image while
        // the third stays empty.
        assertEquals(View.VISIBLE, display.findViewById(R.id.iv_layer2).getVisibility());
        assertNotNull(((ImageView) display.findViewById(R.id.iv_layer2)).getDrawable());
        assertNull(((ImageView) display.findViewById(R.id.iv_layer3)).getDrawable());
        display.findViewById(R.id.ivbtn_customize).performClick();
        CustomizeParallaxWallActivity customize = next(CustomizeParallaxWallActivity.class);
        // Gives the customise screen time to load the pack's layers before the bars are moved.
        AppStart.settle(500);

        // Blur is dragged before any layer button is tapped, so it lands on the background, which
        // is saved as MyBitmap_0.
        drag((SeekBar) customize.findViewById(R.id.seek_blur), 4);
        customize.findViewById(R.id.ivbtn_firstlayer).performClick();
        AppStart.settle(300);
        // Contrast 0 on the first layer is checked below as a grey MyBitmap_1.
        drag((SeekBar) customize.findViewById(R.id.seek_contrast), 0);
        customize.findViewById(R.id.ivbtn_secondlayer).performClick();
        AppStart.settle(300);
        // Hue 90 on the second layer is checked below as a green-dominant MyBitmap_2.
        drag((SeekBar) customize.findViewById(R.id.seek_hue), 90);

        customize.findViewById(R.id.ivbtn_filter_setting).performClick();
        SettingParallaxWallActivity settings = next(SettingParallaxWallActivity.class);
        // These four taps set the motion options whose stored results the service's background
        // fields are checked against at the end of the test.
        for (int id : new int[]{R.id.ivbtn_roll_high, R.id.ivbtn_row_low, R.id.ivbtn_near, R.id.tv_inverside}) {
            settings.findViewById(id).performClick();
        }

        // The taps go to the customise screen while the settings screen is still open, since each
        // screen is built on its own and neither is finished.
        customize.findViewById(R.id.tv_setwallpaper).performClick();
        // Saving three layer bitmaps takes longer than a plain click, so the looper runs for 1.5
        // seconds before the results are read.
        AppStart.settle(1500);
        Intent apply = shadowOf(app()).getNextStartedActivity();
        // Applying opens the system live wallpaper chooser, preselected with this app's wallpaper
        // service.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, apply.getAction());
        assertEquals(new ComponentName(app(), MyWallpaperService.class),
                apply.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        String dir = prefs().getString("Path", null);
        Bitmap blurred = BitmapFactory.decodeFile(dir + "/MyBitmap_0.png");
        // The far left column stays black and the far right stays white, so the blur did not wash
        // out the whole image.
        assertEquals(Color.BLACK, blurred.getPixel(0, 64));
        assertEquals(Color.WHITE, blurred.getPixel(71, 64));
        // Column 35 was pure black, so a red value strictly between 0 and 255 shows that the blur
        // mixed in white from column 36.
        int edge = Color.red(blurred.getPixel(35, 64));
        assertTrue(edge > 0 && edge < 255);
        int grey = BitmapFactory.decodeFile(dir + "/MyBitmap_1.png").getPixel(10, 10);
        // Equal red, green and blue mean contrast 0 removed all colour from the red layer.
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        int turned = BitmapFactory.decodeFile(dir + "/MyBitmap_2.png").getPixel(10, 10);
        // Green above both other channels means the hue turn moved pure red toward green.
        assertTrue(Color.green(turned) > Color.red(turned) && Color.green(turned) > Color.blue(turned));

        // a panel closed with its own button leaves Back to close the screen
        customize.findViewById(R.id.ivbtn_filter_effect).performClick();
        // The second tap closes the panel that the first tap opened.
        customize.findViewById(R.id.ivbtn_filter_effect).performClick();
        customize.onBackPressed();
        assertTrue(customize.isFinishing());

        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before the service is created, so the engine finds it when it
        // looks up the sensor.
        shadowOf(sensors).addSensor(accelerometer);
        MyWallpaperService service = Robolectric.buildService(MyWallpaperService.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        // onCreate and then visibility are called in the order the system uses, before any sensor
        // event is sent.
        engine.onCreate(null);
        engine.onVisibilityChanged(true);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{5, 10, 0}).build());
        // background holds the service's layers as built from the saved bitmaps and the stored
        // motion settings.
        Object layers = ReflectionHelpers.getField(service, "background");
        // Three layers are the background plus the two red layers.
        assertEquals(3, (int) ReflectionHelpers.getField(layers, "layerCount"));
        assertEquals(20f, (float) ReflectionHelpers.getField(layers, "spacingX"), 0.001);
        assertEquals(-60f, (float) ReflectionHelpers.getField(layers, "spacingY"), 0.001);
        // reversed is what the inverse option from the settings screen turns into.
        assertTrue((boolean) ReflectionHelpers.getField(layers, "reversed"));
    }
}
