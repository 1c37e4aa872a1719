/*
 * Holds a picture segment's bitmap and shader; pictures cover their segment unless scaleType is
 * changed from CENTER_CROP.
 */
package app.avatar;

import android.graphics.Bitmap;
import android.graphics.Shader;
import android.widget.ImageView.ScaleType;

/** A picture segment. setItems builds its shader; onBoundsChange scales it by scaleType. */
public class BitmapItem {
  public Bitmap bitmap;
  public Shader shader;
  public ScaleType scaleType = ScaleType.CENTER_CROP;
}
