package app.util;

import android.graphics.Paint;

/** Positions shared by the avatar's segment drawing. */
public class Geometry {
  /** The baseline that centres paint's text vertically on centerY. */
  public static float baseline(Paint paint, float descent, int divisor, float centerY) {
    return centerY - (descent + paint.ascent()) / divisor;
  }

  /** base moved by factor times the distance from b to a. */
  public static float offset(float a, float b, float factor, float base) {
    return base + (a - b) * factor;
  }

  /** The offset that centres size, scaled by scale, in span (with divisor 2). */
  public static float scaledOffset(int size, float scale, float span, int divisor) {
    return (span - size * scale) / divisor;
  }
}
