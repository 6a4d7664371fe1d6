package cybezo.settings;

import java.awt.Color;
import java.awt.Component;

/**
 * Reads and sets one colour of a component.
 */
public interface ColorAccessor {
   Color getBackground(Component comp);

   void setBackground(Component comp, Color color);
}
