/*
 * Combo box UI whose arrow button shows a ComboArrowIcon in the sidecar's gray.
 */
package trader.extendedentry.attached;

import javax.swing.JButton;
import javax.swing.plaf.metal.MetalComboBoxButton;

import veldaren.ComboArrowIcon;
import veldaren.plaf.JtsComboBoxUI;

class OcaComboBoxUI extends JtsComboBoxUI
{
  final OcaSidecar owner;

  OcaComboBoxUI(OcaSidecar sidecar)
  {
    super();
    owner = sidecar;
  }

  @Override
  protected JButton createArrowButton()
  {
    // Relies on the superclass returning a MetalComboBoxButton; any other button type would fail
    // the cast.
    MetalComboBoxButton button = (MetalComboBoxButton)super.createArrowButton();
    ComboArrowIcon icon = new ComboArrowIcon();
    icon.setOverrideColor(OcaSidecar.getGrayColor());
    button.setIcon(icon);
    // The icon is set both as the button icon and as the combo icon.
    button.setComboIcon(icon);
    return button;
  }
}
