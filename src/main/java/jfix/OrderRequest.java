/*
 * Writes a new order's fields into the buffer in a fixed sequence, from the values of the order
 * holder. Id, contract, side, size, type and time in force come first. The prices follow only when
 * the order type carries them. Parent, group, flags, account and open/close come last, each only
 * when set.
 */
package jfix;

import jclient.ClientContext;
import jclient.ValueHolder;

import jattrib.attribs.AllOrNone;
import jattrib.attribs.OpenCloseAttrib;
import jattrib.attribs.OutsideRth;

/**
 * A new order (35=D): its id (11), contract (6008, 55), side (54), size (38), type (40), prices (44, 99), time in
 * force (59), parent (6012), one-cancels-all group (583) and its handling (6586: the parent's OCA type, else the
 * default of the settings), outside regular hours (6433), all-or-none (18=G), account (1) and open/close (77).
 */
public class OrderRequest extends FixRequestBase
{
	private final ValueHolder m_order;

	public OrderRequest(ValueHolder order)
	{
		m_order= order;
	}

	@Override
	public void encodeFields(StringBuilder buf, char version)
	{
		FixWriter.append(buf, 11, m_order.getId());
		FixWriter.append(buf, 6008, m_order.getContractId());
		FixWriter.append(buf, 55, m_order.getSymbol());
		FixWriter.append(buf, 54, String.valueOf(m_order.getSide()));
		FixWriter.append(buf, 38, m_order.getOrderQuantity());
		FixWriter.append(buf, 40, m_order.getOrderType().getCode());
		// The type's flags decide the prices: a STOP_LIMIT writes both 44 and 99, a MARKET
		// neither.
		if(m_order.getOrderType().hasLimitPrice())
			FixWriter.append(buf, 44, Double.toString(m_order.getLimitPrice()));
		if(m_order.getOrderType().hasAuxPrice())
			FixWriter.append(buf, 99, Double.toString(m_order.getAuxPrice()));
		FixWriter.append(buf, 59, String.valueOf(m_order.getTif()));
		if(m_order.getParent() != null)
			FixWriter.append(buf, 6012, m_order.getParent().getId());
		FixWriter.append(buf, 583, m_order.getAttributes().getGroupKey());
		// A child takes its parent's OCA type, so all orders under one parent are sent with the
		// same handling.
		OCAType oca= (m_order.getParent() == null ? m_order : m_order.getParent()).getAttributes().getOcaType();
		// 6586 is written only for a grouped order; with no OCA type set, the attached.ocaType
		// setting gives the name, falling back to DEFAULT.
		if(m_order.getAttributes().getGroupKey() != null)
			FixWriter.append(buf, 6586, oca != null ? oca.name() : ClientContext.getInstance().getSettings().get("attached.ocaType", OCAType.DEFAULT.name()));
		if(m_order.getAttributes().contains(OutsideRth.INSTANCE))
			FixWriter.append(buf, 6433, "1");
		if(m_order.getAttributes().contains(AllOrNone.INSTANCE))
			FixWriter.append(buf, 18, "G");
		if(m_order.getAccount() != null)
			FixWriter.append(buf, 1, m_order.getAccount());
		Object openClose= m_order.getAttributes().getValue(OpenCloseAttrib.INSTANCE);
		// NONE has an empty code, so it is left out rather than written as an empty 77.
		if(openClose != null && openClose != OpenCloseValue.NONE)
			FixWriter.append(buf, 77, ((OpenCloseValue) openClose).getCode());
	}
}
