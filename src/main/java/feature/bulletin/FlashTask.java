package feature.bulletin;

/**
 * Follows the link that was clicked in the bulletin window, a second after the click.
 */
class FlashTask implements Runnable {
    final BulletinLinkListener owner;

    FlashTask(BulletinLinkListener owner) {
        this.owner = owner;
    }

    public void run() {
        BulletinFrame.followLink(owner.frame);
    }
}
