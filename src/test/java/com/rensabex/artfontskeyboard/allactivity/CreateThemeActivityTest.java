/*
 * Drives CreateThemeActivity through its circular tab menu and checks that a pick in each of the
 * eight tabs reaches the live keyboard preview and the stored temporary theme values. It also
 * checks that an effect download that fails hides its progress bar. Setup pauses the
 * choreographer, prepares the app with ThemeStart, enables KeypadKIME, and then opens the editor.
 * tab taps an item on the wheel and polls the visible fragment for its list. pick clicks and
 * settles until a supplied check holds; image checks compare pixel (1,1) of a file with pixel
 * (1,1) of a drawable.
 */
package com.rensabex.artfontskeyboard.allactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albelio.PrefKeys;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.R;

import app.common.KeyboardSettings;
import app.config.StoragePaths;
import app.theme.ThemeStart;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/** JOBS 19: the wheel turns through the eight tabs of one theme editor; a pick in each changes the live keyboard preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class CreateThemeActivityTest {
    Application app;
    SharedPreferences prefs;
    CreateThemeActivity activity;

    @Before
    public void open() {
        // the preview's sparkles ask for frames without end: frames come as the clock is moved on,
        // or an idle that moves the clock on each frame would never end
        ShadowChoreographer.setPaused(true);
        // ThemeStart.prepare supplies the application; enableKeyboard then lists and selects
        // KeypadKIME before the editor opens.
        app = ThemeStart.prepare();
        AppStart.enableKeyboard(app);
        prefs = app.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        activity = open(app);
    }

    /** The editor as HomeActivity's DIY button opens it. */
    static CreateThemeActivity open(Application app) {
        // A new theme, opened neither from the keyboard nor from the DIY list.
        Intent intent = new Intent(app, CreateThemeActivity.class).putExtra("thmeEdit", false)
                .putExtra("ifFromKbd", false).putExtra("fromDiyList", false);
        CreateThemeActivity activity = Robolectric.buildActivity(CreateThemeActivity.class, intent).setup().get();
        // One second of looper time for the editor's first loads.
        AppStart.settle(1000);
        return activity;
    }

    /** Turns the wheel with a tap on the tab's item and waits for the tab's list from the content stand-in. */
    static ViewGroup tab(CreateThemeActivity activity, int position, int listId) {
        ViewGroup wheel = activity.findViewById(R.id.circleMenu);
        View item = wheel.getChildAt(position);
        // The item's centre in the wheel's own coordinates, since getLeft and getTop are relative
        // to the wheel the events are dispatched to.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, down, action, x, y, 0);
            wheel.dispatchTouchEvent(event);
            event.recycle();
        }
        ViewGroup list = null;
        // Up to 60 rounds of 250 ms. It rescans every round because the fragment and its list may
        // appear only after the pager moves; isMenuVisible marks the pager's current page.
        for (int t = 0; t < 60 && (list == null || list.getChildCount() == 0); t++) {
            AppStart.settle(250);
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f.isMenuVisible() && f.getView() != null)
                    list = f.getView().findViewById(listId);
        }
        // The tap must have moved the pager to the tapped tab.
        assertEquals(position, activity.viewPager.getCurrentItem());
        return list;
    }

    /** Taps the row's image and waits until the download and the preview update show. */
    static void pick(View image, BooleanSupplier shown) {
        image.performClick();
        // Exceptions count as not yet shown. For example, decodeFile returns null before the file
        // exists, so getPixel throws; and a drawable that is not yet a BitmapDrawable fails its
        // cast.
        AppStart.settleUntil(() -> {
            try {
                return shown.getAsBoolean();
            } catch (RuntimeException e) {
                return false;
            }
        });
        AppStart.settle(200);
    }

    static int pixel(Drawable drawable) {
        // Only BitmapDrawable is handled; one pixel is enough to tell two images apart here.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(1, 1);
    }

    static int filePixel(String path) {
        return BitmapFactory.decodeFile(path).getPixel(1, 1);
    }

    ImageView keyboardBackground() {
        return activity.findViewById(R.id.iv_keyboard_bg);
    }

    @Test
    public void theWheelTurnsThroughEveryTabAndEachPickChangesThePreview() {
        // GIF: it plays behind the keys
        pick(tab(activity, 1, R.id.gv_gifs).getChildAt(0).findViewById(R.id.gif_imageView1),
                () -> keyboardBackground().getDrawable() instanceof GifDrawable);
        // The large GIF preview must also have been saved to the path stored in
        // keyboard_gif_bigPreview.
        assertTrue(new File(prefs.getString("keyboard_gif_bigPreview", "")).exists());

        // keys: drawn with the downloaded key set
        ViewGroup rows = tab(activity, 2, R.id.bg_grid);
        String key = StoragePaths.getKeyPath() + "BlueKeys/key_unpresed.png";
        ImageView keyQ = activity.findViewById(R.id.buttonq);
        // The tapped image is the first child of the first child of the grid's second row.
        pick(((ViewGroup) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getChildAt(0),
                () -> filePixel(key) == pixel(keyQ.getDrawable()));

        // effect: loaded into the preview
        View effectBefore = activity.effectView;
        // The effect view is compared by identity: the preview must have built a new one.
        pick(tab(activity, 3, R.id.gv_effects).getChildAt(1).findViewById(R.id.iv_image),
                () -> activity.effectView != effectBefore && new File(prefs.getString("effect_path_tmp", ""), "bubble.p").exists());
        assertEquals(new File(StoragePaths.getEffectFilePath(), "Bubble"), new File(prefs.getString("effect_path_tmp", "")));

        // font: set on the key labels
        TextView labelQ = activity.findViewById(R.id.textViewq);
        Typeface fontBefore = labelQ.getTypeface();
        // The typeface is compared by reference, so any newly set font passes.
        pick(tab(activity, 4, R.id.gv_fonts).getChildAt(1).findViewById(R.id.relImage), () -> labelQ.getTypeface() != fontBefore);
        assertTrue(new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + "Pixel").exists());

        // sound: the key sound
        pick(tab(activity, 5, R.id.rv_sounds).getChildAt(2).findViewById(R.id.iv_image),
                () -> CreateThemeActivity.soundStreamId != 0 && "/Click.wav".equals(KeyboardSettings.languageListener.soundPath));
        assertEquals("/Click.wav", prefs.getString("sound_path_tmp", ""));
        assertTrue(new File(StoragePaths.getSoundFilePath(), "Click.wav").exists());

        // sparkle: twinkles over the keys
        Bitmap sparkleBefore = activity.effectAnimator.getBitmap();
        pick(tab(activity, 6, R.id.rv_sparkles).getChildAt(1).findViewById(R.id.iv_image),
                () -> activity.effectAnimator.getBitmap() != sparkleBefore);
        String sparkle = prefs.getString("sparkle_path_tmp", "");
        assertEquals(sparkle, KeyboardSettings.languageListener.sparklePath);
        assertEquals(filePixel(sparkle), activity.effectAnimator.getBitmap().getPixel(1, 1));

        // animation: runs in the preview
        ViewGroup layer = activity.findViewById(R.id.rl_kb_animation);
        // Picking an animation must add exactly one child to the preview's animation layer.
        pick(tab(activity, 7, R.id.rv_anims).getChildAt(1).findViewById(R.id.iv_image), () -> layer.getChildCount() == 1);
        String animation = prefs.getString("animation_path_tmp", "");
        assertEquals(new File(StoragePaths.getAnimationFilePath(), "Hearts"), new File(animation));
        assertTrue(new File(animation, "img_1.png").exists());

        // back to the background: the chosen photo behind the keys
        ExpandableListView groups = (ExpandableListView) tab(activity, 0, R.id.expandableListView);
        // Clicking the first group expands it so that its background images are created.
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        // One second of looper time for the expanded group's children to be laid out.
        AppStart.settle(1000);
        String file = StoragePaths.getFilePath() + "DIYBackground/leaf.png";
        // findViewById returns the first image_bg in the list, which is the one tapped.
        pick(groups.findViewById(R.id.image_bg), () -> filePixel(file) == pixel(keyboardBackground().getDrawable()));
        assertEquals(file, prefs.getString("bg_bitmap_tmp", ""));
    }

    @Test
    public void aFailedEffectDownloadHidesItsProgress() {
        // Snow's zip cannot be written: a folder holding a file stands in its place
        new File(StoragePaths.getEffectFilePath(), "Snow.zip/kept").mkdirs();
        View snow = tab(activity, 3, R.id.gv_effects).getChildAt(2);
        View progress = snow.findViewById(R.id.progress_download);
        // The progress bar must appear right after the click, before any looper time passes.
        snow.findViewById(R.id.iv_image).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The failed write must then hide the progress again; waits at most about twenty seconds.
        AppStart.settleUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, progress.getVisibility());
    }
}
