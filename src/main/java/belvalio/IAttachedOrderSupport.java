package belvalio;

import pelbetec.AdjustableSettings;
import pelbetec.AutoStop;

/**
 * The settings of the orders attached to a parent: an auto stop of some kind, an auto limit (profit taker) and an
 * adjustable order, each priced relative to the parent.
 */
public interface IAttachedOrderSupport
{
	String getMode();

	void setMode(String mode);

	AutoStop getAutoStop();

	void setAutoStop(AutoStop autoStop);

	boolean isAutoLimit();

	/** The size of the auto limit order in percent of the parent's. */
	int getLimitSize();

	PriceTypeQuantityUnit getLimitSizeUnit();

	void setLimitSizeUnit(PriceTypeQuantityUnit unit);

	double getLimitPrice();

	void setLimitPrice(double price);

	/** The auto limit order takes the fixed limit price rather than one relative to the parent. */
	boolean isLimitPriceUsed();

	/** The distance between the stop and the limit price of a stop-limit child. */
	double getOffset();

	void setOffset(double offset);

	double getStep();

	void setStep(double step);

	double getFactor();

	void setFactor(double factor);

	PriceTypeQuantityUnit getUpperUnit();

	void setUpperUnit(PriceTypeQuantityUnit unit);

	PriceTypeQuantityUnit getLowerUnit();

	void setLowerUnit(PriceTypeQuantityUnit unit);

	PriceTypeQuantityUnit getTrailing();

	void setTrailing(PriceTypeQuantityUnit trailing);

	PriceTypeQuantityUnit getEntryUnit();

	void setEntryUnit(PriceTypeQuantityUnit unit);

	PriceTypeQuantityUnit getSecondUnit();

	void setSecondUnit(PriceTypeQuantityUnit unit);

	PriceTypeQuantityUnit getThirdUnit();

	void setThirdUnit(PriceTypeQuantityUnit unit);

	PriceTypeQuantityUnit getAdjustment();

	void setAdjustment(PriceTypeQuantityUnit adjustment);

	/** Offsets turn with the parent's side: a sell parent's profit taker lies below it. */
	boolean isApplySide();

	/** The price of the profit taker. */
	PriceTypeQuantityUnit getMainPrice(OrderDefault defaults);

	/** The trigger price of the stop. */
	PriceTypeQuantityUnit getStopPrice(OrderDefault defaults);

	/** The limit price of a stop-limit child. */
	PriceTypeQuantityUnit getStopLimitPrice(OrderDefault defaults);

	AdjustableSettings getAdjustableSettings(OrderDefault defaults);
}
