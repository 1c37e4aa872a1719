/*
 * Carries a text segment's string and its fill colour.
 */
package app.avatar;

/** A segment of the given colour with the first two characters of text in white. */
public class TextItem {
  public String text;
  public int color;
}
