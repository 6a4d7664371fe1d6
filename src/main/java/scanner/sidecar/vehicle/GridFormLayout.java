package scanner.sidecar.vehicle;

import javax.swing.SpringLayout;

/**
 * The layout of a form of label and field rows, lined up by GridLayoutUtil.makeCompactGrid.
 */
class GridFormLayout extends SpringLayout
{
}
