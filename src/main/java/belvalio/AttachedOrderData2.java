/*
 * Holds the attached-order presets as plain fields with getters and setters and answers
 * IAttachedOrderSupport from them. The price methods read the stored units: the profit taker takes
 * the upper unit, the stop takes the lower unit, and a stop-limit child takes the lower unit
 * shifted by m_offset. copy() builds new presets with the same values. Original and copy share the
 * unit and quantity objects, while the adjustable settings, made per instance in a final field,
 * carry over only their enabled flag.
 */
package belvalio;

import jclient.PriceType;

import pelbetec.AdjustableSettings;
import pelbetec.AutoStop;

import trader.order.Unit;
import trader.order.UnitQuantity;

import jibtypes.OrderType;

/**
 * The attached-order part of the presets: the children a parent order of the security type takes when it is transmitted.
 */
public class AttachedOrderData2 implements IAttachedOrderSupport
{
	/** The auto limit size is a percentage of the parent's size. */
	public static final int AUTO_LIMIT_SIZE_TYPE= 1;

	private String m_mode= "Bracket";
	private AutoStop m_autoStop= AutoStop.NONE;
	/**
	 * Each unit starts relative to the parent's price with a shift of 0 in Unit.AMOUNT, so a fresh
	 * object holds no distance from the parent until a unit is set.
	 */
	private PriceTypeQuantityUnit m_limitSizeUnit= new PriceTypeQuantityUnit(PriceType.PARENT, 0, Unit.AMOUNT, false);
	/**
	 * Starts at Double.MAX_VALUE rather than 0, so a fixed limit price of 0 stays a value that can
	 * be set.
	 */
	private double m_limitPrice= Double.MAX_VALUE;
	private double m_offset= 0;
	private double m_step= 0;
	private double m_factor= 1;
	private PriceTypeQuantityUnit m_upperUnit= new PriceTypeQuantityUnit(PriceType.PARENT, 0, Unit.AMOUNT, false);
	private PriceTypeQuantityUnit m_lowerUnit= new PriceTypeQuantityUnit(PriceType.PARENT, 0, Unit.AMOUNT, false);
	private PriceTypeQuantityUnit m_trailing= new PriceTypeQuantityUnit(PriceType.PARENT, 0, Unit.AMOUNT, false);
	private PriceTypeQuantityUnit m_entryUnit= new PriceTypeQuantityUnit(PriceType.PARENT, 0, Unit.AMOUNT, false);
	private PriceTypeQuantityUnit m_secondUnit= new PriceTypeQuantityUnit(PriceType.PARENT, 0, Unit.AMOUNT, false);
	private PriceTypeQuantityUnit m_thirdUnit= new PriceTypeQuantityUnit(PriceType.PARENT, 0, Unit.AMOUNT, false);
	private PriceTypeQuantityUnit m_adjustment= new PriceTypeQuantityUnit(PriceType.PARENT, 0, Unit.AMOUNT, false);
	private boolean m_autoLimit;
	/**
	 * IAttachedOrderSupport reads this as a percent of the parent's size, so the starting 100
	 * sizes the auto limit like the whole parent; with a parent of 300, a value of 50 would give
	 * 150.
	 */
	private int m_limitSize= 100;
	private boolean m_limitPriceUsed;
	private boolean m_applySide= true;
	/**
	 * Final and made with each object, so no setter replaces it; callers change it through
	 * getAdjustableSettings, and copy() moves only its enabled flag.
	 */
	private final AdjustableSettings m_adjustable= new AdjustableSettings();

	public String getMode()
	{
		return m_mode;
	}

	public void setMode(String mode)
	{
		m_mode= mode;
	}

	public AutoStop getAutoStop()
	{
		return m_autoStop;
	}

	public void setAutoStop(AutoStop autoStop)
	{
		m_autoStop= autoStop;
	}

	public PriceTypeQuantityUnit getLimitSizeUnit()
	{
		return m_limitSizeUnit;
	}

	public void setLimitSizeUnit(PriceTypeQuantityUnit limitSizeUnit)
	{
		m_limitSizeUnit= limitSizeUnit;
	}

	public double getLimitPrice()
	{
		return m_limitPrice;
	}

	public void setLimitPrice(double limitPrice)
	{
		m_limitPrice= limitPrice;
	}

	public double getOffset()
	{
		return m_offset;
	}

	public void setOffset(double offset)
	{
		m_offset= offset;
	}

	public double getStep()
	{
		return m_step;
	}

	public void setStep(double step)
	{
		m_step= step;
	}

	public double getFactor()
	{
		return m_factor;
	}

	public void setFactor(double factor)
	{
		m_factor= factor;
	}

	public PriceTypeQuantityUnit getUpperUnit()
	{
		return m_upperUnit;
	}

	public void setUpperUnit(PriceTypeQuantityUnit upperUnit)
	{
		m_upperUnit= upperUnit;
	}

	public PriceTypeQuantityUnit getLowerUnit()
	{
		return m_lowerUnit;
	}

	public void setLowerUnit(PriceTypeQuantityUnit lowerUnit)
	{
		m_lowerUnit= lowerUnit;
	}

	public PriceTypeQuantityUnit getTrailing()
	{
		return m_trailing;
	}

	public void setTrailing(PriceTypeQuantityUnit trailing)
	{
		m_trailing= trailing;
	}

	public PriceTypeQuantityUnit getEntryUnit()
	{
		return m_entryUnit;
	}

	public void setEntryUnit(PriceTypeQuantityUnit entryUnit)
	{
		m_entryUnit= entryUnit;
	}

	public PriceTypeQuantityUnit getSecondUnit()
	{
		return m_secondUnit;
	}

	public void setSecondUnit(PriceTypeQuantityUnit secondUnit)
	{
		m_secondUnit= secondUnit;
	}

	public PriceTypeQuantityUnit getThirdUnit()
	{
		return m_thirdUnit;
	}

	public void setThirdUnit(PriceTypeQuantityUnit thirdUnit)
	{
		m_thirdUnit= thirdUnit;
	}

	public PriceTypeQuantityUnit getAdjustment()
	{
		return m_adjustment;
	}

	public void setAdjustment(PriceTypeQuantityUnit adjustment)
	{
		m_adjustment= adjustment;
	}

	public boolean isAutoLimit()
	{
		return m_autoLimit;
	}

	public void setAutoLimit(boolean autoLimit)
	{
		m_autoLimit= autoLimit;
	}

	public int getLimitSize()
	{
		return m_limitSize;
	}

	public void setLimitSize(int limitSize)
	{
		m_limitSize= limitSize;
	}

	public boolean isLimitPriceUsed()
	{
		return m_limitPriceUsed;
	}

	public boolean isApplySide()
	{
		return m_applySide;
	}

	public PriceTypeQuantityUnit getMainPrice(OrderDefault defaults)
	{
		// Returns the stored upper unit itself, not a new one, unlike getStopLimitPrice.
		return m_upperUnit;
	}

	public PriceTypeQuantityUnit getStopPrice(OrderDefault defaults)
	{
		return m_lowerUnit;
	}

	/** The stop's price moved on by the offset, in the stop's unit. */
	public PriceTypeQuantityUnit getStopLimitPrice(OrderDefault defaults)
	{
		// Builds a new unit on each call, taking the price type, unit and not-validable flag from
		// the lower unit and adding the offset to its shift; a lower shift of -2 with an offset of
		// 0.5 gives -1.5.
		return new PriceTypeQuantityUnit(m_lowerUnit.getPriceType(), m_lowerUnit.getShift() + m_offset, m_lowerUnit.getUnit(), m_lowerUnit.isNotValidable());
	}

	public AdjustableSettings getAdjustableSettings(OrderDefault defaults)
	{
		// Returns the same instance on every call, so enabling it here changes these presets.
		return m_adjustable;
	}

	private UnitQuantity m_quantity= new UnitQuantity(0, Unit.AMOUNT);

	/** The size of the children, with its unit; 0 takes the parent's size. */
	public UnitQuantity getQuantity()
	{
		return m_quantity;
	}

	public void setQuantity(UnitQuantity quantity)
	{
		m_quantity= quantity;
	}

	/** The price the offsets of the children start from. */
	public PriceType getOffsetType()
	{
		// Follows the upper unit, so setUpperUnit with another price type also moves the price the
		// children's offsets start from.
		return m_upperUnit.getPriceType();
	}

	/** The profit taker the presets attach is a limit order. */
	public OrderType getProfitOrderType()
	{
		return OrderType.LIMIT;
	}

	/** A copy with the same values, for presets of their own. */
	public AttachedOrderData2 copy()
	{
		// Fields are copied one by one, so a field added to the class needs its own line here, or
		// copies get its starting value instead.
		AttachedOrderData2 copy= new AttachedOrderData2();
		copy.m_mode= m_mode;
		copy.m_autoStop= m_autoStop;
		// Unit and quantity objects are assigned, not duplicated: original and copy refer to the
		// same instances until a setter replaces one of them.
		copy.m_limitSizeUnit= m_limitSizeUnit;
		copy.m_limitPrice= m_limitPrice;
		copy.m_offset= m_offset;
		copy.m_step= m_step;
		copy.m_factor= m_factor;
		copy.m_upperUnit= m_upperUnit;
		copy.m_lowerUnit= m_lowerUnit;
		copy.m_trailing= m_trailing;
		copy.m_entryUnit= m_entryUnit;
		copy.m_secondUnit= m_secondUnit;
		copy.m_thirdUnit= m_thirdUnit;
		copy.m_adjustment= m_adjustment;
		copy.m_autoLimit= m_autoLimit;
		copy.m_limitSize= m_limitSize;
		copy.m_limitPriceUsed= m_limitPriceUsed;
		copy.m_applySide= m_applySide;
		copy.m_quantity= m_quantity;
		// m_adjustable is final and already made for the copy, so only its enabled flag can be
		// carried over.
		copy.m_adjustable.setEnabled(m_adjustable.isEnabled());
		return copy;
	}
}
