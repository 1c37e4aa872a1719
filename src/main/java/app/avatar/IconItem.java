/*
 * Holds the one bitmap that an icon segment draws.
 */
package app.avatar;

import android.graphics.Bitmap;

/** A segment that shows an icon inside it. */
public class IconItem {
  public Bitmap icon;
}
