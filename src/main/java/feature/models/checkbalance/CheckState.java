package feature.models.checkbalance;

/** The state of the model balance check. */
enum CheckState {
    IDLE, RUNNING, COMPLETED, ABORTED
}
