/*
 * Text with an optional color. A null label or one with empty text counts as blank.
 */
package cybezo.data;

import java.awt.Color;

import jutils.Logger;

public class StyledLabel {
   /**
    * EMPTY and UNSET hold the same values but are distinct instances, so callers can only tell
    * them apart by identity.
    */
   public static final StyledLabel EMPTY = new StyledLabel("", null);
   public static final StyledLabel UNSET = new StyledLabel("", null);
   private final String text;
   private final Color color;

   public String getText() {
      return this.text;
   }

   public Color getColor() {
      return this.color;
   }

   public StyledLabel(String text, Color color) {
      this.text = text;
      this.color = color;
   }

   public static boolean isBlank(StyledLabel label) {
      return label == null ? true : Logger.isEmpty(label.getText());
   }

   @Override
   public String toString() {
      return this.text + "[" + this.color + "]";
   }
}
