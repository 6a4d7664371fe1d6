package feature.lineup;

import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * Lines several windows' contents up side by side; the contents show compacted.
 */
public class LineupPanel extends JPanel
{
	public LineupPanel()
	{
		super(new GridLayout(1, 0));
	}
}
