/*
 * Gives each RecyclerView grid item offsets so the gaps between columns are equal, with optional
 * outer edges. Columns are mirrored when the default locale is right-to-left, which is read once
 * at construction. Views with a negative position get zero offsets.
 */
package app.twinkle;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

  private int spacing;
  private boolean includeEdge;
  private boolean rtl;
  private int spanCount;
  private int headerCount;

  public GridSpacingDecoration(int spanCount, int spacingPx, boolean includeEdge) {

    this.spanCount = spanCount;
    this.spacing = spacingPx;
    this.includeEdge = includeEdge;
    this.headerCount = headerCount;
    rtl = androidx.core.text.TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) ==View.LAYOUT_DIRECTION_RTL;

  }

  @Override
  public void getItemOffsets (Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
  {
    // headerCount stays 0, so this is the adapter position. A view whose getChildAdapterPosition
    // returns NO_POSITION (-1) goes to the zero branch.
    int position = parent.getChildAdapterPosition(view) - headerCount; // item position
    if (position >= 0)
    {
      int column = position % spanCount; // item column

      // To match ui grid direction
      if (rtl)
      {
          column=(spanCount-1) - column;
      }

      if (includeEdge)
      {
        // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left 30, 20, 10 and
        // right 10, 20, 30, so every gap and outer edge is 30.
        outRect.left = spacing - column * spacing/ spanCount ; // spacing - column * ((1f / spanCount) * spacing)
        outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

        // The top spacing applies only to the first row, and every row gets bottom spacing.
        if (position < spanCount) // top edge
        {
          outRect.top = spacing;
        }
        outRect.bottom = spacing; // item bottom
      }
      else
      {
        // With the same numbers, the left offsets are 0, 10, 20 and the right offsets are 20, 10,
        // 0, which gives gaps of 30 and no outer edges. Integer division can leave the gaps off by
        // a pixel.
        outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
        outRect.right = spacing - (column + 1) * spacing/ spanCount ; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
        if (position >= spanCount)
        {
          outRect.top = spacing; // item top
        }
      }
    }
    else
    {
      outRect.left = 0;
      outRect.right = 0;
      outRect.top = 0;
      outRect.bottom = 0;
    }
  }
}
