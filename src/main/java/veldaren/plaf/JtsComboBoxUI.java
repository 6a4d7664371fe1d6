package veldaren.plaf;

import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * The look of the program's combo boxes; subclasses replace the arrow button.
 */
public class JtsComboBoxUI extends MetalComboBoxUI
{
}
