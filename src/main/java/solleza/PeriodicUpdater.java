package solleza;

/** Something polled about once a second. */
interface PeriodicUpdater {
    void update();
}
