package feature.bulletin;

/**
 * Starts the bulletin manager once the program's start-up has finished.
 */
class InitListener implements Runnable {
    final BulletinManager manager;

    InitListener(BulletinManager manager) {
        this.manager = manager;
    }

    public void run() {
        BulletinManager.start(manager);
    }
}
