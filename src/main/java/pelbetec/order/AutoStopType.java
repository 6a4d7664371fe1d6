package pelbetec.order;

import jibtypes.ReferenceType;

import pelbetec.AutoStop;

/**
 * The automatic stops by the price they follow: a stop or stop limit follows a price, a trailing stop its trailing
 * amount, an adjustable stop its rule.
 */
public enum AutoStopType
{
	NONE(AutoStop.NONE, null),
	STOP(AutoStop.AUTO_STOP_STOP, ReferenceType.PRICE),
	TRAILING(AutoStop.AUTO_TRAILING_STOP, ReferenceType.TRAILING),
	ADJUSTABLE(AutoStop.ADJUSTABLE_STOP, ReferenceType.ADJUSTABLE);

	private final AutoStop m_autoStop;
	private final ReferenceType m_reference;

	AutoStopType(AutoStop autoStop, ReferenceType reference)
	{
		m_autoStop= autoStop;
		m_reference= reference;
	}

	public AutoStop getAutoStop()
	{
		return m_autoStop;
	}

	public ReferenceType getReference()
	{
		return m_reference;
	}

	public static AutoStopType fromAutoStop(AutoStop autoStop)
	{
		switch(autoStop)
		{
			case AUTO_STOP_STOP:
			case AUTO_STOP_LMT:
			case AUTO_STOP_DEFAULT:
				return STOP;
			case AUTO_TRAILING_STOP:
			case AUTO_TRAILING_STOP_LIMIT:
				return TRAILING;
			case ADJUSTABLE_STOP:
				return ADJUSTABLE;
			default:
				return NONE;
		}
	}

	public static AutoStopType fromReference(ReferenceType reference)
	{
		for(AutoStopType type : values())
		{
			if(type.m_reference == reference)
				return type;
		}
		return NONE;
	}
}
