/*
 * Holds a rim label's text, angle and paints, plus the fields the avatar fills in when it lays the
 * label out.
 */
package app.avatar.label;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A text in a rounded box on the avatar's rim. AvatarDrawable measures and places it in
 * onBoundsChange (x, y, padding, bounds, textBounds) and draws it.
 */
public abstract class Label {
  public String text;
  /** Radians: 0 is the right edge, pi/2 the top. */
  public float angle;
  public float x;
  public float y;
  public float padding;
  public Rect bounds;
  /**
   * Final, so a layout must fill this Rect in place rather than replace it.
   */
  public final Rect textBounds = new Rect();
  public Paint textPaint;
  public Paint backgroundPaint;
}
