package solleza.update;

/**
 * The throttled run of a router: dispatches the queued bars, then flushes.
 */
class FlushTask implements Runnable {
    final FiveSecBarRouter router;

    FlushTask(FiveSecBarRouter router) {
        this.router = router;
    }

    public void run() {
        FiveSecBarRouter.drainPendingFor(router);
        router.tryFlush();
    }
}
