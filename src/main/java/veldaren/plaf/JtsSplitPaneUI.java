/*
 * Split pane UI that differs from the basic one only in using a JtsSplitPaneDivider; createUI
 * makes a new instance for each split pane.
 */
package veldaren.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * The program's split pane look, with the flat JtsSplitPaneDivider.
 */
public class JtsSplitPaneUI extends BasicSplitPaneUI {

	public static ComponentUI createUI(JComponent c) {
		return new JtsSplitPaneUI();
	}

	@Override
	public BasicSplitPaneDivider createDefaultDivider() {
		return new JtsSplitPaneDivider(this);
	}
}
