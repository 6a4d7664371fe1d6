package belvalio.chart;

/**
 * Builds the legs of a custom spread once its stocks are known.
 */
class ContractDataRunner implements Runnable
{
	private final CustomSpreadChartContractData data;

	ContractDataRunner(CustomSpreadChartContractData data)
	{
		this.data = data;
	}

	public void run()
	{
		data.getContracts();
	}
}
