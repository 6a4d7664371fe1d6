package jcolumn;

import java.awt.Component;

import jtable.basic.HintState;
import jtable.basic.HintTextRenderer;

/**
 * Shows a row's cell state on the hint renderer that draws the cell.
 */
public class CellStyler {

    public static void apply(Component component, HintState state) {
        if (component instanceof HintTextRenderer) {
            ((HintTextRenderer) component).state(state);
        }
    }
}
