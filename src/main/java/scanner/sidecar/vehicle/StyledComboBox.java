package scanner.sidecar.vehicle;


import jutils.ColorPalette;

/**
 * The combo box of the column editor, in the sidecar's colours.
 */
public class StyledComboBox extends PopupBinding
{
   public StyledComboBox()
   {
      setBackground(ColorPalette.BACKGROUND);
      setForeground(ColorPalette.FOREGROUND);
   }

   /** Selects the value without telling the action listeners, as it only follows the template. */
   public void setSelectedValue(Object value)
   {
      java.awt.event.ActionListener[] listeners = getActionListeners();
      for (java.awt.event.ActionListener l : listeners)
         removeActionListener(l);
      setSelectedItem(value);
      for (java.awt.event.ActionListener l : listeners)
         addActionListener(l);
   }
}
