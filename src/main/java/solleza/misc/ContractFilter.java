package solleza.misc;

/**
 * Picks the contracts whose data a chart's data source takes.
 */
public interface ContractFilter extends ValueHandleFilter {
}
