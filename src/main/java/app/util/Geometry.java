/*
 * Small arithmetic helpers for placing segment content.
 */
package app.util;

import android.graphics.Paint;

/** Positions shared by the avatar's segment drawing. */
public class Geometry {
  /** The baseline that centres paint's text vertically on centerY. */
  public static float baseline(Paint paint, float descent, int divisor, float centerY) {
    // ascent is negative, so with ascent -28, descent 8 and divisor 2 the baseline is centerY +
    // 10.
    return centerY - (descent + paint.ascent()) / divisor;
  }

  /** base moved by factor times the distance from edge to center. */
  public static float offset(float center, float edge, float factor, float base) {
    return base + (center - edge) * factor;
  }

  /** The offset that centres size, scaled by scale, in span (with divisor 2). */
  public static float scaledOffset(int size, float scale, float span, int divisor) {
    // Span 200, size 100, scale 1.5 and divisor 2 give 25.
    return (span - size * scale) / divisor;
  }
}
