/*
 * Hint-coloured marker whose tooltip follows the selector source's checkbox, formatting the
 * selected or unselected text with the checkbox label.
 */
package feature.configure.order.attached;

import javax.swing.ToolTipManager;

import veldaren.MarkerComponent;

import trader.common.Colors;
import trader.common.tag.ExerciseTags;

public class SelectableToolTipComponent extends MarkerComponent {
	private final SelectorSource selectorSource;

	public SelectableToolTipComponent(SelectorSource selectorSource) {
		super(Colors.HINT);
		// Registration makes Swing's shared tooltip manager query getToolTipText on hover.
		ToolTipManager.sharedInstance().registerComponent(this);
		this.selectorSource = selectorSource;
	}

	@Override
	public String getToolTipText() {
		ExerciseTags tag = selectorSource.getCheckBox().isSelected() ? ExerciseTags.TOOLTIP_SELECTED
				: ExerciseTags.TOOLTIP_UNSELECTED;
		return tag.format(new String[] { selectorSource.getCheckBox().getText() });
	}
}
