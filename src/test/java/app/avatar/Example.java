/*
 * Sets every option the drawable exposes at once, so the written image shows pictures, initials,
 * an icon, border, dividers, badge and label together.
 */
package app.avatar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.avatar.label.LabelImpl;

/**
 * The host app's part: builds an avatar with pictures, initials and an icon, draws it onto a
 * Bitmap and writes target/avatar.png. Run by the README's example command, not by `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {
  static Bitmap solid(int width, int height, int color) {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    return bitmap;
  }

  @Test
  public void writePng() throws Exception {
    AvatarDrawable avatar = new AvatarDrawable();
    TextItem initials = new TextItem();
    initials.text = "Jo";
    initials.color = Color.rgb(0, 121, 107);
    IconItem icon = new IconItem();
    icon.icon = solid(48, 48, Color.rgb(255, 193, 7));
    // Four items give quarters in kindAt's order: top-left picture, bottom-left initials,
    // top-right icon, bottom-right picture; the non-square pictures show CENTER_CROP trimming.
    avatar.setItems(solid(300, 200, Color.rgb(63, 81, 181)), initials, icon, solid(200, 300, Color.rgb(233, 30, 99)));
    avatar.borderWidth = 8;
    avatar.borderColor = Color.DKGRAY;
    avatar.dividerWidth = 4;
    avatar.dividerPaint.setColor(Color.WHITE);
    avatar.badgeBitmap = solid(40, 40, Color.rgb(76, 175, 80));
    // 3pi/4 is halfway between the top (pi/2) and the left edge, so the label sits on the
    // upper-left rim.
    avatar.label = new LabelImpl("New", (float) (Math.PI * 3 / 4));
    // Bounds must be set before draw and match the 256 x 256 output bitmap.
    avatar.setBounds(0, 0, 256, 256);

    Bitmap out = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
    avatar.draw(new Canvas(out));
    // FileOutputStream needs the target directory to exist; try-with-resources closes the file
    // even if compress throws.
    try (FileOutputStream file = new FileOutputStream("target/avatar.png")) {
      out.compress(Bitmap.CompressFormat.PNG, 100, file);
    }
    System.out.println("wrote target/avatar.png");
  }
}
