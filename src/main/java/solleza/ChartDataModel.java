package solleza;

/**
 * The data a chart panel draws.
 */
public interface ChartDataModel {
}
