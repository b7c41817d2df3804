/*
 * Drives the theme editor's gallery-background flow end to end under Robolectric. A click on the
 * gallery button starts a picker activity, whose own started activity is answered with a generated
 * PNG, and the picker's result is then passed back to the editor. The editor starts the crop
 * screen, which the test builds, waits on, confirms with done, and then waits until the cropper is
 * finishing and the editor's background view shows a narrowed bitmap. Both the JPEG path saved in
 * preferences and the bitmap on screen are then checked for the same centred 4:3 cut. photo builds
 * the input image and near compares colours with a tolerance.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.albelio.PrefKeys;
import com.lanraria.imagecropview.ICCropActivity;
import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.R;

import app.theme.ThemeStart;
import picker.PickerActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

/** JOBS 19, background tab: a photo picked from the gallery, cropped, shown behind the preview keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class CreateThemeCropTest {
    /**
     * Set before each test to the application returned by ThemeStart.prepare, and used for
     * preferences and for reading started activities.
     */
    Application app;

    @Before
    public void setUp() {
        // With the Choreographer paused, frame callbacks fire only as the scheduler clock is
        // advanced, not on their own.
        ShadowChoreographer.setPaused(true);
        app = ThemeStart.prepare();
        // enableKeyboard takes the application that prepare returns, so prepare has to run first.
        AppStart.enableKeyboard(app);
    }

    /** A 400x200 photo: red left and blue right bands 60 px wide, a yellow top band 20 px high, green inside. */
    static File photo(Context context) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.GREEN);
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);
        // The yellow band is drawn first and the red and blue bands are painted over its ends, so
        // yellow is left only between x 60 and 340 in the top 20 rows.
        canvas.drawRect(0, 0, 400, 20, paint);
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 60, 200, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(340, 0, 400, 200, paint);
        // Each call writes to the same cache file name, so a second call overwrites the first
        // photo.
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so the input pixels are exact. The
            // tolerance in near is needed only for the cropped JPEG output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Compares red, green and blue separately and ignores alpha. Each channel must differ by less
     * than 40, so a JPEG pixel of (30, 230, 25) still counts as pure green: the differences are
     * 30, 25 and 25.
     */
    static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 40 && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }

    @Test
    public void galleryPhotoIsCroppedToFourByThreeAndShownBehindTheKeys() throws Exception {
        CreateThemeActivity activity = CreateThemeActivityTest.open(app);
        CreateThemeActivityTest.tab(activity, 0, R.id.expandableListView);
        activity.findViewById(R.id.image_gallery).performClick();

        // the picker stand-in asks the system gallery, which answers with the photo
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is built from the exact intent the editor started, so it sees the editor's
        // extras.
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pick.intent).setup().get();
        // receiveResult locates the request by the intent the picker started, and hands back
        // RESULT_OK with a file Uri of the generated photo.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo(app))));
        // Passing pick.intent lets Robolectric find the request code the editor used, and the
        // picker's own result code and data are forwarded unchanged.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // the crop screen opens with its 4:3 frame; done crops, saves and hands the file back
        Intent crop = shadowOf(app).getNextStartedActivity();
        assertEquals(ICCropActivity.class.getName(), crop.getComponent().getClassName());
        ICCropActivity cropper = Robolectric.buildActivity(ICCropActivity.class, crop).setup().get();
        ImageView cropView = cropper.findViewById(R.id.cropImageView);
        // Done is pressed only once the crop view has a drawable, because until then there is
        // nothing to cut.
        AppStart.settleUntil(() -> cropView.getDrawable() != null);
        cropper.findViewById(R.id.iv_crop_done).performClick();
        ImageView background = activity.findViewById(R.id.iv_keyboard_bg);
        // A width below 300 rules out the 400-px uncropped photo, so the loop ends only when the
        // cropped bitmap is on screen and the cropper is finishing.
        AppStart.settleUntil(() -> cropper.isFinishing() && background.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth() < 300);
        AppStart.settle(300);

        // An empty default cannot match the pattern below. The assertion passes the path as its
        // message, so a failure shows what was actually stored.
        String path = app.getSharedPreferences(PrefKeys.PREFS_NAME, 0).getString("bg_bitmap_tmp", "");
        assertTrue(path, path.matches(".*/DIYBackground/IPImage\\d+\\.jpg"));
        Bitmap file = BitmapFactory.decodeFile(path);
        Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // Checking both the saved file and the displayed bitmap proves they come from the same
        // cut.
        for (Bitmap cut : new Bitmap[]{file, shown}) {
            // 4:3 of the full 200 px height is 267 px wide, centred: the side bands are cut away, the top band stays
            assertEquals(267, cut.getWidth(), 1);
            assertEquals(200, cut.getHeight());
            // A centred 267-px cut starts near x 66 and ends near 333. That is past the red band,
            // which ends at 60, and short of the blue band, which starts at 340, so both edge
            // samples at y 100 are green.
            assertTrue(near(cut.getPixel(2, 100), Color.GREEN) && near(cut.getPixel(cut.getWidth() - 3, 100), Color.GREEN));
            // Row 5 lies inside the 20-px yellow band, and the middle column lies well between the
            // two side bands.
            assertTrue(near(cut.getPixel(cut.getWidth() / 2, 5), Color.YELLOW));
        }
    }
}
