package obtator.jauthentication;

/** Runs an image challenge on the event thread. */
class ImageChallengeAction implements Runnable {
    private final ImageChallengeTask task;

    ImageChallengeAction(ImageChallengeTask task) {
        this.task = task;
    }

    public void run() {
        ImageChallengeTask.runImageChallenge(task);
    }
}
