package veldaren;

import javax.swing.ListCellRenderer;

import veldaren.contract.ContractFormatter;
import veldaren.contract.ContractRenderer;

/**
 * Shared renderers of the program's combo boxes.
 */
public class ComboRenderer
{
	/** Contracts by their symbol, security type and exchange. */
	public static final ListCellRenderer CONTRACT= new ContractRenderer(new ContractFormatter());
}
