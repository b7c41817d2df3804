/*
 * Builds a NinePatchDrawable from a bitmap whose 1-pixel border marks stretchable areas with
 * opaque black pixels. computePatches scans the top row and left column for black runs and returns
 * them as segments already shifted into the coordinates of the cropped image. createNinePatch then
 * strips the border with cropBorder and hands the segments to buildDrawable, which serialises them
 * into a native-order chunk. Content padding is zero here, and every region gets the same color
 * value.
 */
package app.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class NinePatchCreator {
    /**
     * A stretchable run: start is the first stretched pixel and end is one past the last, both
     * measured in the cropped image.
     */
    public static class Segment {
        public int start;
        public int end;
    }

    public static class PatchInfo {
        public List<Segment> xSegments;
        public List<Segment> ySegments;
    }

    public static PatchInfo computePatches(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        List<Segment> xSegments = new ArrayList<Segment>();
        int lastX = -1;
        // Only interior pixels are scanned, since the corners belong to both border lines. A pixel
        // counts as marked only when it is fully opaque black.
        for (int x = 1; x < width - 1 ; x++) {
            int pixel = bitmap.getPixel(x, 0);
            int alpha = Color.alpha(pixel);
            int red = Color.red(pixel);
            int green = Color.green(pixel);
            int blue = Color.blue(pixel);
            if (alpha == 255 && red == 0 && green == 0 && blue == 0) {
                if (lastX == -1) {
                    // x - 1 moves the border-frame column into the cropped frame. Example: black
                    // at x = 3..5 gives start 2, and the first non-black at x = 6 gives end 5, so
                    // cropped columns 2..4 stretch.
                    lastX = x-1;
                }
            } else {
                if (lastX != -1) {
                    Segment segment = new Segment();
                    segment.start = lastX;
                    segment.end = x-1;
                    xSegments.add(segment);
                    lastX = -1;
                }
            }
        }
        //end
        if(lastX != -1) {
            // A run still open at the last interior pixel ends at width - 2, which is the cropped
            // width; for width 10 that is 8.
            Segment segment = new Segment();
            segment.start = lastX;
            segment.end = width-2;
            xSegments.add(segment);
        }

        // The segments are also printed to standard output.
        for (Segment segment : xSegments) {
            System.out.println("(" + segment.start + "," + segment.end + ")");
        }

        List<Segment> ySegments = new ArrayList<Segment>();
        int lastY = -1;
        // Rows down the left column are scanned the same way, producing the vertical segments.
        for (int y = 1; y < height - 1; y++) {
            int pixel = bitmap.getPixel(0, y);
            int alpha = Color.alpha(pixel);
            int red = Color.red(pixel);
            int green = Color.green(pixel);
            int blue = Color.blue(pixel);
            if (alpha == 255 && red == 0 && green == 0 && blue == 0) {
                if (lastY == -1) {
                    lastY = y-1;
                }
            } else {
                if (lastY != -1) {
                    Segment segment = new Segment();
                    segment.start = lastY;
                    segment.end = y-1;
                    ySegments.add(segment);
                    lastY = -1;
                }
            }
        }
        //end
        if (lastY != -1) {
            Segment segment = new Segment();
            segment.start = lastY;
            segment.end = height - 2;
            ySegments.add(segment);
        }

        for (Segment segment : ySegments) {
            System.out.println("(" + segment.start + "," + segment.end + ")");
        }

        PatchInfo patchInfo = new PatchInfo();
        patchInfo.xSegments = xSegments;
        patchInfo.ySegments = ySegments;
        return patchInfo;
    }

    public static NinePatchDrawable createNinePatch(Resources res,
                                                    Bitmap bitmap) {
        // Segments are computed on the uncropped bitmap but are already in cropped coordinates, so
        // they line up with the bitmap cropBorder returns. No source name is given.
        PatchInfo patchInfo = computePatches(bitmap);
        return buildDrawable(res, cropBorder(bitmap), patchInfo.xSegments,
                patchInfo.ySegments, null);
    }

    public static NinePatchDrawable buildDrawable(Resources res, Bitmap bitmap,
                                                  List<Segment> xSegment, List<Segment> ySegment, String srcName) {
        ByteBuffer buffer = buildChunk(xSegment, ySegment);
        // An empty Rect is passed as padding, so content is not inset.
        return new NinePatchDrawable(res, bitmap, buffer.array(), new Rect(),
                srcName);
    }

    private static ByteBuffer buildChunk(List<Segment> xSegment,
                                         List<Segment> ySegment) {
        // Each segment adds two divs, giving 2n + 1 bands per axis and the product of those as
        // regions. Example: one x and one y segment give 3 * 3 = 9 regions and a size of 32 + 8 +
        // 8 + 36 = 84 bytes.
        int colorRectsCount = (2 * xSegment.size() + 1) * (2 * ySegment.size() + 1);
        int chunkSize = 32 + 4 * xSegment.size() * 2 + 4 * ySegment.size() * 2
                + 4 * colorRectsCount;
        // The header is 4 count bytes plus seven ints, 32 bytes, followed by the divs and one int
        // per region, all in native byte order.
        ByteBuffer buffer = ByteBuffer.allocate(chunkSize).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);// was translated
        buffer.put((byte) (2 * xSegment.size()));// xDivs.length
        buffer.put((byte) (2 * ySegment.size()));// yDivs.length
        buffer.put((byte) colorRectsCount);// colors.length

        buffer.putInt(0);// skip
        buffer.putInt(0);// skip

        buffer.putInt(0);// padding
        buffer.putInt(0);// padding
        buffer.putInt(0);// padding
        buffer.putInt(0);// padding

        buffer.putInt(0);// skip

        for (Segment segment : xSegment) {
            buffer.putInt(segment.start);
            buffer.putInt(segment.end);
        }

        for (Segment segment : ySegment) {
            buffer.putInt(segment.start);
            buffer.putInt(segment.end);
        }

        // Every region gets 1, the same value NinePatchUtils.getRegionColor returns for a region
        // with more than one color.
        for (int i = 0; i < colorRectsCount; i++) {
            buffer.putInt(1);
        }

        return buffer;
    }

    /**
     * Drops one pixel on every side; the bitmap must be at least 3 pixels in each dimension for
     * the crop to have a size.
     */
    public static Bitmap cropBorder(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        bitmap = Bitmap.createBitmap(bitmap, 1, 1, width - 2, height - 2);
        return bitmap;
    }
}
