package solleza.delayed;

/** Whether a window's market data is live or delayed. */
public enum DelayedState {
    REALTIME, DELAYED
}
