/*
 * A read-only column that shows each segment row's filled quantity, either for the whole segment
 * or for one leg, depending on the index given at construction. The segment builds the text from
 * the dialog's execution, and it is centred in the label.
 */
package jalrorio.machingOrder;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jexec.Segment;

import ji18n.Language;

import jtable.basic.NonEditableColumn;
import jtable.basic.OrderTable;

class MachingLegDlg$Filled extends NonEditableColumn<Segment> {
	/**
	 * Leg position passed on to the segment, or negative for the segment total.
	 */
	private final int m_legIndex;
	final MachingLegDlg m_dialog;
	MachingLegDlg$Filled(MachingLegDlg dialog, int legIndex){
		this.m_dialog = dialog;
		this.m_legIndex = legIndex;
	}
	public String getHeaderText() {
		return Language.get("Filled_Qty");
	}
	public void prepareRenderer(OrderTable table, Segment segment,
			Component renderer, boolean isSelected, boolean hasFocus) {
		String cellText = null;
		// A negative index shows the whole segment's filled quantity and any other one leg's.
		if ((m_legIndex < 0))
			cellText = segment.getFilledQtyText(m_dialog.m_legs.getExecution());
		else
			cellText = segment.getFilledQtyText(m_dialog.m_legs.getExecution(),m_legIndex);
		JLabel label = (JLabel) renderer;
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setText(cellText);
	}
}
