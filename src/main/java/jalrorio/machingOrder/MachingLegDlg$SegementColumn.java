/*
 * A read-only column that labels each row with the localized "Segment" text and the row's position
 * in the execution's segment list. The position comes from indexOf, so numbering starts at 0, and
 * a segment not in that list would show -1.
 */
package jalrorio.machingOrder;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jexec.Segment;

import ji18n.Language;

import jtable.basic.NonEditableColumn;
import jtable.basic.OrderTable;

class MachingLegDlg$SegementColumn extends NonEditableColumn<Segment> {
	final MachingLegDlg m_dialog;
	MachingLegDlg$SegementColumn(MachingLegDlg dialog){
		this.m_dialog = dialog;
	}
	public String getHeaderText() {
		return Language.get("Segments");
	}
	public void prepareRenderer(OrderTable table, Segment segment,
			Component renderer, boolean isSelected, boolean hasFocus) {
		JLabel label = (JLabel) renderer;
		label.setText(Language.get("Segment") + " " + m_dialog.m_legs.getExecution().getSegments().indexOf(segment));
		label.setHorizontalAlignment(SwingConstants.LEFT);
	}
}
