/*
 * Builds a uniform scale-and-centre matrix from a bitmap's size to a target rect.
 */
package app.avatar;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.ImageView.ScaleType;

/** Maps bitmaps onto rect; border is the border width that the segment offsets add. */
public class MatrixHelper {
  public final RectF rect;
  public final float border;

  public MatrixHelper(RectF rect, float border) {
    this.rect = rect;
    this.border = border;
  }

  /**
   * Sets matrix to map bitmap onto rect, centred: CENTER_CROP covers rect, any other type fits
   * inside it.
   */
  public void apply(ScaleType scaleType, Matrix matrix, Bitmap bitmap) {
    float scaleX = rect.width() / bitmap.getWidth();
    float scaleY = rect.height() / bitmap.getHeight();
    // A 100 x 50 bitmap in a 200 x 200 rect has scales 2 and 4: CENTER_CROP takes 4 and draws it
    // 400 wide from x = -100, while FIT_CENTER takes 2 and draws it 100 tall from y = 50.
    float scale = scaleType == ScaleType.CENTER_CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
    matrix.setScale(scale, scale);
    matrix.postTranslate(rect.left + (rect.width() - bitmap.getWidth() * scale) / 2,
        rect.top + (rect.height() - bitmap.getHeight() * scale) / 2);
  }
}
