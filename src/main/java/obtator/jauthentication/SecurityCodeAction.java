package obtator.jauthentication;

/** Runs the temporary security code question on the event thread. */
class SecurityCodeAction implements Runnable {
    private final TemporarySecurityCodeTask task;

    SecurityCodeAction(TemporarySecurityCodeTask task) {
        this.task = task;
    }

    public void run() {
        TemporarySecurityCodeTask.runSecurityCodeTask(task);
    }
}
