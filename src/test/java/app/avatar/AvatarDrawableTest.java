/*
 * Draws AvatarDrawable into a 200 x 200 bitmap through its public fields and methods, then checks
 * pixel colours at chosen points for segment order, scaling, initials, icons, argument checks,
 * border, dividers, badge, label, alpha and colour filter. Native graphics mode makes Robolectric
 * render real pixels for getPixel to read.
 */
package app.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView.ScaleType;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.avatar.label.LabelImpl;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarDrawableTest {
  /**
   * One colour per item index, so a sampled pixel shows which item landed where.
   */
  static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
  // A point inside each segment (x, y), by item count then index, in 200 x 200 bounds.
  static final int[][][] POINTS = {
      {{100, 100}},
      {{50, 100}, {150, 100}},
      {{50, 100}, {150, 60}, {150, 140}},
      {{60, 60}, {60, 140}, {140, 60}, {140, 140}}};

  static Bitmap solid(int color) {
    Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    return bitmap;
  }

  static Bitmap render(AvatarDrawable drawable) {
    Bitmap out = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
    // Bounds are set before drawing, and every point constant assumes this 200 x 200 size.
    drawable.setBounds(0, 0, 200, 200);
    drawable.draw(new Canvas(out));
    return out;
  }

  static AvatarDrawable avatar(Object... items) {
    AvatarDrawable drawable = new AvatarDrawable();
    drawable.setItems(items);
    return drawable;
  }

  static TextItem text(String text, int color) {
    TextItem item = new TextItem();
    item.text = text;
    item.color = color;
    return item;
  }

  /** Count, x sum and y sum of the white (text) pixels in the given area. */
  static int[] white(Bitmap b, int left, int top, int right, int bottom) {
    int[] found = new int[3];
    for (int x = left; x < right; x++) {
      for (int y = top; y < bottom; y++) {
        int p = b.getPixel(x, y);
        // Only pixels with all channels above 200 count; every fill colour used here has a zero
        // channel, so fills never count.
        if (Color.red(p) > 200 && Color.green(p) > 200 && Color.blue(p) > 200) {
          found[0]++;
          found[1] += x;
          found[2] += y;
        }
      }
    }
    return found;
  }

  @Test
  public void picturesFillTheirSegmentsInOrder() {
    for (int count = 1; count <= 4; count++) {
      Object[] items = new Object[count];
      for (int i = 0; i < count; i++) {
        items[i] = solid(COLORS[i]);
      }
      Bitmap out = render(avatar(items));
      for (int i = 0; i < count; i++) {
        int[] p = POINTS[count - 1][i];
        assertEquals("count " + count + " item " + i, COLORS[i], out.getPixel(p[0], p[1]));
      }
      // The corner (2, 2) lies outside the circle, so nothing is drawn there.
      assertEquals(Color.TRANSPARENT, out.getPixel(2, 2));
    }
  }

  @Test
  public void picturesAreScaledByScaleType() {
    // 100 x 50, its left quarter red: CENTER_CROP cuts the red off, FIT_CENTER shows it.
    Bitmap striped = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
    striped.eraseColor(Color.BLUE);
    int[] red = new int[25 * 50];
    Arrays.fill(red, Color.RED);
    striped.setPixels(red, 0, 25, 0, 0, 25, 50);
    // Under CENTER_CROP the bitmap scales by 4 to 400 x 200 and starts at x = -100, so the
    // 100-wide red strip ends at the left edge and (30, 100) is blue.
    assertEquals(Color.BLUE, render(avatar(striped)).getPixel(30, 100));
    AvatarDrawable laidOut = new AvatarDrawable();
    // Bounds set before setItems must still scale the picture.
    laidOut.setBounds(0, 0, 200, 200);
    laidOut.setItems(striped);
    assertEquals(Color.BLUE, render(laidOut).getPixel(10, 100));
    // Pictures in a half or a quarter are cropped to their own segment, so the red strip stays
    // off-screen there too.
    assertEquals(Color.BLUE, render(avatar(striped, solid(Color.GREEN))).getPixel(15, 100));
    Bitmap g = solid(Color.GREEN);
    assertEquals(Color.BLUE, render(avatar(striped, g, g, g)).getPixel(20, 70));
    BitmapItem fit = new BitmapItem();
    fit.bitmap = striped;
    fit.scaleType = ScaleType.FIT_CENTER;
    // FIT_CENTER scales by 2 to 200 x 100, so red spans x 0..50 and y 50..150.
    assertEquals(Color.RED, render(avatar(fit)).getPixel(30, 100));
  }

  @Test
  public void initialsDrawTwoWhiteCharactersSizedForTheirSegment() {
    Bitmap full = render(avatar(text("ABCD", Color.BLUE)));
    // A point near the top rim shows the fill colour, so the fill covers the whole circle.
    assertEquals(Color.BLUE, full.getPixel(100, 20));
    // Identical output for ABCD and AB shows that only two characters are drawn.
    assertTrue(full.sameAs(render(avatar(text("AB", Color.BLUE)))));
    int fullText = white(full, 0, 0, 200, 200)[0];
    // Empty texts add segments with no white pixels, so each count measures only the AB segment.
    int halfText = white(render(avatar(text("AB", Color.BLUE), text("", Color.RED))), 0, 0, 200, 200)[0];
    int quarterText = white(render(avatar(text("", Color.RED), text("AB", Color.BLUE), text("", Color.RED))), 0, 0, 200, 200)[0];
    // Each step from full to half to quarter must cut the white area by more than a factor of 1.5.
    assertTrue(fullText + " > " + halfText + " > " + quarterText, fullText > halfText * 1.5 && halfText > quarterText * 1.5 && quarterText > 0);
  }

  @Test
  public void quarterTextsSitInTheirOwnQuarter() {
    int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA};
    Bitmap out = render(avatar(text("AB", colors[0]), text("AB", colors[1]), text("AB", colors[2]), text("AB", colors[3])));
    // Text centres: 40% of the radius left or right of centre, 36% above or 35% below it.
    int[][] centres = {{60, 64}, {60, 135}, {140, 64}, {140, 135}};
    for (int i = 0; i < 4; i++) {
      int[] p = POINTS[3][i];
      // Samples near each quarter's outer side, clear of the text, to check its fill colour.
      assertEquals(colors[i], out.getPixel(p[0] < 100 ? 20 : 180, p[1] < 100 ? 80 : 120));
      // Counts only within the quarter's own 100 x 100 square; the mean white x and y must land
      // within 4 px of the expected centre.
      int[] w = white(out, p[0] < 100 ? 0 : 100, p[1] < 100 ? 0 : 100, p[0] < 100 ? 100 : 200, p[1] < 100 ? 100 : 200);
      assertTrue(w[0] > 0);
      assertEquals(centres[i][0], w[1] / (float) w[0], 4);
      assertEquals(centres[i][1], w[2] / (float) w[0], 4);
    }
  }

  @Test
  public void iconsStayInsideTheirSegment() {
    for (int count = 1; count <= 4; count++) {
      Object[] items = new Object[count];
      for (int i = 0; i < count; i++) {
        IconItem icon = new IconItem();
        icon.icon = solid(COLORS[i]);
        items[i] = icon;
      }
      Bitmap out = render(avatar(items));
      for (int i = 0; i < count; i++) {
        int[] p = POINTS[count - 1][i];
        assertEquals("count " + count + " item " + i, COLORS[i], out.getPixel(p[0], p[1]));
      }
    }
    IconItem wide = new IconItem();
    wide.icon = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
    wide.icon.eraseColor(Color.BLUE);
    // A 120 x 40 icon, far wider than its box, goes in the top-right quarter (index 2 of four),
    // between red fills.
    Bitmap out = render(avatar(text("", Color.RED), text("", Color.RED), wide, text("", Color.RED)));
    for (int x = 0; x < 200; x++) {
      for (int y = 0; y < 200; y++) {
        if (Color.blue(out.getPixel(x, y)) > 0) {
          // Every blue pixel must be right of centre, above it and inside the circle.
          assertTrue(x + "," + y, x >= 100 && y < 100 && Math.hypot(x - 100, y - 100) < 100);
        }
      }
    }
  }

  @Test
  public void otherArgumentsThrowAndExtraOnesAreIgnored() {
    AvatarDrawable drawable = new AvatarDrawable();
    Bitmap b = solid(Color.RED);
    try {
      // A String is not an accepted item type and makes setItems throw.
      drawable.setItems(b, "text", b);
      fail();
    } catch (IllegalArgumentException expected) {
    }
    // After the throw, one item remains: the bitmap before the bad argument.
    assertEquals(1, drawable.items.size());
    drawable.setItems(b, b, b, b, b);
    assertEquals(4, drawable.items.size());
  }

  @Test
  public void borderDrawsARingOfItsWidthAndColour() {
    AvatarDrawable drawable = avatar(solid(Color.BLUE));
    drawable.borderWidth = 8;
    drawable.borderColor = Color.RED;
    Bitmap out = render(drawable);
    // Both points lie within 8 px of the rim, at the top and at the right.
    assertEquals(Color.RED, out.getPixel(100, 5));
    assertEquals(Color.RED, out.getPixel(195, 100));
    assertEquals(Color.BLUE, out.getPixel(100, 100));
  }

  @Test
  public void dividersSeparateTwoThreeAndFourSegments() {
    for (int count = 2; count <= 4; count++) {
      Object[] items = new Object[count];
      for (int i = 0; i < count; i++) {
        items[i] = solid(Color.RED);
      }
      AvatarDrawable drawable = avatar(items);
      drawable.dividerWidth = 6;
      drawable.dividerPaint.setColor(Color.BLACK);
      Bitmap out = render(drawable);
      // (100, 50) lies on the vertical divider for every count; the left horizontal divider
      // appears only with four quarters, the right one from three items on.
      assertEquals(Color.BLACK, out.getPixel(100, 50));
      assertEquals(count == 4 ? Color.BLACK : Color.RED, out.getPixel(50, 100));
      assertEquals(count >= 3 ? Color.BLACK : Color.RED, out.getPixel(150, 100));
    }
  }

  @Test
  public void badgeDrawsRoundAtTheBottomRight() {
    AvatarDrawable drawable = avatar(solid(Color.RED));
    drawable.badgeBitmap = solid(Color.GREEN);
    Bitmap out = render(drawable);
    // (160, 160) is inside the badge, while (125, 125) on the same diagonal is still the picture,
    // so the badge stays near the rim.
    assertEquals(Color.GREEN, out.getPixel(160, 160));
    assertEquals(Color.RED, out.getPixel(100, 100));
    assertEquals(Color.RED, out.getPixel(125, 125));
  }

  @Test
  public void labelDrawsTextInABoxOnTheRim() {
    AvatarDrawable drawable = avatar(solid(Color.RED));
    LabelImpl label = new LabelImpl("Hi", (float) (Math.PI / 2));
    drawable.label = label;
    Bitmap out = render(drawable);
    // At angle pi/2 the label is centred across the top, at x 100.
    assertEquals(100, label.x, 0.01);
    // At the top the box is moved down so that it starts at the bounds' top edge.
    float boxLeft = label.x - label.textBounds.width() / 2f - label.padding;
    assertEquals(Color.DKGRAY, out.getPixel((int) (boxLeft + label.padding / 2), 2));
    // Three pixels left of the box is transparent, so the box starts where x, textBounds and
    // padding put it.
    assertEquals(Color.TRANSPARENT, out.getPixel((int) boxLeft - 3, 2));
    assertTrue(white(out, (int) boxLeft, 0, (int) (200 - boxLeft), 60)[0] > 20);
  }

  @Test
  public void labelAtTheRightEdgeStaysInsideTheBounds() {
    AvatarDrawable drawable = avatar(solid(Color.RED));
    LabelImpl label = new LabelImpl("Hi", 0);
    drawable.label = label;
    Bitmap out = render(drawable);
    // At angle 0 the box's right edge meets the bounds' right edge exactly, and the label stays
    // vertically centred.
    assertEquals(200, label.x + label.textBounds.width() / 2f + label.padding, 0.01);
    assertEquals(100, label.y, 0.01);
    assertEquals(Color.DKGRAY, out.getPixel(198, 100));
  }

  @Test
  public void alphaAndColourFilterChangeOnlyPictures() {
    AvatarDrawable drawable = avatar(solid(Color.RED), text("", Color.BLUE));
    // With alpha 0 the left half shows nothing, while the right half keeps its blue fill.
    drawable.setAlpha(0);
    Bitmap out = render(drawable);
    assertEquals(Color.TRANSPARENT, out.getPixel(50, 100));
    assertEquals(Color.BLUE, out.getPixel(150, 100));
    drawable.setAlpha(255);
    // SRC_IN with green recolours every opaque picture pixel green; the text segment's blue must
    // not change.
    drawable.setColorFilter(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN));
    out = render(drawable);
    assertEquals(Color.GREEN, out.getPixel(50, 100));
    assertEquals(Color.BLUE, out.getPixel(150, 100));
    assertEquals(PixelFormat.TRANSLUCENT, drawable.getOpacity());
  }
}
