/*
 * Lets the user adjust each layer of a parallax wallpaper and then hand the result to the live
 * wallpaper picker. onCreate decodes the layers from a folder named in shared preferences and
 * wires the seek bars. Each layer keeps its own hue, saturation and blur fields, and selectedLayer
 * decides which set the seek bars read and write. Previews run desaturate, then applyHueRotation,
 * then applyStackBlur. LayerPreviewTask leaves the unblurred result in currentBitmap, and
 * BlurPreviewTask blurs from there. SaveWallpaperTask renders every layer from its stored fields,
 * saves the files through ImageSaver, records the last path and opens the wallpaper chooser.
 */
package com.albelio.parallax;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.rensabex.artfontskeyboard.R;
import com.albelio.ImageSaver;
import com.albelio.WallpaperUtils;
import com.albelio.service.MyWallpaperService;

import base.BaseActivity;

import java.io.File;
import java.lang.reflect.Array;

import com.albelio.PrefKeys;

public class CustomizeParallaxWallActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Per-layer settings, where suffix N matches layers[N]. A blur of 0 makes applyStackBlur
     * return its input, a hue of 0 makes applyHueRotation return its input, and a contrast of 256
     * gives a saturation factor of 256/256 = 1.0, which leaves the colors unchanged.
     */
    int blurRadius0 = 0;
    ImageView imageView;
    Bitmap[] layers;
    SharedPreferences prefs;
    int hue0 = 0;
    int contrast0 = 256;
    int blurRadius1 = 0;
    int hue1 = 0;
    int contrast1 = 256;
    int blurRadius2 = 0;
    /**
     * Desaturated and hue-rotated, but unblurred, image of the selected layer. updatePreview and
     * LayerPreviewTask write it, and BlurPreviewTask reads it, so a blur always starts from an
     * unblurred image.
     */
    Bitmap currentBitmap;
    int hue2 = 0;
    int contrast2 = 256;
    int blurRadius3 = 0;
    int hue3 = 0;
    int contrast3 = 256;
    /**
     * Index 0 to 3 into layers. Every per-layer branch below tests it to pick which set of hue,
     * contrast and blur fields it uses.
     */
    int selectedLayer = 0;
    /**
     * -1 means no panel is open, 0 means the blur panel is open and 1 means the effect panel is
     * open. onBackPressed reads it to decide whether to close a panel or finish.
     */
    int popupState = -1;
    /**
     * Shared by all three tasks. Each onPreExecute creates a new dialog and overwrites this field,
     * and each onPostExecute dismisses whatever dialog the field holds at that moment.
     */
    ProgressDialog progressDialog = null;
    SeekBar hueSeekBar;
    SeekBar contrastSeekBar;
    SeekBar blurSeekBar;
    private String wallFolder;

    /**
     * Draws src into a new ARGB_8888 bitmap through a saturation color matrix, where 1 keeps the
     * colors and 0 gives gray. Callers pass contrast/256, so a seek bar value of 192 gives 0.75.
     * The source bitmap is left untouched.
     */
    private Bitmap desaturate(Bitmap src, float saturation) {
        Bitmap desaturatedBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(desaturatedBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorFilter);
        canvas.drawBitmap(src, 0, 0, paint);
        return desaturatedBitmap;
    }

    /**
     * Limits value to the range from -range to range. For example, clamp(200, 180) gives 180 and
     * clamp(-250, 180) gives -180.
     */
    private float clamp(float value, float range) {
        return Math.min(range, Math.max(-range, value));
    }

    /**
     * Puts all four layer buttons in the unpressed state so that onClick can then mark exactly one
     * of them as pressed.
     */
    void resetLayerButtons() {
        findViewById(R.id.ivbtn_bglayer).setBackgroundResource(R.drawable.ic_layerbg_unpress);
        findViewById(R.id.ivbtn_firstlayer).setBackgroundResource(R.drawable.ic_layerfirst_unpress);
        findViewById(R.id.ivbtn_secondlayer).setBackgroundResource(R.drawable.ic_layersecond_unpress);
        findViewById(R.id.ivbtn_thirdlayer).setBackgroundResource(R.drawable.ic_layerthird_unpress);
    }

    /**
     * Only the blur value is stored while the user drags. Hue and contrast are stored by
     * updatePreview, and the blur itself is rendered later, when the drag stops.
     */
    void saveBlurProgress() {
        if (selectedLayer == 0) {
            blurRadius0 = blurSeekBar.getProgress();
        } else if (selectedLayer == 1) {
            blurRadius1 = blurSeekBar.getProgress();
        } else if (selectedLayer == 2) {
            blurRadius2 = blurSeekBar.getProgress();
        } else if (selectedLayer == 3) {
            blurRadius3 = blurSeekBar.getProgress();
        }
    }

    /**
     * Copies both seek bars into the selected layer's fields and rebuilds the preview from the
     * original layer, not from currentBitmap, so repeated drags do not stack effects. It runs on
     * the UI thread and applies no blur, so the blur disappears from the preview until the next
     * blur task runs.
     */
    void updatePreview() {
        if (selectedLayer == 0) {
            hue0 = hueSeekBar.getProgress();
            contrast0 = contrastSeekBar.getProgress();
            currentBitmap = desaturate(layers[0], (float) contrast0 / 256);
            currentBitmap = applyHueRotation(currentBitmap, hue0);
            imageView.setImageBitmap(currentBitmap);
            return;
        } else if (selectedLayer == 1) {
            hue1 = hueSeekBar.getProgress();
            contrast1 = contrastSeekBar.getProgress();
            currentBitmap = desaturate(layers[1], (float) contrast1 / 256);
            currentBitmap = applyHueRotation(currentBitmap, hue1);
            imageView.setImageBitmap(currentBitmap);
            return;
        } else if (selectedLayer == 2) {
            hue2 = hueSeekBar.getProgress();
            contrast2 = contrastSeekBar.getProgress();
            currentBitmap = desaturate(layers[2], (float) contrast2 / 256);
            currentBitmap = applyHueRotation(currentBitmap, hue2);
            imageView.setImageBitmap(currentBitmap);
            return;
        } else if (selectedLayer == 3) {
            hue3 = hueSeekBar.getProgress();
            contrast3 = contrastSeekBar.getProgress();
            currentBitmap = desaturate(layers[3], (float) contrast3 / 256);
            currentBitmap = applyHueRotation(currentBitmap, hue3);
            imageView.setImageBitmap(currentBitmap);
            return;
        } else {
            return;
        }
    }

    /**
     * Pushes the stored values into the seek bars. Because these setProgress calls come from code,
     * the listeners receive fromUser as false and do not overwrite the fields. LayerPreviewTask
     * then renders the full pipeline off the UI thread.
     */
    void loadLayerSettings() {
        if (selectedLayer == 0) {
            blurSeekBar.setProgress(blurRadius0);
            hueSeekBar.setProgress(hue0);
            contrastSeekBar.setProgress(contrast0);
        } else if (selectedLayer == 1) {
            blurSeekBar.setProgress(blurRadius1);
            hueSeekBar.setProgress(hue1);
            contrastSeekBar.setProgress(contrast1);
        } else if (selectedLayer == 2) {
            blurSeekBar.setProgress(blurRadius2);
            hueSeekBar.setProgress(hue2);
            contrastSeekBar.setProgress(contrast2);
        } else if (selectedLayer == 3) {
            blurSeekBar.setProgress(blurRadius3);
            hueSeekBar.setProgress(hue3);
            contrastSeekBar.setProgress(contrast3);
        }
        new LayerPreviewTask().execute(new Void[0]);
    }

    // Rotates the hue by the given angle in degrees (clamped to +/-180).
    public Bitmap applyHueRotation(Bitmap bitmap, float hue) {
        // The matrix starts as identity, and postConcat below turns it into exactly the rotation
        // matrix.
        ColorMatrix colorMatrix = new ColorMatrix();
        // Converts degrees to radians after clamping. For example, 90 becomes 0.5 × π ≈ 1.571 and
        // 270 clamps to 180, which becomes π. A result of zero returns the same bitmap instance
        // rather than a copy.
        hue = (clamp(hue, 180.0f) / 180.0f) * 3.1415927f;
        if (hue == 0.0f) {
            return bitmap;
        }
        float cosVal = (float) Math.cos((double) hue);
        float sinVal = (float) Math.sin((double) hue);
        // Rotation matrix built from cos and sin. At an angle of 0 (cos 1, sin 0) each color row
        // sums to a single 1 on the diagonal, giving identity. The alpha row passes alpha through,
        // and all offsets are zero.
        ColorMatrix colorMatrix2 = new ColorMatrix(new float[]{(0.213f + (0.787f * cosVal)) + (-0.213f * sinVal), (0.715f + (-0.715f * cosVal)) + (-0.715f * sinVal), (0.072f + (-0.072f * cosVal)) + (0.928f * sinVal), 0.0f, 0.0f, (0.213f + (-0.213f * cosVal)) + (0.143f * sinVal), (0.715f + (0.28500003f * cosVal)) + (0.14f * sinVal), (0.072f + (-0.072f * cosVal)) + (-0.283f * sinVal), 0.0f, 0.0f, (0.213f + (-0.213f * cosVal)) + (-0.787f * sinVal), (0.715f + (-0.715f * cosVal)) + (0.715f * sinVal), (0.072f + (0.928f * cosVal)) + (0.072f * sinVal), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        colorMatrix.postConcat(colorMatrix2);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Draws into a new ARGB_8888 bitmap, so the input bitmap is never modified.
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return out;
    }

    // Stack blur: a horizontal pass into separate channel arrays, then a vertical pass back into the pixels.
    public Bitmap applyStackBlur(Bitmap sentBitmap, float scale, int radius) {
        // A radius of 0 returns the input instance unchanged. All callers pass a scale of 1.0, so
        // the output size equals the input size. With 0.5, a 1080×1920 input would become 540×960.
        if (radius == 0) {
            return sentBitmap;
        }
        int newWidth = Math.round(((float) sentBitmap.getWidth()) * scale);
        int newHeight = Math.round(((float) sentBitmap.getHeight()) * scale);
        Bitmap bitmap2 = Bitmap.createScaledBitmap(sentBitmap, newWidth, newHeight, false);
        // Makes a mutable copy, because setPixels at the end writes into this bitmap. A negative
        // radius reaches the next check and returns null.
        Bitmap bitmap = bitmap2.copy(bitmap2.getConfig(), true);
        if (radius < 1) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int wh = w * h;
        int[] pix = new int[wh];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // wm and hm are the last column and the last row. They clamp window reads at the right and
        // bottom edges so that edge pixels are repeated.
        int wm = w - 1;
        int hm = h - 1;
        // Window width. For example, radius 5 gives 11 samples per window.
        int div = (radius + radius) + 1;
        int[] red = new int[wh];
        int[] green = new int[wh];
        int[] blue = new int[wh];
        int[] vmin = new int[Math.max(w, h)];
        // Sum of the triangular weights. For radius 5, div is 11 and (12 >> 1) = 6, and 6² = 36,
        // which matches 1+2+3+4+5+6+5+4+3+2+1.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        // Lookup table from a weighted sum to its average. The largest possible sum is 255 ×
        // divsum, for example 9180 for radius 5, which fits in the table's 256 × 36 = 9216
        // entries.
        int[] dv = new int[256 * divsum];
        for (int i = 0; i < 256 * divsum; i++) {
            dv[i] = i / divsum;
        }
        // Circular buffer of the div pixels (red, green and blue) currently inside the window.
        // stackpointer marks the slot at the window's center.
        int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, new int[]{div, 3});
        // Weight of the center sample. A sample i places from the center gets r1 − |i|, so radius
        // 2 gives the weights 1, 2, 3, 2, 1.
        int r1 = radius + 1;
        int yi = 0;
        int yw = 0;
        // Horizontal pass: each row is blurred into the separate red, green and blue arrays. yi
        // walks every pixel, and yw is the index where the current row starts.
        for (int y = 0; y < h; y++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            // Primes the window for x = 0. Indexes to the left of the row clamp to column 0, so
            // the first pixel fills the left half. outsum holds the left half plus the center, and
            // insum holds the right half.
            for (int i = -radius; i <= radius; i++) {
                int p = pix[yi + Math.min(wm, Math.max(i, 0))];
                int[] sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;
                int rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            int stackpointer = radius;
            // Slides the window one pixel to the right. The code writes the average, drops one
            // weight step from the left half by subtracting outsum, replaces the oldest slot with
            // the pixel entering on the right, adds insum, and moves the new center sample from
            // insum to outsum.
            for (int x = 0; x < w; x++) {
                red[yi] = dv[rsum];
                green[yi] = dv[gsum];
                blue[yi] = dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                // (stackpointer − radius + div) % div is the oldest slot, the one that leaves the
                // window. For example, with radius 2, div 5 and stackpointer 2, this gives slot 0.
                int[] sir = stack[(stackpointer - radius + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                // The column of the entering pixel depends only on x, so it is computed on the
                // first row and reused for every later row.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                int p = pix[yw + vmin[x]];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer % div];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi++;
            }
            yw += w;
        }
        // Vertical pass over the per-channel results, written back into pix. It uses the same
        // sliding-window steps as the horizontal pass, but with row offsets in place of columns.
        for (int x = 0; x < w; x++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            // Starts radius rows above the top. Math.max(0, yp) clamps those rows to row 0, and yp
            // stops advancing once i reaches hm. For example, with h = 3 and radius 5, yp settles
            // on the last row, so bottom samples repeat that row.
            int yp = -radius * w;
            for (int i = -radius; i <= radius; i++) {
                int index = Math.max(0, yp) + x;
                int[] sir = stack[i + radius];
                sir[0] = red[index];
                sir[1] = green[index];
                sir[2] = blue[index];
                int rbs = r1 - Math.abs(i);
                rsum += red[index] * rbs;
                gsum += green[index] * rbs;
                bsum += blue[index] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                if (i < hm) {
                    yp += w;
                }
            }
            int pixIndex = x;
            int stackpointer = radius;
            for (int y = 0; y < h; y++) {
                // Keeps the original alpha of each pixel and replaces only the three color
                // channels with the averaged values.
                pix[pixIndex] = (pix[pixIndex] & 0xff000000) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir = stack[(stackpointer - radius + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if (x == 0) {
                    // Offset of the entering row, clamped to the last row, computed on the first
                    // column and reused for every column.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                int p = vmin[y] + x;
                sir[0] = red[p];
                sir[1] = green[p];
                sir[2] = blue[p];
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                pixIndex += w;
            }
        }
        // Writes the result into the mutable copy. The caller's bitmap is not changed.
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * If a panel is open, back closes it together with its dimmed background and resets
     * popupState. Only when no panel is open does it finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (popupState == 0) {
            popupState = -1;
            findViewById(R.id.rl_popup_bg).setVisibility(View.GONE);
            findViewById(R.id.ll_blur).setVisibility(View.GONE);
        } else if (popupState == 1) {
            popupState = -1;
            findViewById(R.id.rl_popup_bg).setVisibility(View.GONE);
            findViewById(R.id.ll_effect).setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * The four layer buttons check that the layer exists and show the raw layer at once, and then
     * loadLayerSettings replaces it with the processed preview. The effect and blur buttons toggle
     * their panel and hide the other one. A tap on the dimmed background acts like back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivbtn_bglayer:
                // A layer index N needs at least N+1 decoded layers. Otherwise a toast is shown
                // and the selection is left unchanged.
                if (layers.length >= 1) {
                    resetLayerButtons();
                    findViewById(R.id.ivbtn_bglayer).setBackgroundResource(R.drawable.ic_layerbg_press);
                    imageView.setImageBitmap(layers[0]);
                    selectedLayer = 0;
                    loadLayerSettings();
                    return;
                }
                Toast.makeText(this, "No Layer available", Toast.LENGTH_SHORT).show();
                return;
            case R.id.ivbtn_firstlayer:
                if (layers.length >= 2) {
                    resetLayerButtons();
                    findViewById(R.id.ivbtn_firstlayer).setBackgroundResource(R.drawable.ic_layerfirst_press);
                    imageView.setImageBitmap(layers[1]);
                    selectedLayer = 1;
                    loadLayerSettings();
                    return;
                }
                Toast.makeText(this, "No Layer available", Toast.LENGTH_SHORT).show();
                return;
            case R.id.ivbtn_secondlayer:
                if (layers.length >= 3) {
                    resetLayerButtons();
                    findViewById(R.id.ivbtn_secondlayer).setBackgroundResource(R.drawable.ic_layersecond_press);
                    imageView.setImageBitmap(layers[2]);
                    selectedLayer = 2;
                    loadLayerSettings();
                    return;
                }
                Toast.makeText(this, "No Layer available", Toast.LENGTH_SHORT).show();
                return;
            case R.id.ivbtn_thirdlayer:
                if (layers.length >= 4) {
                    resetLayerButtons();
                    findViewById(R.id.ivbtn_thirdlayer).setBackgroundResource(R.drawable.ic_layerthird_press);
                    imageView.setImageBitmap(layers[3]);
                    selectedLayer = 3;
                    loadLayerSettings();
                    return;
                }
                Toast.makeText(this, "No Layer available", Toast.LENGTH_SHORT).show();
                return;
            case R.id.ivbtn_filter_effect:
                // popupState is set before the check, so that opening records the state. The
                // branch below resets it to -1 when the panel was already visible and is being
                // closed.
                popupState = 1;
                if (findViewById(R.id.ll_effect).getVisibility() == View.GONE) {
                    findViewById(R.id.ll_blur).setVisibility(View.GONE);
                    findViewById(R.id.rl_popup_bg).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_effect).setVisibility(View.VISIBLE);
                    return;
                }
                popupState = -1;
                findViewById(R.id.ll_blur).setVisibility(View.GONE);
                findViewById(R.id.rl_popup_bg).setVisibility(View.GONE);
                findViewById(R.id.ll_effect).setVisibility(View.GONE);
                return;
            case R.id.ivbtn_filter_blur:
                popupState = 0;
                if (findViewById(R.id.ll_blur).getVisibility() == View.GONE) {
                    findViewById(R.id.ll_effect).setVisibility(View.GONE);
                    findViewById(R.id.rl_popup_bg).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_blur).setVisibility(View.VISIBLE);
                    return;
                }
                popupState = -1;
                findViewById(R.id.ll_effect).setVisibility(View.GONE);
                findViewById(R.id.rl_popup_bg).setVisibility(View.GONE);
                findViewById(R.id.ll_blur).setVisibility(View.GONE);
                return;
            case R.id.ivbtn_filter_setting:
                startActivity(new Intent(this, SettingParallaxWallActivity.class));
                return;
            case R.id.rl_popup_bg:
                onBackPressed();
                return;
            case R.id.tv_setwallpaper:
                new SaveWallpaperTask().execute(new Void[0]);
                return;
            default:
                return;
        }
    }

    /**
     * Loads the layers and wires all listeners inside a try block. Any exception, such as a
     * missing folder making list() return null, calls WallpaperUtils.prepare and then finishes the
     * activity.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On API 26 the orientation is left unspecified (-1). On every other version it is locked
        // to portrait (1).
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(-1);
        } else {
            setRequestedOrientation(1);
        }
        setContentView(R.layout.customizeparallax_wall_image);
        prefs = getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        try {
            imageView = findViewById(R.id.imageview);
            findViewById(R.id.ivbtn_bglayer).setOnClickListener(this);
            findViewById(R.id.ivbtn_firstlayer).setOnClickListener(this);
            findViewById(R.id.ivbtn_secondlayer).setOnClickListener(this);
            findViewById(R.id.ivbtn_thirdlayer).setOnClickListener(this);
            findViewById(R.id.ivbtn_filter_effect).setOnClickListener(this);
            findViewById(R.id.ivbtn_filter_blur).setOnClickListener(this);
            findViewById(R.id.ivbtn_filter_setting).setOnClickListener(this);
            findViewById(R.id.rl_popup_bg).setOnClickListener(this);
            findViewById(R.id.tv_setwallpaper).setOnClickListener(this);
            wallFolder = prefs.getString("wallPfolder", "");

            File wallpaperDir = new File(prefs.getString("GfxWallpaperDataPath", null) + "/" + wallFolder);
            // One directory entry is not counted as a layer. For example, a folder with bg.png,
            // layer_1.png, layer_2.png and one other entry yields 3 layers.
            int noOfLayers = wallpaperDir.list().length - 1;
            layers = new Bitmap[noOfLayers];
            for (int i = 0; i < noOfLayers; i++) {
                // Index 0 always comes from bg.png, and index i ≥ 1 comes from layer_i.png.
                if (i == 0) {
                    layers[i] = BitmapFactory.decodeFile(wallpaperDir.getAbsolutePath() + "/bg.png");
                } else {
                    layers[i] = BitmapFactory.decodeFile(wallpaperDir.getAbsolutePath() + "/" + "layer_" + i + ".png");
                }
            }
            imageView.setImageBitmap(layers[0]);
            hueSeekBar = findViewById(R.id.seek_hue);
            // Only user drags refresh the preview, so the setProgress calls in loadLayerSettings
            // do not write stale values back. updatePreview runs synchronously on every change.
            hueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                    if (fromUser) {
                        updatePreview();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            contrastSeekBar = findViewById(R.id.seek_contrast);
            contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                    if (fromUser) {
                        updatePreview();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            blurSeekBar = findViewById(R.id.seek_blur);
            // While dragging, the blur listener only stores the value. The blur is rendered once,
            // on release, by BlurPreviewTask in the background.
            blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                    if (fromUser) {
                        saveBlurProgress();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    new BlurPreviewTask().execute(new Void[0]);
                }
            });
            // Renders the initial preview of layer 0 with its default settings, after all three
            // seek bars exist, because loadLayerSettings reads every one of them.
            loadLayerSettings();
        } catch (Exception e) {
            WallpaperUtils.prepare(getApplicationContext());
            finish();
        }
    }

    /**
     * Re-blurs only, starting from currentBitmap, so a change of radius does not repeat the
     * saturation and hue steps. Each change starts from the unblurred image rather than the last
     * blurred one.
     */
    class BlurPreviewTask extends AsyncTask<Void, Void, Bitmap> {

        BlurPreviewTask() {
        }

        /**
         * Runs on a background thread and reads the seek bar's progress there when it starts.
         */
        @Override
        protected Bitmap doInBackground(Void... voids) {
            return applyStackBlur(currentBitmap, 1.0f, blurSeekBar.getProgress());
        }

        @Override
        protected void onPostExecute(Bitmap blurbitmap) {
            super.onPostExecute(blurbitmap);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            imageView.setImageBitmap(blurbitmap);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CustomizeParallaxWallActivity.this);
            progressDialog.setMessage("Processing BlurImage... ");
            progressDialog.show();
        }
    }

    /**
     * Recomputes the whole preview pipeline for the selected layer from the original layer and the
     * current seek bar values.
     */
    class LayerPreviewTask extends AsyncTask<Void, Void, Bitmap> {

        LayerPreviewTask() {
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // The nested ternaries pick layers[selectedLayer] for 0 to 3. The contrast value
            // divided by 256 becomes the saturation factor, so 256 gives 1.0.
            Bitmap bitmap = desaturate(selectedLayer == 0 ? layers[0] : selectedLayer == 1 ? layers[1] : selectedLayer == 2 ? layers[2] : selectedLayer == 3 ? layers[3] : null, (float) contrastSeekBar.getProgress() / 256);
            bitmap = applyHueRotation(bitmap, (float) hueSeekBar.getProgress());
            // currentBitmap keeps the unblurred result, which BlurPreviewTask blurs.
            currentBitmap = bitmap;
            return applyStackBlur(bitmap, 1.0f, blurSeekBar.getProgress());
        }

        @Override
        protected void onPostExecute(Bitmap blurbitmap) {
            super.onPostExecute(blurbitmap);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            imageView.setImageBitmap(blurbitmap);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CustomizeParallaxWallActivity.this);
            progressDialog.setMessage("Processing ");
            progressDialog.show();
        }

    }

    /**
     * Exports every layer with its stored settings, then opens the system live wallpaper screen
     * after a short delay.
     */
    class SaveWallpaperTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CustomizeParallaxWallActivity.this);
            progressDialog.setMessage("Preparing wallpaper...");
            progressDialog.show();
        }

        /**
         * Uses the stored per-layer fields, not the seek bars, so layers that are not selected
         * keep their own settings. Each result is saved as MyBitmap_i.png, and path ends up
         * holding the value returned for the last layer.
         */
        @Override
        protected String doInBackground(Void... voids) {
            String path = "";
            for (int i = 0; i < layers.length; i++) {

                if (i == 0) {
                    Bitmap bitmap = desaturate(layers[0], contrast0 / 256f);
                    bitmap = applyHueRotation(bitmap, hue0);
                    bitmap = applyStackBlur(bitmap, 1.0f, blurRadius0);
                    path = ImageSaver.saveBitmap(bitmap, CustomizeParallaxWallActivity.this, "MyBitmap_" + i + ".png");
                } else if (i == 1) {
                    Bitmap bitmap1 = desaturate(layers[1], contrast1 / 256f);
                    bitmap1 = applyHueRotation(bitmap1, hue1);
                    bitmap1 = applyStackBlur(bitmap1, 1.0f, blurRadius1);
                    path = ImageSaver.saveBitmap(bitmap1, CustomizeParallaxWallActivity.this, "MyBitmap_" + i + ".png");
                } else if (i == 2) {
                    Bitmap bitmap2 = desaturate(layers[2], contrast2 / 256f);
                    bitmap2 = applyHueRotation(bitmap2, hue2);
                    bitmap2 = applyStackBlur(bitmap2, 1.0f, blurRadius2);
                    path = ImageSaver.saveBitmap(bitmap2, CustomizeParallaxWallActivity.this, "MyBitmap_" + i + ".png");
                } else if (i == 3) {
                    Bitmap bitmap3 = desaturate(layers[3], contrast3 / 256f);
                    bitmap3 = applyHueRotation(bitmap3, hue3);
                    bitmap3 = applyStackBlur(bitmap3, 1.0f, blurRadius3);
                    path = ImageSaver.saveBitmap(bitmap3, CustomizeParallaxWallActivity.this, "MyBitmap_" + i + ".png");
                } else {
                    // Layer indexes of 4 and above have no settings fields, so ImageSaver receives
                    // null for them.
                    path = ImageSaver.saveBitmap((Bitmap) null, CustomizeParallaxWallActivity.this, "MyBitmap_" + i + ".png");
                }
            }

            return path;
        }

        @Override
        protected void onPostExecute(String mpath) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            // An empty path leaves the stored "Path" preference unchanged.
            if (!mpath.equalsIgnoreCase("")) {
                getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE).edit()
                        .putString("Path", mpath).apply();
            }

            Runtime.getRuntime().gc();


            // After 1000 ms, launches the wallpaper screen. On JELLY_BEAN and later it is the
            // change screen with MyWallpaperService preselected, and on older versions it is the
            // generic chooser. Both branches first write "type" = "0" to the "activity"
            // preferences.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent newIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getSharedPreferences("activity", MODE_PRIVATE).edit().putString("type", "0").apply();
                        newIntent =
                                new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                        newIntent.putExtra(WallpaperManager
                                        .EXTRA_LIVE_WALLPAPER_COMPONENT,
                                new ComponentName(CustomizeParallaxWallActivity.this,
                                        MyWallpaperService.class));
                    } else {
                        newIntent = new Intent(WallpaperManager
                                .ACTION_LIVE_WALLPAPER_CHOOSER);
                        getSharedPreferences("activity", MODE_PRIVATE).edit().putString("type", "0").apply();

                    }

                    startActivity(newIntent);

                }
            }, 1000);


        }
    }
}
