package solleza;

/** Hears when a history query took too long. */
public interface QueryListener {
    void onQueryTimeout();
}
