/*
 * Builds the label's two anti-aliased paints; text size, position and padding are left to the
 * layout.
 */
package app.avatar.label;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;

/** A label of white text, centred on x, on a dark grey box. */
public class LabelImpl extends Label {
  public LabelImpl(String text, float angle) {
    this.text = text;
    this.angle = angle;
    textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setColor(Color.WHITE);
    // Centre alignment makes x the text's horizontal middle.
    textPaint.setTextAlign(Align.CENTER);
    backgroundPaint = new Paint();
    backgroundPaint.setAntiAlias(true);
    backgroundPaint.setColor(Color.DKGRAY);
  }
}
