package scanner.sidecar.vehicle;

import veldaren.BaseComboBox;

/**
 * A combo box of the column editor whose popup closes when another one's opens.
 */
public class PopupBinding extends BaseComboBox
{
}
