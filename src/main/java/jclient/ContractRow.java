package jclient;

/**
 * A row that stands for a contract alone, as dragged out of a quote table.
 */
public class ContractRow extends TableRow
{
	public ContractRow(ValueHandle contract)
	{
		super(contract);
	}
}
