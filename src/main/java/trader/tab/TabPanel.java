package trader.tab;

import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The panel a tab shows its content in; it knows the content it shows.
 */
public class TabPanel extends JPanel {

	private final Object content;

	public TabPanel(Object content, LayoutManager layout) {
		super(layout);
		this.content = content;
		setOpaque(false);
	}

	public Object getContent() {
		return content;
	}

	/** The trading window the panel is in; null while it is in none. */
	public TradingTab getTab() {
		return (TradingTab) SwingUtilities.getAncestorOfClass(TradingTab.class, this);
	}
}
