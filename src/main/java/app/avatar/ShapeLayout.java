/*
 * Bundles the content rect, the three paints and the item list, and maps each item's index to a
 * segment shape whose which ArcDrawer turns into a position.
 */
package app.avatar;

import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

/**
 * The segment layout of an AvatarDrawable: the content rect, the paints the segments are drawn
 * with, and the items. kindAt gives each index its shape and position.
 */
public class ShapeLayout {
  public final RectF rect;
  public final Paint shaderPaint;
  public final Paint textPaint;
  public final Paint fillPaint;
  public final List<Object> items;

  public ShapeLayout(RectF rect, Paint shaderPaint, Paint textPaint, Paint fillPaint, List<Object> items) {
    this.rect = rect;
    this.shaderPaint = shaderPaint;
    this.textPaint = textPaint;
    this.fillPaint = fillPaint;
    this.items = items;
  }

  /**
   * Returns the shape of the item at index among count items, with its which set: 1 item is full;
   * 2 items are the left half (which 1) and the right half (which 2); 3 items are the left half,
   * then the top-right (which 3) and bottom-right (which 4) quarters; 4 items are quarters with
   * which = index + 1 (1 top-left, 2 bottom-left, 3 top-right, 4 bottom-right).
   */
  public ShapeKind kindAt(int index, int count) {
    ShapeKind kind;
    // A count of 0 or above 4 takes the default branch and gives quarters numbered index + 1.
    switch (count) {
      case 1:
        kind = ShapeKind.FULL_CIRCLE;
        kind.which = 1;
        break;
      case 2:
        kind = ShapeKind.HALF_CIRCLE;
        // Index 0 is the left half and index 1 the right, matching ArcDrawer's x of -0.5 for which
        // 1 and 0.5 otherwise.
        kind.which = index + 1;
        break;
      case 3:
        kind = index == 0 ? ShapeKind.HALF_CIRCLE : ShapeKind.QUARTER_CIRCLE;
        // With three items, index 1 becomes which 3 and index 2 becomes which 4, skipping the
        // bottom-left quarter that the left half covers.
        kind.which = index == 0 ? 1 : index + 2;
        break;
      default:
        kind = ShapeKind.QUARTER_CIRCLE;
        kind.which = index + 1;
        break;
    }
    return kind;
  }

  public enum ShapeKind {
    HALF_CIRCLE, QUARTER_CIRCLE, FULL_CIRCLE;

    /** The segment's position, numbered as in AvatarDrawable's comments. */
    public int which;
  }
}
