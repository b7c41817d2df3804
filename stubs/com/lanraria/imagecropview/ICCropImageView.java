// Stand-in for the crop view of an unserved image-crop library (ICCropImageView): shows an image
// with a movable, resizable crop frame kept to the chosen ratio (or circle), rotates it, cuts the
// frame out of the full-size source and writes the result to a Uri. Work runs off the main thread;
// callbacks come back on it.
package com.lanraria.imagecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callback.CropCallback;
import callback.LoadCallback;
import callback.SaveCallback;

public class ICCropImageView extends ImageView {
    private static final String TAG = "ICCropImageView";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public enum CropMode {
        FIT_IMAGE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9, FREE, CUSTOM, CIRCLE, CIRCLE_SQUARE
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    /** The frame, in pixels of the shown bitmap. */
    private final RectF frame = new RectF();
    private Bitmap shown;
    private Uri sourceUri;
    /** Source pixels (after EXIF turn) per shown pixel. */
    private float sampleScale = 1f;
    private int userRotation;
    private CropMode cropMode = CropMode.FREE;
    private int customX = 1, customY = 1;
    private boolean debug;
    private int dragMode;
    private float lastX, lastY;

    public ICCropImageView(Context context) {
        super(context);
    }

    public ICCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    /** The frame in pixels of the (EXIF-turned) source image. */
    public RectF getActualCropRect() {
        return new RectF(frame.left * sampleScale, frame.top * sampleScale, frame.right * sampleScale, frame.bottom * sampleScale);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void setCustomRatio(int x, int y) {
        customX = Math.max(1, x);
        customY = Math.max(1, y);
        setCropMode(CropMode.CUSTOM);
    }

    public void rotateImage(RotateDegrees degrees) {
        if (shown == null) {
            return;
        }
        userRotation = (userRotation + degrees.degrees + 360) % 360;
        shown = rotate(shown, degrees.degrees);
        resetFrame();
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    public CropRequest crop(Uri uri) {
        return new CropRequest(uri);
    }

    public SaveRequest save(Bitmap bitmap) {
        return new SaveRequest(bitmap);
    }

    private boolean isCircle() {
        return cropMode == CropMode.CIRCLE || cropMode == CropMode.CIRCLE_SQUARE;
    }

    /** Width / height the frame must keep, or 0 for any. */
    private float ratio() {
        switch (cropMode) {
            case FIT_IMAGE:
                return shown == null ? 0 : (float) shown.getWidth() / shown.getHeight();
            case SQUARE:
            case CIRCLE:
            case CIRCLE_SQUARE:
                return 1f;
            case RATIO_3_4:
                return 3f / 4f;
            case RATIO_4_3:
                return 4f / 3f;
            case RATIO_9_16:
                return 9f / 16f;
            case RATIO_16_9:
                return 16f / 9f;
            case CUSTOM:
                return (float) customX / customY;
            default:
                return 0;
        }
    }

    /** The largest centred frame of the mode's ratio inside the image. */
    private void resetFrame() {
        if (shown == null) {
            return;
        }
        float w = shown.getWidth(), h = shown.getHeight(), r = ratio();
        float fw = w, fh = h;
        if (r > 0) {
            if (w / h > r) {
                fw = h * r;
            } else {
                fh = w / r;
            }
        }
        frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        invalidate();
    }

    private float scale() {
        return shown == null ? 1f : imageRect.width() / shown.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shown == null) {
            super.onDraw(canvas);
            return;
        }
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        float s = Math.min(vw / shown.getWidth(), vh / shown.getHeight());
        float left = getPaddingLeft() + (vw - shown.getWidth() * s) / 2, top = getPaddingTop() + (vh - shown.getHeight() * s) / 2;
        imageRect.set(left, top, left + shown.getWidth() * s, top + shown.getHeight() * s);
        canvas.drawBitmap(shown, null, imageRect, paint);
        RectF f = new RectF(left + frame.left * s, top + frame.top * s, left + frame.right * s, top + frame.bottom * s);
        Path outside = new Path();
        outside.addRect(imageRect, Path.Direction.CW);
        if (isCircle()) {
            outside.addOval(f, Path.Direction.CCW);
        } else {
            outside.addRect(f, Path.Direction.CCW);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xAA000000);
        canvas.drawPath(outside, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(f, paint);
        if (isCircle()) {
            canvas.drawOval(f, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        float handle = 6 * getResources().getDisplayMetrics().density;
        canvas.drawCircle(f.left, f.top, handle, paint);
        canvas.drawCircle(f.right, f.top, handle, paint);
        canvas.drawCircle(f.left, f.bottom, handle, paint);
        canvas.drawCircle(f.right, f.bottom, handle, paint);
    }

    // Drag modes: 0 none, 1 move, 2..5 the corner left-top, right-top, left-bottom, right-bottom.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shown == null) {
            return false;
        }
        float s = scale();
        float x = (event.getX() - imageRect.left) / s, y = (event.getY() - imageRect.top) / s;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float reach = 24 * getResources().getDisplayMetrics().density / s;
                dragMode = near(x, y, frame.left, frame.top, reach) ? 2 : near(x, y, frame.right, frame.top, reach) ? 3
                        : near(x, y, frame.left, frame.bottom, reach) ? 4 : near(x, y, frame.right, frame.bottom, reach) ? 5
                        : frame.contains(x, y) ? 1 : 0;
                lastX = x;
                lastY = y;
                getParent().requestDisallowInterceptTouchEvent(dragMode != 0);
                return dragMode != 0;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 1) {
                    float dx = Math.max(-frame.left, Math.min(shown.getWidth() - frame.right, x - lastX));
                    float dy = Math.max(-frame.top, Math.min(shown.getHeight() - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                } else if (dragMode >= 2) {
                    resizeCorner(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                dragMode = 0;
                return true;
        }
    }

    private static boolean near(float x, float y, float px, float py, float reach) {
        return Math.abs(x - px) <= reach && Math.abs(y - py) <= reach;
    }

    /** Moves the dragged corner, keeping the opposite one fixed, the ratio and the image bounds. */
    private void resizeCorner(float x, float y) {
        boolean leftSide = dragMode == 2 || dragMode == 4, topSide = dragMode == 2 || dragMode == 3;
        float ax = leftSide ? frame.right : frame.left, ay = topSide ? frame.bottom : frame.top;
        float min = 32 / Math.max(scale(), 0.01f);
        float maxW = leftSide ? ax : shown.getWidth() - ax, maxH = topSide ? ay : shown.getHeight() - ay;
        float w = Math.max(min, Math.min(maxW, Math.abs(x - ax))), h = Math.max(min, Math.min(maxH, Math.abs(y - ay)));
        float r = ratio();
        if (r > 0) {
            h = w / r;
            if (h > maxH) {
                h = maxH;
                w = h * r;
            }
        }
        frame.set(leftSide ? ax - w : ax, topSide ? ay - h : ay, leftSide ? ax : ax + w, topSide ? ay : ay + h);
    }

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    private int exifDegrees(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            int o = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Decodes uri with a power-of-two sample so its longer side is at most maxSide, EXIF-turned. */
    private Bitmap decode(Uri uri, int maxSide, int[] sampleOut) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, o);
        }
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, o);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        sampleOut[0] = sample;
        return rotate(bitmap, exifDegrees(uri));
    }

    public class LoadRequest {
        private final Uri uri;
        private RectF initialFrame;
        private boolean useThumbnail;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        /** A frame in source pixels to start with (as getActualCropRect gave it), or null. */
        public LoadRequest initialFrameRect(RectF rect) {
            initialFrame = rect;
            return this;
        }

        /** With a thumbnail the shown bitmap is sampled down to the view's size. */
        public LoadRequest useThumbnail(boolean useThumbnail) {
            this.useThumbnail = useThumbnail;
            return this;
        }

        public void execute(final LoadCallback callback) {
            final int maxSide = useThumbnail ? Math.max(1024, Math.max(getWidth(), getHeight())) : 4096;
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final int[] sample = new int[1];
                        final Bitmap bitmap = decode(uri, maxSide, sample);
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                sourceUri = uri;
                                shown = bitmap;
                                sampleScale = sample[0];
                                userRotation = 0;
                                setImageBitmap(bitmap);
                                resetFrame();
                                if (initialFrame != null) {
                                    frame.set(initialFrame.left / sampleScale, initialFrame.top / sampleScale, initialFrame.right / sampleScale, initialFrame.bottom / sampleScale);
                                    frame.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                }
                                log("loaded " + uri + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
                                invalidate();
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
                    } catch (final Exception e) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                log("load failed: " + e);
                                if (callback != null) {
                                    callback.onError(e);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    public class CropRequest {
        private final Uri uri;

        CropRequest(Uri uri) {
            this.uri = uri;
        }

        public void execute(final CropCallback callback) {
            if (shown == null) {
                callback.onError(new IllegalStateException("No image loaded"));
                return;
            }
            final Uri from = uri != null ? uri : sourceUri;
            final RectF cut = new RectF(frame);
            final int shownWidth = shown.getWidth();
            final Bitmap fallback = shown;
            final int turn = userRotation;
            final boolean circle = cropMode == CropMode.CIRCLE;
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap full;
                        try {
                            full = rotate(decode(from, 4096, new int[1]), turn);
                        } catch (Exception e) {
                            full = fallback;
                        }
                        float f = (float) full.getWidth() / shownWidth;
                        int x = clamp(Math.round(cut.left * f), full.getWidth() - 1), y = clamp(Math.round(cut.top * f), full.getHeight() - 1);
                        int w = Math.max(1, Math.min(Math.round(cut.width() * f), full.getWidth() - x));
                        int h = Math.max(1, Math.min(Math.round(cut.height() * f), full.getHeight() - y));
                        Bitmap out = Bitmap.createBitmap(full, x, y, w, h);
                        if (circle) {
                            out = toCircle(out);
                        }
                        final Bitmap result = out;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                log("cropped " + result.getWidth() + "x" + result.getHeight());
                                callback.onSuccess(result);
                            }
                        });
                    } catch (final Exception e) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(e);
                            }
                        });
                    }
                }
            });
        }
    }

    private static int clamp(int v, int max) {
        return Math.max(0, Math.min(v, max));
    }

    private static Bitmap toCircle(Bitmap square) {
        Bitmap out = Bitmap.createBitmap(square.getWidth(), square.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, square.getWidth(), square.getHeight()), p);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(square, 0, 0, p);
        return out;
    }

    public class SaveRequest {
        private final Bitmap bitmap;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;

        SaveRequest(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public SaveRequest compressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        public void execute(final Uri uri, final SaveCallback callback) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if ("file".equals(uri.getScheme())) {
                            File parent = new File(uri.getPath()).getParentFile();
                            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                                throw new IOException("Cannot create " + parent);
                            }
                        }
                        try (OutputStream out = getContext().getContentResolver().openOutputStream(uri)) {
                            if (out == null || !bitmap.compress(format, 100, out)) {
                                throw new IOException("Cannot write " + uri);
                            }
                        }
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                log("saved " + uri);
                                callback.onSuccess(uri);
                            }
                        });
                    } catch (final Exception e) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(e);
                            }
                        });
                    }
                }
            });
        }
    }
}
