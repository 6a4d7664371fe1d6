package belvalio.chart;

import java.util.ArrayList;

/**
 * The legs of a composite graph, in the order of its formula.
 */
public class ListOfChartContractData extends ArrayList
{
}
