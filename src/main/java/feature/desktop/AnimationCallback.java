package feature.desktop;

/**
 * Runs when the maximize animation of a docked frame ends; a maximize is applied only then.
 */
class AnimationCallback implements Runnable {

    private final DesktopInternalFrame frame;
    private final boolean maximize;

    AnimationCallback(DesktopInternalFrame frame, boolean maximize) {
        this.frame = frame;
        this.maximize = maximize;
    }

    public void run() {
        if (maximize) {
            frame.animateMaximize(true, false);
        }
    }

}
