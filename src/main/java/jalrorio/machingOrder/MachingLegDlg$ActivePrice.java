/*
 * A table column that shows and edits one leg's limit price in each segment row of the matching
 * dialog. To draw a cell, it asks the segment for the price text of the dialog's execution at this
 * leg index. To edit one, it finds the leg order through the leg id at that index in the contract.
 * Applying a value parses the text, stores it as the order's limit and notifies the dialog. A
 * parse failure sets the dialog's price-error flag and logs the error text instead.
 */
package jalrorio.machingOrder;

import jattrib.attribs.combo.NoLegPriceChange;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import jexec.LegOrder;
import jexec.Segment;

import ji18n.Language;

import jtable.basic.EditableColumn;
import jtable.basic.OrderTable;

import jutils.Logger;

import trader.common.FormatHelper;
import trader.common.ConversionException;

class MachingLegDlg$ActivePrice extends EditableColumn<Segment> {  


	/**
	 * Position of the leg in the contract's leg list, used both for the price text and to look up
	 * the leg id.
	 */
	final int m_legIndex;
	final MachingLegDlg m_dialog;
	
	MachingLegDlg$ActivePrice(MachingLegDlg dialog, int legIndex){
		this.m_dialog = dialog;
		this.m_legIndex = legIndex;
	}
	public String getHeaderText() {
		return Language.get("Lmt_Price");
	}
	public void prepareEditor(OrderTable table, Segment segment,
			Component renderer, boolean isSelected) {
		// Without an order the editor keeps whatever text it already held.
		JTextField actPriceEditor = ((JTextField)renderer);

		LegOrder sideOrder= getLegOrder(segment);
		if(sideOrder != null && sideOrder.getOrder() != null){
			actPriceEditor.setText(sideOrder.getOrder().getLimitPriceText());
		}

	}
	public void prepareRenderer(OrderTable table, Segment segment,
			Component renderer, boolean isSelected, boolean hasFocus) {
		String price = segment.getPriceText(m_dialog.m_legs.getExecution(),m_legIndex);
		JLabel label = (JLabel) renderer;
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setText(price);
	}
	public void applyValue(OrderTable table, Segment leg, Object value) {
		LegOrder sideOrder = getLegOrder(leg);
		try{
			updatePrice(sideOrder,value.toString());
			// Also runs when updatePrice returned early, for a missing order or an unchanged
			// price.
			m_dialog.onLegPriceChanged();
		}catch(ConversionException countex){
			m_dialog.m_priceError = true;
			Logger.showError(m_dialog.m_errorLog, countex.getErrorText());
		}
	}
	private LegOrder getLegOrder(Segment leg) {
		// May yield null when the segment holds no order for this leg id, which callers check
		// before use.
		return leg.getLegOrder(m_dialog.m_legs.getContract().getLegs().getLeg(m_legIndex).getId());
	}
	@Override
	public boolean isEditable(OrderTable table, Segment segment) {
		LegOrder sideOrder= getLegOrder(segment);
		boolean changeAllowed = m_dialog.m_legs != null && m_dialog.m_legs.isPriceChangeAllowed();
		// A missing order, or an order id of 0, makes the cell read-only whatever the permissions.
		if(sideOrder==null || sideOrder.getOrder()==null || sideOrder.getOrderId() == 0)
			return false;
		// With the general permission, the leg order's own read-only flag decides.
		if(changeAllowed)
			return !sideOrder.getOrder().getOrderInfo().isReadOnly();
		// without a general price change permission the combo order itself decides
		return !m_dialog.m_legs.getOrderInfo().isReadOnly();
	}
	
	private void updatePrice(LegOrder sideOrder, String newPriceString) throws ConversionException {
		if(sideOrder==null || sideOrder.getOrder()==null)
			return;
		double newPrice = FormatHelper.fromPrice(newPriceString,sideOrder.getOrder(),m_dialog.m_errorLog);
		double currentPrice = sideOrder.getOrder().getLimitPrice(); 
		// Exact double comparison, so re-entering the current limit neither sets nor commits
		// anything.
		if(newPrice == currentPrice)
			return;
		sideOrder.getOrder().setLimitPrice(newPrice);
		// With NoLegPriceChange set, the new limit is stored on the order but not committed.
		if (!NoLegPriceChange.isSet(sideOrder.getOrder()))
			sideOrder.getOrder().commitPriceChange();
	}
}
