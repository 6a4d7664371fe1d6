package jalvatra.api;

/**
 * The value type of a portfolio's custom risk scenario attribute.
 */
public interface CustomScenarioITF {
}
