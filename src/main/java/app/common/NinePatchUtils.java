/*
 * Turns a bitmap into a NinePatchDrawable, either from a chunk the bitmap already carries or by
 * reading the nine-patch markers painted in its 1-pixel border. In the pixel path,
 * buildChunkFromPixels reads opaque black runs on the top and left edges as stretch divisions,
 * black runs on the bottom and right edges as content padding, and opaque red runs at the ends of
 * those edges as optical insets; it samples a color per region and serialises it all into a
 * native-order chunk, and the border is then cropped off. Both paths end in newNinePatchDrawable,
 * which passes optical insets only where the platform constructor for them can be found by
 * reflection.
 */
package app.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchUtils
{
  public static NinePatchDrawable createDrawable(Resources res, Bitmap bitmap, String srcName)
  {
    // A non-null chunk means the bitmap was decoded with nine-patch data attached, so its pixels
    // are not scanned for markers.
    byte[] chunk = bitmap.getNinePatchChunk();
    if (chunk != null)
    {
      return NinePatchUtils.fromChunk(res, bitmap, chunk, srcName);
    }
    return NinePatchUtils.fromPixels(res, bitmap, srcName);
  }

  private static NinePatchDrawable fromChunk(Resources res, Bitmap bitmap, byte[] chunk, String srcName)
  {
    Rect padding = NinePatchUtils.readPadding(chunk);
    // Optical insets come from the bitmap's own layout bounds when the platform exposes them,
    // otherwise zero.
    Rect opticalPaddings = NinePatchUtils.getLayoutBoundsRect(bitmap);
    return NinePatchUtils.newNinePatchDrawable(res, bitmap, chunk, padding, opticalPaddings, srcName);
  }

  private static NinePatchDrawable fromPixels(Resources res, Bitmap bitmap, String srcName)
  {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // Below 3 pixels on either side there is no interior inside the border, so no drawable is
    // made; null also comes back when either the top or left edge has no black marker or the
    // region count is too large.
    if (width < 3 || height < 3)
    {
      return null;
    }
    Rect padding = new Rect(0, 0, 0, 0);
    Rect opticalPaddings = new Rect(0, 0, 0, 0);
    ByteBuffer chunk = buildChunkFromPixels(bitmap, width, height, padding, opticalPaddings);
    if (chunk == null)
    {
      return null;
    }
    // Divisions and padding were measured on the bordered bitmap, so the border is cropped only
    // after the chunk is built.
    width -= 2;
    height -= 2;
    bitmap = Bitmap.createBitmap(bitmap, 1, 1, width, height);
    if (bitmap == null)
    {
      return null;
    }
    return newNinePatchDrawable(res, bitmap, chunk.array(), padding, opticalPaddings, srcName);
  }

  private static ByteBuffer buildChunkFromPixels(Bitmap bitmap, int width, int height, Rect padding, Rect opticalPaddings)
  {
    // Find divisions
    ByteOrder nativeOrder = ByteOrder.nativeOrder();
    // Each interior pixel can add at most one div, and a run lasting to the edge adds one closing
    // div, so width - 1 entries always suffice, and height - 1 for the rows.
    int[] xDivs = new int[width - 1];
    int[] yDivs = new int[height - 1];
    // More colors than 127 make the method return null, which keeps the color count within a
    // signed byte in the header.
    int initialSize = 127;
    int[] colors = new int[initialSize];
    int index = 0;
    final boolean startTransparent = true;
    boolean transparent;

    // Find x divisions
    transparent = startTransparent;
    // Each change between opaque black and any other pixel records the x where it happens, so divs
    // alternate start and end. Example: with width 10 and black at x = 3..5, xDivs becomes [3, 6].
    for (int x = 1; x < width - 1; x++)
    {
      final int pixel = bitmap.getPixel(x, 0);
      if (transparent)
      {
        if (pixel == 0xFF000000)
        {
          xDivs[index++] = x;
          transparent = false;
        }
      }
      else
      {
        if (pixel != 0xFF000000)
        {
          xDivs[index++] = x;
          transparent = true;
        }
      }
    }

    // No black on the top edge means nothing stretches horizontally, and null is returned.
    if (index == 0)
    {
      return null;
    }
    else if (index % 2 == 1)
    {
      // A last run that lasts to the edge has only a start, so it is closed here.
      xDivs[index] = width - 1;
      index++;
    }

    int numXDivs = index;
    index = 0;

    // Find y divisions
    transparent = startTransparent;
    for (int y = 1; y < height - 1; y++)
    {
      final int pixel = bitmap.getPixel(0, y);
      if (transparent)
      {
        if (pixel == 0xFF000000)
        {
          yDivs[index++] = y;
          transparent = false;
        }
      }
      else
      {
        if (pixel != 0xFF000000)
        {
          yDivs[index++] = y;
          transparent = true;
        }
      }
    }
    if (index == 0)
    {
      return null;
    }
    if (index % 2 == 1)
    {
      yDivs[index] = height - 1;
      index++;
    }
    int numYDivs = index;
    // Find bottom divisions
    transparent = startTransparent;
    // The bottom edge gives horizontal padding from its first black run only. Example: width 10
    // with black at x = 2..6 gives left = 1 and right = 10 - 7 - 1 = 2, the cropped margins; a run
    // reaching the corner leaves right at 0.
    for (int x = 1; x < width - 1; x++)
    {
      final int pixel = bitmap.getPixel(x, height - 1);
      if (transparent)
      {
        if (pixel == 0xFF000000)
        {
          padding.left = x - 1;
          transparent = false;
        }
      }
      else
      {
        if (pixel != 0xFF000000)
        {
          padding.right = width - x - 1;
          break;
        }
      }
    }
    // Find right divisions
    transparent = startTransparent;
    // The right edge gives top and bottom padding in the same way.
    for (int y = 1; y < height - 1; y++)
    {
      final int pixel = bitmap.getPixel(width - 1, y);
      if (transparent)
      {
        if (pixel == 0xFF000000)
        {
          padding.top = y - 1;
          transparent = false;
        }
      }
      else
      {
        if (pixel != 0xFF000000)
        {
          padding.bottom = height - y - 1;
          break;
        }
      }
    }
    // Optical insets are runs of opaque red starting at each end of the bottom and right edges,
    // and each inset is the run's length. Example: red at x = 1 and 2, then another color at x =
    // 3, gives left = 2.
    int pixel = bitmap.getPixel(1, height - 1);
    if (pixel == Color.RED)
    {
      for (int x = 2; x < width - 1; x++)
      {
        pixel = bitmap.getPixel(x, height - 1);
        if (pixel != Color.RED)
        {
          opticalPaddings.left = x - 1;
          break;// for
        }
      }
    }

    // The right inset is counted inward from width - 2; with width 10 and red at x = 8 and 7, the
    // first other color at x = 6 gives 10 - 6 - 2 = 2.
    pixel = bitmap.getPixel(width - 2, height - 1);
    if (pixel == Color.RED)
    {
      for (int x = width - 3; x > 0; x--)
      {
        pixel = bitmap.getPixel(x, height - 1);
        if (pixel != Color.RED)
        {
          opticalPaddings.right = width - x - 2;
          break;// for
        }
      }
    }

    pixel = bitmap.getPixel(width - 1, 1);
    if (pixel == Color.RED)
    {
      for (int y = 2; y < height - 1; y++)
      {
        pixel = bitmap.getPixel(width - 1, y);
        if (pixel != Color.RED)
        {
          opticalPaddings.top = y - 1;
          break;// for
        }
      }
    }

    pixel = bitmap.getPixel(width - 1, height - 2);
    if (pixel == Color.RED)
    {
      for (int y = height - 3; y > 0; y--)
      {
        pixel = bitmap.getPixel(width - 1, y);
        if (pixel != Color.RED)
        {
          opticalPaddings.bottom = height - y - 2;
          break;// for
        }
      }
    }

    // Count the non-empty regions; no chunk is built for more colors than fit
    int numXRegions = numXDivs + 1 - (xDivs[0] > 1 ? 0 : 1) - (xDivs[numXDivs - 1] < width - 2 ? 0 : 1);
    // Bands per axis are divs + 1, less a leading band when the first div sits at 1 and a trailing
    // band when the last div reaches width - 2 or beyond, because the sampling loop skips exactly
    // those empty bands; so colorSize equals the number of colors written below.
    int colorSize = (numYDivs + 1 - (yDivs[0] > 1 ? 0 : 1) - (yDivs[numYDivs - 1] < height - 2 ? 0 : 1)) * numXRegions;
    if (colorSize > initialSize)
    {
      return null;
    }

    // Find colors
    int colorIndex = 0;
    // Regions are walked band by band from the top, left to right within each, in the order the
    // chunk lists colors; empty bands where the start is not before the end are skipped without
    // writing a color.
    int top = 0;
    for (int y = 0; y <= numYDivs; y++)
    {
      if (y == 0)
      {
        top = 1;
      }
      int bottom;
      if (y < numYDivs)
      {
        bottom = yDivs[y];
      }
      else
      {
        bottom = height - 2;
      }
      if (top >= bottom)
      {
        top = bottom;
        continue;
      }
      int left = 0;
      for (int x = 0; x <= numXDivs; x++)
      {
        if (x == 0)
        {
          left = 1;
        }
        int right;
        if (x < numXDivs)
        {
          right = xDivs[x];
        }
        else
        {
          right = width - 2;
        }
        if (left >= right)
        {
          left = right;
          continue;
        }

        // right and bottom are exclusive, so 1 is subtracted to give inclusive pixel bounds.
        final int color = getRegionColor(bitmap, left, top, right - 1, bottom - 1);
        colors[colorIndex++] = color;
        left = right;
      }
      top = bottom;
    }
    colorIndex = 0;

    // Remove padding
    for (int i = 0; i < numXDivs; i++)
    {
      // Divs shift into the cropped image's frame by subtracting the border; [3, 6] becomes [2,
      // 5].
      xDivs[i]--;
    }

    for (int i = 0; i < numYDivs; i++)
    {
      yDivs[i]--;
    }
    // Build chunk
    int chunkSize = 32 + 4 * numXDivs + 4 * numYDivs + 4 * colorSize;
    // Size is a 32-byte header of 4 count bytes and seven ints, then one int per div and per
    // color.
    ByteBuffer buffer = ByteBuffer.allocate(chunkSize).order(nativeOrder);
    buffer.put((byte) 1);// was translated
    buffer.put((byte) numXDivs);// xDivs.length
    buffer.put((byte) numYDivs);// yDivs.length
    buffer.put((byte) colorSize);// colors.length
    buffer.putInt(0);// skip
    buffer.putInt(0);// skip
    // Padding is written as left, right, top, bottom, the order readPadding reads it back.
    buffer.putInt(padding.left);
    buffer.putInt(padding.right);
    buffer.putInt(padding.top);
    buffer.putInt(padding.bottom);
    buffer.putInt(0);// skip
    for (int i = 0; i < numXDivs; i++)
    {
      buffer.putInt(xDivs[i]);
    }

    for (int i = 0; i < numYDivs; i++)
    {
      buffer.putInt(yDivs[i]);
    }

    while (colorIndex < colorSize)
    {
      buffer.putInt(colors[colorIndex++]);
    }
    return buffer;
  }

  /**
   * Returns the color shared by every pixel in the inclusive rectangle, 0 when that color is fully
   * transparent, or 1 when pixels differ. Two pixels that are both fully transparent count as the
   * same even if their color bits differ.
   */
  private static int getRegionColor(Bitmap bitmap, int left, int top, int right, int bottom)
  {
    int color = bitmap.getPixel(left, top);
    for (int y = top; y <= bottom; y++)
    {
      for (int x = left; x <= right; x++)
      {
        int pixel = bitmap.getPixel(x, y);
        if (pixel != color && ((pixel | color) & 0xFF000000) != 0)
        {
          return 1;// region has more than one color
        }
      }
    }
    if ((color & 0xFF000000) == 0)
    {
      return 0;// TRANSPARENT;
    }
    return color;
  }

  private static Rect getLayoutBoundsRect(Bitmap bitmap)
  {
    Rect rect = new Rect(0, 0, 0, 0);

    // getLayoutBounds is looked up by reflection from API 18; a missing method or a null result
    // leaves all four insets at 0. The array is read as left, top, right, bottom.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
    {
      try
      {
        Method getLayoutBounds = bitmap.getClass().getMethod("getLayoutBounds");
        int[] bounds = (int[]) getLayoutBounds.invoke(bitmap);
        if (bounds != null)
        {
          rect.set(bounds[0], bounds[1], bounds[2], bounds[3]);
        }
      }
      catch (NoSuchMethodException e)
      {
        // There is no getLayoutBounds function
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    return rect;
  }

  private static Rect readPadding(byte[] chunk)
  {
    Rect padding = new Rect(0, 0, 0, 0);
    // Skips the flag byte, the three count bytes and two ints, then reads the four padding ints in
    // the order buildChunkFromPixels writes them.
    ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
    buffer.get();// was translated
    int xDivsLength = buffer.get();
    int yDivsLength = buffer.get();
    int colorsLength = buffer.get();
    buffer.getInt();
    buffer.getInt();
    padding.left = buffer.getInt();
    padding.right = buffer.getInt();
    padding.top = buffer.getInt();
    padding.bottom = buffer.getInt();
    return padding;
  }

  private static NinePatchDrawable newNinePatchDrawable(Resources res, Bitmap bitmap, byte[] chunk, Rect padding,
      Rect opticalPaddings, String srcName)
  {
    // From API 18 the constructor that also takes optical insets is found by reflection; if it is
    // missing or the call throws, the public five-argument constructor is used without them.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
    {
      try
      {
        Class<NinePatchDrawable> c = NinePatchDrawable.class;
        Constructor<NinePatchDrawable> constructor = c.getConstructor
            (Resources.class, Bitmap.class, byte[].class, Rect.class, Rect.class, String.class);
        return constructor.newInstance(res, bitmap, chunk, padding, opticalPaddings, srcName);
      }
      catch (NoSuchMethodException e)
      {
        // This device does not support layout_bounds
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    return new NinePatchDrawable(res, bitmap, chunk, padding, srcName);
  }
}
