package feature.tape.query;

/**
 * How a tape event relates to the events of a chart.
 */
public enum EventRelationship {
}
