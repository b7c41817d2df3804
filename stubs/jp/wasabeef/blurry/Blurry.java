// Stand-in for Blurry (jp.wasabeef.blurry), an unserved image-blur library: shrinks the bitmap by the
// sampling factor, box-blurs it with the given radius and shows the result in an ImageView.
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class Blurry {
    private int radius = 25;
    private int sampling = 1;

    public static Blurry with(Context context) {
        return new Blurry();
    }

    public Blurry radius(int radius) {
        this.radius = radius;
        return this;
    }

    public Blurry sampling(int sampling) {
        this.sampling = sampling;
        return this;
    }

    public ImageComposer from(Bitmap bitmap) {
        return new ImageComposer(bitmap, radius, Math.max(1, sampling));
    }

    public static class ImageComposer {
        private final Bitmap source;
        private final int radius;
        private final int sampling;

        ImageComposer(Bitmap source, int radius, int sampling) {
            this.source = source;
            this.radius = radius;
            this.sampling = sampling;
        }

        public void into(ImageView target) {
            target.setImageBitmap(blur());
        }

        Bitmap blur() {
            int w = Math.max(1, source.getWidth() / sampling), h = Math.max(1, source.getHeight() / sampling);
            Bitmap out = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
            int[] px = new int[w * h];
            out.getPixels(px, 0, w, 0, 0, w, h);
            int r = Math.max(0, radius);
            if (r > 0) {
                boxPass(px, w, h, r, true);
                boxPass(px, w, h, r, false);
            }
            out.setPixels(px, 0, w, 0, 0, w, h);
            return out;
        }

        // One sliding-window box blur along rows (horizontal) or columns, per ARGB channel.
        private static void boxPass(int[] px, int w, int h, int r, boolean horizontal) {
            int lines = horizontal ? h : w, len = horizontal ? w : h;
            int[] line = new int[len];
            for (int l = 0; l < lines; l++) {
                for (int i = 0; i < len; i++) {
                    line[i] = px[horizontal ? l * w + i : i * w + l];
                }
                long a = 0, red = 0, g = 0, b = 0;
                for (int k = 0; k <= Math.min(r, len - 1); k++) {
                    int c = line[k];
                    a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                }
                for (int i = 0; i < len; i++) {
                    int n = Math.min(len - 1, i + r) - Math.max(0, i - r) + 1;
                    px[horizontal ? l * w + i : i * w + l] =
                            (int) (a / n) << 24 | (int) (red / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                    if (i + r + 1 < len) {
                        int c = line[i + r + 1];
                        a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                    }
                    if (i - r >= 0) {
                        int c = line[i - r];
                        a -= c >>> 24; red -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff;
                    }
                }
            }
        }
    }
}
