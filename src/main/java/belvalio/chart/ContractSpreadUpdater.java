package belvalio.chart;

import feature.customspread.CustomSpread;

/**
 * Sets a custom spread again once it has become valid, so its legs follow its stocks.
 */
class ContractSpreadUpdater implements Runnable
{
	private final CustomSpreadChartContractData data;
	private final CustomSpread spread;

	ContractSpreadUpdater(CustomSpreadChartContractData data, CustomSpread spread)
	{
		this.data = data;
		this.spread = spread;
	}

	public void run()
	{
		if (spread.isValid())
			data.setSpread(spread);
	}
}
