package feature.bulletin;

import java.util.function.Consumer;

import jfix.FixMessage;
import jfix.NewsMessage;

import obtator.jutils.ClockOffset;

/**
 * Hands the bulletins the back-end pushes (35=B) to the bulletin manager; their time stamps tell
 * how the servers' clock stands to this machine's.
 */
public class BulletinReceiver implements Consumer<FixMessage> {

    private final BulletinManager manager;

    public BulletinReceiver(BulletinManager manager) {
        this.manager = manager;
    }

    public void accept(FixMessage message) {
        NewsMessage news = new NewsMessage(message);
        ClockOffset.update(news.getTime() * 1000);
        manager.enqueue(news);
    }
}
