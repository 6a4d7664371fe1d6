package solleza;

/** Whether a history client takes delayed data. */
public enum IHmdsDataClient$DelayedState {
    SUPPORTED
}
