/*
 * Composes up to four avatar items (bitmaps, short text or icons) into one circle split into a
 * full disc, two halves or quarters, then draws an optional border, dividers, a bottom-right badge
 * and a label on top. setItems fills the items list that the constructor also handed to
 * ShapeLayout, then calls onBoundsChange. onBoundsChange derives contentRect, each bitmap shader's
 * local matrix, the badge shader, the base text size and the label position, and draw only reads
 * those results. So bounds, borderWidth, badgeBitmap and label must be in place before a bounds
 * change for draw to match them. Each item's segment comes from layout.kindAt(index, count), whose
 * returned constant carries a which field that selects the arc.
 */
package app.avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;
import android.widget.ImageView.ScaleType;

import java.util.ArrayList;
import java.util.List;

import app.avatar.ShapeLayout.ShapeKind;
import app.avatar.label.Label;
import app.util.Geometry;

public class AvatarDrawable extends Drawable {
  /**
   * Only this paint receives setAlpha and setColorFilter; it goes to the layout in the
   * constructor.
   */
  public final Paint bitmapPaint;
  /**
   * The bounds inset by borderWidth on every side, set in onBoundsChange; the border, dividers and
   * badge are placed relative to it.
   */
  public final RectF contentRect = new RectF();
  public final Paint borderPaint;
  public final Paint dividerPaint;
  public final Paint textPaint;
  /**
   * Only its width and height are used, as the badge size; its origin stays at 0,0.
   */
  public final RectF badgeRect = new RectF();
  public final Paint badgePaint;
  /**
   * Takes effect only after the next onBoundsChange, which builds badgePaint's shader and matrix
   * from it.
   */
  public Bitmap badgeBitmap;
  public Label label;
  /**
   * Holds at most four entries after setItems; the divider count in draw is taken from its size.
   */
  public List<Object> items = new ArrayList<>();
  public ShapeLayout layout;
  public int borderColor;
  /**
   * Zero or less turns dividers off.
   */
  public float dividerWidth;
  /**
   * Changing it needs a new onBoundsChange, because contentRect and the text sizes are derived
   * from it there.
   */
  public float borderWidth;

  public AvatarDrawable() {
    bitmapPaint = new Paint();
    bitmapPaint.setAntiAlias(true);
    bitmapPaint.setDither(true);
    // Kept only by the layout; draw recolours it per item through layout.fillPaint.
    Paint fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    fillPaint.setDither(true);
    borderPaint = new Paint();
    borderPaint.setAntiAlias(true);
    borderPaint.setDither(true);
    borderPaint.setStyle(Style.STROKE);
    dividerPaint = new Paint();
    dividerPaint.setAntiAlias(true);
    dividerPaint.setDither(true);
    badgePaint = new Paint();
    badgePaint.setAntiAlias(true);
    badgePaint.setDither(true);
    textPaint = new Paint();
    textPaint.setColor(Color.WHITE);
    // Initial size only; onBoundsChange replaces it with 40% of the inner height.
    textPaint.setTextSize(100);
    textPaint.setLinearText(true);
    textPaint.setAntiAlias(true);
    textPaint.setDither(true);
    textPaint.setTextAlign(Align.CENTER);
    borderColor = Color.BLACK;
    borderPaint.setColor(Color.BLACK);
    // The layout receives the rect, the paints and the items list by reference, before any bounds
    // are known.
    layout = new ShapeLayout(contentRect, bitmapPaint, textPaint, fillPaint, items);
  }

  /**
   * Sets thumbs.
   *
   * @param args Bitmaps, BitmapItems, TextItems or IconItems. Only the first four are used.
   * @throws IllegalArgumentException If any of the provided parameters is of another type.
   */
  public void setItems(Object... args) throws IllegalArgumentException {
    // Cleared before validation, so a bad argument throws after the earlier ones were added:
    // setItems(bitmap, "x") leaves one BitmapItem and skips the rescale at the end.
    items.clear();
    // Arguments past the fourth are ignored without any type check.
    for (int i = 0; i < args.length && i < 4; i++) {
      if (args[i] instanceof Bitmap) {
        BitmapItem item = new BitmapItem();
        item.bitmap = (Bitmap) args[i];
        item.shader = new BitmapShader(item.bitmap, TileMode.CLAMP, TileMode.CLAMP);
        items.add(item);
      } else if (args[i] instanceof BitmapItem) {
        BitmapItem item = (BitmapItem) args[i];
        // The shader is rebuilt even for a passed-in BitmapItem, so any earlier local matrix is
        // dropped until onBoundsChange runs below.
        item.shader = new BitmapShader(item.bitmap, TileMode.CLAMP, TileMode.CLAMP);
        items.add(item);
      } else if (args[i] instanceof TextItem) {
        items.add(args[i]);
      } else if (args[i] instanceof IconItem) {
        items.add(args[i]);
      } else
        throw new IllegalArgumentException("Arguments can either be instance of Bitmap or TextItem or IconItem");
    }
    // Scales the new pictures to the current bounds.
    onBoundsChange(getBounds());
  }

  @Override
  public void draw(Canvas canvas) {
    // The count sets the segment shape, so a list of two gives halves and four gives quarters, as
    // decided by kindAt.
    final int count = layout.items.size();
    for (int i = 0; i < count; i++) {
      Object item = layout.items.get(i);
      ShapeKind kind = layout.kindAt(i, count);
      switch (kind) {
        // Android arcs start at 3 o'clock and sweep clockwise, so which 1 draws 90 to 270 degrees,
        // the left half, and any other value draws the right half.
        case HALF_CIRCLE: {
          final int which = kind.which;
          if (item instanceof BitmapItem) {
            BitmapItem bitmapItem = (BitmapItem) item;
            layout.shaderPaint.setShader(bitmapItem.shader);
            switch (which) {
              case 1:
                canvas.drawArc(layout.rect, 90, 180, false, layout.shaderPaint);
                break;
              default:
                canvas.drawArc(layout.rect, 270, 180, false, layout.shaderPaint);
                break;
            }
          } else if (item instanceof TextItem) {
            TextItem textItem = (TextItem) item;
            String text = textItem.text;
            layout.fillPaint.setColor(textItem.color);
            layout.textPaint.setColor(Color.WHITE);
            // textPaint is shared by all items and its base size comes from onBoundsChange, so it
            // is shrunk here and restored after drawing; without the restore every item and frame
            // would shrink it further.
            float textSize = layout.textPaint.getTextSize();
            layout.textPaint.setTextSize(textSize * 0.7f);
            switch (which) {
              case 1:
                canvas.drawArc(layout.rect, 90, 180, false, layout.fillPaint);
                // Only the first two characters are drawn, centred on the left half: for a rect
                // from 0 to 200 the x is 100 - 50 = 50.
                canvas.drawText(text, 0, text.length() > 2 ? 2 : text.length(),
                    layout.rect.centerX() - (layout.rect.centerX() - layout.rect.left) / 2,
                    Geometry.baseline(layout.textPaint, layout.textPaint.descent(), 2, layout.rect.centerY()), layout.textPaint);
                break;
              default:
                canvas.drawArc(layout.rect, 270, 180, false, layout.fillPaint);
                canvas.drawText(text, 0, text.length() > 2 ? 2 : text.length(),
                    layout.rect.centerX() + (layout.rect.centerX() - layout.rect.left) / 2,
                    Geometry.baseline(layout.textPaint, layout.textPaint.descent(), 2, layout.rect.centerY()), layout.textPaint);
                break;
            }
            layout.textPaint.setTextSize(textSize);
          } else if (item instanceof IconItem) {
            // The transparent arc paints nothing, so only the icon bitmap placed by ArcDrawer's
            // matrix shows.
            layout.fillPaint.setColor(Color.TRANSPARENT);
            // The segment position is passed on the shared shape constant.
            switch (which) {
              case 1:
                canvas.drawArc(layout.rect, 90, 180, false, layout.fillPaint);
                // Enum constants are single instances, so this write is seen by every
                // AvatarDrawable and by later kindAt results.
                ShapeKind.HALF_CIRCLE.which = 1;
                canvas.drawBitmap(((IconItem) item).icon,
                    new ArcDrawer(layout.rect, 0, 0).render(ScaleType.CENTER_CROP, ((IconItem) item).icon, ShapeKind.HALF_CIRCLE, true),
                    null);
                break;
              default:
                canvas.drawArc(layout.rect, 270, 180, false, layout.fillPaint);
                ShapeKind.HALF_CIRCLE.which = 0;
                canvas.drawBitmap(((IconItem) item).icon,
                    new ArcDrawer(layout.rect, 0, 0).render(ScaleType.CENTER_CROP, ((IconItem) item).icon, ShapeKind.HALF_CIRCLE, true),
                    null);
                break;
            }
          }
          break;
        }
        // Quadrants by start angle: which 1 is top-left (180), 2 bottom-left (90), 3 top-right
        // (270), 4 bottom-right (0); a value outside 1 to 4 draws nothing.
        case QUARTER_CIRCLE: {
          final int which = kind.which;
          if (item instanceof BitmapItem) {
            BitmapItem bitmapItem = (BitmapItem) item;
            layout.shaderPaint.setShader(bitmapItem.shader);
            switch (which) {
              case 1:
                canvas.drawArc(layout.rect, 180, 90, true, layout.shaderPaint);
                break;
              case 2:
                canvas.drawArc(layout.rect, 90, 90, true, layout.shaderPaint);
                break;
              case 3:
                canvas.drawArc(layout.rect, 270, 90, true, layout.shaderPaint);
                break;
              case 4:
                canvas.drawArc(layout.rect, 0, 90, true, layout.shaderPaint);
                break;
            }
          } else if (item instanceof TextItem) {
            TextItem textItem = (TextItem) item;
            String text = textItem.text;
            layout.fillPaint.setColor(textItem.color);
            layout.textPaint.setColor(Color.WHITE);
            float textSize = layout.textPaint.getTextSize();
            // Quarters use 45% of the base size against 70% for halves.
            layout.textPaint.setTextSize(textSize * 0.45f);
            switch (which) {
              case 1:
                canvas.drawArc(layout.rect, 180, 90, true, layout.fillPaint);
                // For a rect from 0 to 200 the text sits at x 100 - 40 = 60 and is centred on y
                // 100 - 36 = 64, inside the top-left quadrant.
                canvas.drawText(text, 0, text.length() > 2 ? 2 : text.length(),
                    layout.rect.centerX() - (layout.rect.centerX() - layout.rect.left) * 0.4f,
                    Geometry.baseline(layout.textPaint, layout.textPaint.descent(), 2, layout.rect.centerY() - ((layout.rect.centerY() - layout.rect.top) * 0.36f)),
                    layout.textPaint);
                break;
              case 2:
                canvas.drawArc(layout.rect, 90, 90, true, layout.fillPaint);
                canvas.drawText(text, 0, text.length() > 2 ? 2 : text.length(),
                    layout.rect.centerX() - (layout.rect.centerX() - layout.rect.left) * 0.4f,
                    Geometry.baseline(layout.textPaint, layout.textPaint.descent(), 2, Geometry.offset(layout.rect.centerY(), layout.rect.top, 0.35f, layout.rect.centerY())), layout.textPaint);
                break;
              case 3:
                canvas.drawArc(layout.rect, 270, 90, true, layout.fillPaint);
                canvas.drawText(text, 0, text.length() > 2 ? 2 : text.length(),
                    Geometry.offset(layout.rect.centerX(), layout.rect.left, 0.4f, layout.rect.centerX()),
                    Geometry.baseline(layout.textPaint, layout.textPaint.descent(), 2, layout.rect.centerY() - ((layout.rect.centerY() - layout.rect.top) * 0.36f)),
                    layout.textPaint);
                break;
              case 4:
                canvas.drawArc(layout.rect, 0, 90, true, layout.fillPaint);
                canvas.drawText(text, 0, text.length() > 2 ? 2 : text.length(),
                    Geometry.offset(layout.rect.centerX(), layout.rect.left, 0.4f, layout.rect.centerX()),
                    Geometry.baseline(layout.textPaint, layout.textPaint.descent(), 2, Geometry.offset(layout.rect.centerY(), layout.rect.top, 0.35f, layout.rect.centerY())),
                    layout.textPaint);
                break;
            }
            // Restores the base size for the following items, as in the half-circle case.
            layout.textPaint.setTextSize(textSize);
          } else if (item instanceof IconItem) {
            layout.fillPaint.setColor(Color.TRANSPARENT);
            // The segment position is passed on the shared shape constant.
            switch (which) {
              case 1:
                canvas.drawArc(layout.rect, 180, 90, true, layout.fillPaint);
                ShapeKind.QUARTER_CIRCLE.which = 1;
                canvas.drawBitmap(((IconItem) item).icon,
                    new ArcDrawer(layout.rect, 0, 0).render(ScaleType.CENTER_CROP, ((IconItem) item).icon, ShapeKind.QUARTER_CIRCLE, true),
                    null);
                break;
              case 2:
                canvas.drawArc(layout.rect, 90, 90, true, layout.fillPaint);
                ShapeKind.QUARTER_CIRCLE.which = 2;
                canvas.drawBitmap(((IconItem) item).icon,
                    new ArcDrawer(layout.rect, 0, 0).render(ScaleType.CENTER_CROP, ((IconItem) item).icon, ShapeKind.QUARTER_CIRCLE, true),
                    null);
                break;
              case 3:
                canvas.drawArc(layout.rect, 270, 90, true, layout.fillPaint);
                ShapeKind.QUARTER_CIRCLE.which = 3;
                canvas.drawBitmap(((IconItem) item).icon,
                    new ArcDrawer(layout.rect, 0, 0).render(ScaleType.CENTER_CROP, ((IconItem) item).icon, ShapeKind.QUARTER_CIRCLE, true),
                    null);
                break;
              case 4:
                canvas.drawArc(layout.rect, 0, 90, true, layout.fillPaint);
                ShapeKind.QUARTER_CIRCLE.which = 4;
                canvas.drawBitmap(((IconItem) item).icon,
                    new ArcDrawer(layout.rect, 0, 0).render(ScaleType.CENTER_CROP, ((IconItem) item).icon, ShapeKind.QUARTER_CIRCLE, true),
                    null);
                break;
            }
          }
          break;
        }
        // The radius is half the width, so a non-square rect is drawn as a circle fitted to its
        // width.
        case FULL_CIRCLE: {
          if (item instanceof BitmapItem) {
            BitmapItem bitmapItem = (BitmapItem) item;
            layout.shaderPaint.setShader(bitmapItem.shader);
            canvas.drawCircle(layout.rect.centerX(), layout.rect.centerY(), layout.rect.width() / 2, layout.shaderPaint);
          } else if (item instanceof TextItem) {
            TextItem textItem = (TextItem) item;
            String text = textItem.text;
            layout.fillPaint.setColor(textItem.color);
            layout.textPaint.setColor(Color.WHITE);
            canvas.drawCircle(layout.rect.centerX(), layout.rect.centerY(), layout.rect.width() / 2, layout.fillPaint);

            // Full-circle text uses the unscaled base size, 40% of the inner height.
            canvas.drawText(text, 0, text.length() > 2 ? 2 : text.length(),
                layout.rect.centerX(), Geometry.baseline(layout.textPaint, layout.textPaint.descent(), 2, layout.rect.centerY()), layout.textPaint);
          } else if (item instanceof IconItem) {
            layout.fillPaint.setColor(Color.TRANSPARENT);
            canvas.drawCircle(layout.rect.centerX(), layout.rect.centerY(), layout.rect.width() / 2, layout.fillPaint);
            canvas.drawBitmap(((IconItem) item).icon, new ArcDrawer(layout.rect, 0, 0).render(ScaleType.CENTER_CROP, ((IconItem) item).icon, ShapeKind.FULL_CIRCLE, true), null);
          }
          break;
        }
      }
    }

    // Draw border
    borderPaint.setColor(borderColor);
    // The stroke width is set every frame, but the ring is drawn only for a positive width.
    borderPaint.setStrokeWidth(borderWidth);
    if (borderWidth > 0)
      canvas.drawCircle(contentRect.centerX(), contentRect.centerY(), (contentRect.width() / 2) + borderWidth / 2 - 1, borderPaint);

    // Draw dividers
    if (dividerWidth > 0) {
      // Keyed on items.size(), so one item gets no dividers.
      switch (items.size()) {
        // Two items get one vertical line, its top moved down by half the border width.
        case 2:
          canvas.drawRect(contentRect.centerX() - dividerWidth / 2, contentRect.top + borderWidth / 2, contentRect.centerX() + dividerWidth / 2,
              contentRect.bottom, dividerPaint);
          break;
        // Three items get a full vertical line plus a horizontal line on the right side only,
        // between the two right quarters.
        case 3:
          canvas.drawRect(contentRect.centerX() - dividerWidth / 2, contentRect.top, contentRect.centerX() + dividerWidth / 2, contentRect.bottom,
              dividerPaint);
          canvas.drawRect(contentRect.centerX(), contentRect.centerY() - dividerWidth / 2, contentRect.right, contentRect.centerY() + dividerWidth / 2,
              dividerPaint);
          break;
        // Four items get a full cross.
        case 4:
          canvas.drawRect(contentRect.centerX() - dividerWidth / 2, contentRect.top, contentRect.centerX() + dividerWidth / 2, contentRect.bottom,
              dividerPaint);
          canvas.drawRect(contentRect.left, contentRect.centerY() - dividerWidth / 2, contentRect.right, contentRect.centerY() + dividerWidth / 2,
              dividerPaint);
          break;
      }
    }

    // Draw badges
    if (badgeBitmap != null) {
      // The badge circle touches the right and bottom edges of contentRect, centred half a badge
      // in from each.
      canvas.drawCircle(contentRect.right - (badgeRect.width() / 2), contentRect.bottom - (badgeRect.height() / 2), badgeRect.width() / 2, badgePaint);
    }

    // Draw label
    if (label != null) {
      Rect bounds = label.bounds;
      float x = label.x;
      float y = label.y;
      // Half the box height, text height plus padding on both sides, used to keep the box within
      // the bounds.
      float halfHeight = (label.padding * 2 + label.textBounds.height()) / 2;
      // Keep the label box inside the vertical bounds
      if (y - halfHeight < bounds.top) {
        // Only y is clamped here; x was already clamped in onBoundsChange.
        y = bounds.top + halfHeight;
      } else if (y + halfHeight > bounds.bottom) {
        y = bounds.bottom - halfHeight;
      }
      // Corner radius is 15% of the label text size.
      canvas.drawRoundRect(new RectF(x - label.textBounds.width() / 2 - label.padding, y - label.textBounds.height() / 2 - label.padding,
              label.textBounds.width() / 2 + x + label.padding, label.textBounds.height() / 2 + y + label.padding),
          label.textPaint.getTextSize() * 0.15f, label.textPaint.getTextSize() * 0.15f, label.backgroundPaint);
      // ascent is negative, so subtracting half of descent plus ascent places the glyphs' vertical
      // centre on y.
      canvas.drawText(label.text, 0, label.text.length(), x,
          y - (label.textPaint.descent() + label.textPaint.ascent()) / 2, label.textPaint);
    }
  }

  @Override
  public void onBoundsChange(Rect b) {
    super.onBoundsChange(b);

    // For bounds 0 to 200 and a 10 px border, contentRect runs from 10 to 190 on both axes.
    contentRect.set(b.left + borderWidth, b.top + borderWidth, b.right - borderWidth, b.bottom - borderWidth);

    // Shader matrices are recomputed here, on each bounds change and after setItems. A null
    // scaleType throws in the switch, and any type other than CENTER_CROP or FIT_CENTER leaves
    // the identity matrix.
    for (int i = 0; i < items.size(); i++) {
      Object item = items.get(i);
      if (item instanceof BitmapItem) {
        BitmapItem bitmapItem = (BitmapItem) item;
        ScaleType scaleType = bitmapItem.scaleType;
        // A helper is built per bitmap item from the just-updated contentRect and borderWidth.
        MatrixHelper helper = new MatrixHelper(contentRect, borderWidth);
        Bitmap bitmap = bitmapItem.bitmap;
        // Uses the same index and count as draw so the matrix matches the segment the shader
        // fills.
        ShapeKind kind = layout.kindAt(i, items.size());
        Matrix matrix = new Matrix();
        switch (scaleType) {
          case CENTER_CROP:
            switch (kind) {
              case HALF_CIRCLE:
                // Portrait bitmaps are scaled to the full width and centred on one half: helper
                // width 200 and bitmap 100x300 give scale 2, a 200 px image, and an offset of -50
                // (left) or +50 (right) plus the border, centring it on x 50 or 150.
                if (bitmap.getWidth() < bitmap.getHeight()) {
                  float scale = helper.rect.width() / bitmap.getWidth();
                  matrix.setScale(scale, scale);
                  float center = kind.which == 1 ? ((((bitmap.getWidth() * scale) - (helper.rect.width() / 2)) * -1) / 2) + helper.border
                      : ((((bitmap.getWidth() * scale) - (helper.rect.width() / 2))) / 2) + helper.border;
                  matrix.postTranslate(helper.rect.left + center, helper.rect.top + helper.border);
                } else {
                  // Landscape bitmaps are scaled to the full height: 200x200 and bitmap 400x200
                  // give scale 1 and an offset of -150 (left half) or -50 (right half), again
                  // centring on x 50 or 150.
                  float scale = helper.rect.height() / bitmap.getHeight();
                  float center = kind.which == 1 ? (((((bitmap.getWidth() * scale) - (helper.rect.width() / 2)) * -1) / 2) + helper.border)
                      : (((((bitmap.getWidth() * scale) - (helper.rect.width() * 1.5f)) * -1) / 2) + helper.border);
                  matrix.setScale(scale, scale);
                  matrix.postTranslate(helper.rect.left + center, helper.rect.top + helper.border);
                }
                break;
              case QUARTER_CIRCLE:
                // Portrait bitmaps are scaled so their width equals half the rect width and
                // anchored at the quadrant's top-left: width 200 and bitmap 50x100 give scale 2
                // and a 100x200 image.
                if (bitmap.getHeight() > bitmap.getWidth()) {
                  float scale = helper.rect.width() / (bitmap.getWidth() * 2);
                  matrix.setScale(scale, scale);
                  float left;
                  float top;
                  switch (kind.which) {
                    case 1:
                      left = helper.border;
                      top = helper.border;
                      break;
                    case 2:
                      left = helper.border;
                      top = helper.border + (helper.rect.height() / 2);
                      break;
                    case 3:
                      left = helper.border + helper.rect.width() / 2;
                      top = helper.border;
                      break;
                    case 4:
                      left = helper.border + helper.rect.width() / 2;
                      top = helper.border + helper.rect.height() / 2;
                      break;
                    // A which outside 1 to 4 leaves the image at the rect's origin.
                    default:
                      left = 0;
                      top = 0;
                      break;
                  }
                  matrix.postTranslate(helper.rect.left + left, helper.rect.top + top);
                } else {
                  // Landscape bitmaps are scaled to half the rect height; each quadrant gets its
                  // horizontal offset from Geometry.scaledOffset and its top from the quadrant
                  // row.
                  float scale = helper.rect.height() / (bitmap.getHeight() * 2);
                  float left;
                  float top;
                  switch (kind.which) {
                    case 1:
                      left = Geometry.scaledOffset(bitmap.getWidth(), scale, (helper.rect.width() / 2) + (helper.border * 2), 2);
                      top = helper.border;
                      break;
                    case 2:
                      left = Geometry.scaledOffset(bitmap.getWidth(), scale, (helper.rect.width() / 2) + (helper.border * 2), 2);
                      top = helper.border + (helper.rect.height() / 2);
                      break;
                    case 3:
                      left = Geometry.scaledOffset(bitmap.getWidth(), scale, ((helper.rect.width() * 1.5f)) + (helper.border * 2), 2);
                      top = helper.border;
                      break;
                    case 4:
                      left = Geometry.scaledOffset(bitmap.getWidth(), scale, ((helper.rect.width() * 1.5f)) + (helper.border * 2), 2);
                      top = helper.border + (helper.rect.height() / 2);
                      break;
                    default:
                      left = 0;
                      top = 0;
                      break;
                  }
                  matrix.setScale(scale, scale);
                  matrix.postTranslate(helper.rect.left + left, helper.rect.top + top);
                }
                break;
              case FULL_CIRCLE:
                // Full circles use the helper's own scaling, as FIT_CENTER does for every shape.
                helper.apply(scaleType, matrix, bitmap);
                break;
            }
            break;
          case FIT_CENTER:
            helper.apply(scaleType, matrix, bitmap);
            break;
        }

        // draw sets this shader on layout.shaderPaint, so the matrix places the bitmap in canvas
        // coordinates.
        bitmapItem.shader.setLocalMatrix(matrix);
      }
    }

    // Fill badge drawables info
    if (badgeBitmap != null) {
      // The badge is 1/2.5 of the content size: 180 px content gives a 72 px badge.
      badgeRect.set(0, 0, contentRect.width() / 2.5f, contentRect.height() / 2.5f);
      // badgePaint's shader is built from badgeBitmap here, and scaled into badgeRect below.
      badgePaint.setShader(new BitmapShader(badgeBitmap, TileMode.CLAMP, TileMode.CLAMP));
      Matrix matrix = new Matrix();
      // Portrait badge bitmaps are scaled to the badge width and moved to the bottom-right of
      // contentRect, shifted by borderWidth.
      if (badgeBitmap.getHeight() > badgeBitmap.getWidth()) {
        float scale = badgeRect.width() / badgeBitmap.getWidth();
        matrix.setScale(scale, scale);
        matrix.postTranslate(contentRect.left + borderWidth + contentRect.width() - badgeRect.width(),
                contentRect.top + borderWidth + contentRect.height() - badgeRect.height());
      } else {
        float scale = badgeRect.height() / badgeBitmap.getHeight();
        // Landscape badge bitmaps are scaled to the badge height and centred across the badge
        // width plus the border: a 72 px badge and a 200x100 bitmap give scale 0.72, a 144 px
        // image and left = borderWidth - 36.
        float left = ((borderWidth * 2) + badgeRect.width() - badgeBitmap.getWidth() * scale) / 2;
        matrix.setScale(scale, scale);
        matrix.postTranslate(contentRect.left + left + contentRect.width() - badgeRect.width(),
                contentRect.top + borderWidth + contentRect.height() - badgeRect.height());
      }
      badgePaint.getShader().setLocalMatrix(matrix);
    }

    // Reset text size.
    textPaint.setTextSize((b.height() - borderWidth * 2) * 0.4f);

    // Fill label item
    if (label != null) {
      label.bounds = b;
      // The label uses 65% of the base size, 46.8 in the example above, and padding of 30% of
      // that, about 14.
      label.textPaint.setTextSize((b.height() - borderWidth * 2) * 0.4f * 0.65f);
      label.padding = label.textPaint.getTextSize() * 0.3f;
      label.textPaint.getTextBounds(label.text, 0, label.text.length(), label.textBounds);
      // Math.cos takes radians; with the radius set to half the bounds width, angle 0 puts the
      // centre on the right edge before clamping.
      label.x = (float) (Math.cos(label.angle) * (b.width() / 2) + b.centerX());
      float halfWidth = (label.padding * 2 + label.textBounds.width()) / 2;
      // Keep the label box inside the horizontal bounds
      if (label.x + halfWidth > b.right) {
        label.x = b.right - halfWidth;
      } else if (label.x - halfWidth < b.left) {
        label.x = b.left + halfWidth;
      }
      // Subtracting the sine turns screen y, which grows downward, into a counter-clockwise angle,
      // so pi/2 lands at the top.
      label.y = (float) (b.centerY() - Math.sin(label.angle) * (b.width() / 2));
    }
  }

  @Override
  public void setAlpha(int alpha) {
    // Only bitmapPaint gets the alpha; text, border, divider, badge and label paints keep theirs.
    bitmapPaint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    // As with alpha, only bitmapPaint gets the filter.
    bitmapPaint.setColorFilter(cf);
  }

  @Override
  public int getOpacity() {
    // Always translucent, since the round content leaves the corners of the bounds unpainted.
    return PixelFormat.TRANSLUCENT;
  }
}
