/*
 * Pairs a styled label with the component it names, so both can be added to a two-column grid and
 * shown or hidden together.
 */
package scanner.sidecar.vehicle;

import javax.swing.JComponent;
import javax.swing.JLabel;

import trader.common.tag.ActionTag;

/**
 * A label and its corresponding component which together form one template entry.
 */
class LabeledComponent
{
   private final JLabel label;
   private final JComponent component;

   JComponent getComponent()
   {
      return component;
   }

   JLabel getLabel()
   {
      return label;
   }

   LabeledComponent(ActionTag label, JComponent component)
   {
      // The tag's text is taken with ":" appended.
      this.label = createLabel(label.getTextWith(":"));
      this.component = component;
   }

   void setRowVisible(boolean b)
   {
      getLabel().setVisible(b);
      getComponent().setVisible(b);
   }

   /**
    * Does nothing here; the panel calls it on its chart and filter rows after each layout update.
    */
   public void update()
   {

   }

   private static JLabel createLabel(String s)
   {
      JLabel result = new JLabel(s);
      result.setFont(veldaren.sidecar.SidecarView.LABEL_FONT);
      result.setForeground(jutils.ColorPalette.LABEL_TEXT);
      return result;
   }

}
