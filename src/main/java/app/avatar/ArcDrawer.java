/*
 * Computes the matrix that draws an icon inside one circle segment: the segment kind picks a box
 * centre and half side as fractions of the radius, these become pixels of rect, and MatrixHelper
 * fits the bitmap to the inset box.
 */
package app.avatar;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.ImageView.ScaleType;

import app.avatar.ShapeLayout.ShapeKind;

/**
 * Places an icon in one segment of the circle in rect. The icon's box is a square centred in the
 * segment that lies within its round edge, inset by insetX and insetY.
 */
public class ArcDrawer {
  public final RectF rect;
  public final int insetX;
  public final int insetY;

  public ArcDrawer(RectF rect, int insetX, int insetY) {
    this.rect = rect;
    this.insetX = insetX;
    this.insetY = insetY;
  }

  /**
   * Returns the matrix that draws bitmap in the segment given by kind and its which. With inside
   * the icon is fitted into its box whatever scaleType says, so that none of it leaves the box.
   */
  public Matrix render(ScaleType scaleType, Bitmap bitmap, ShapeKind kind, boolean inside) {
    // Centre and half side of the box, as fractions of the radius from the circle's centre.
    float x = 0;
    float y = 0;
    float half = 0.7f;
    if (kind == ShapeKind.HALF_CIRCLE) {
      x = kind.which == 1 ? -0.5f : 0.5f;
      half = 0.4f;
    } else if (kind == ShapeKind.QUARTER_CIRCLE) {
      // In a 200-wide rect at the origin, which 3 gives centre (135, 65) and half side 35, a box
      // spanning 100..170 across and 30..100 down before the inset.
      x = kind.which <= 2 ? -0.35f : 0.35f;
      y = kind.which % 2 == 1 ? -0.35f : 0.35f;
      half = 0.35f;
    }
    float radius = rect.width() / 2;
    float cx = rect.centerX() + x * radius;
    float cy = rect.centerY() + y * radius;
    RectF box = new RectF(cx - half * radius, cy - half * radius, cx + half * radius, cy + half * radius);
    // The inset comes off each side, so the box narrows by twice insetX and twice insetY.
    box.inset(insetX, insetY);
    Matrix matrix = new Matrix();
    new MatrixHelper(box, 0).apply(inside ? ScaleType.FIT_CENTER : scaleType, matrix, bitmap);
    return matrix;
  }
}
