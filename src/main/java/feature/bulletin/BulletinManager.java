/*
 * Receives news messages, holds them until start has run, then applies each one's effect and keeps
 * the day's bulletins in a list for display. enqueue drops null, empty and duplicate-id messages
 * and appends the rest to a pending queue. drainQueue empties that queue in order: it calls
 * handleNews, clears the list when the day has changed, appends the message and fires an event
 * carrying its type. handleNews dispatches on the news type to count unread bulletins, refresh
 * status, mark exchanges dead or alive, or post text to message channels and send a NewsUpdate for
 * the id.
 */
package feature.bulletin;

import feature.messages.MessageChannels;

import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.StringTokenizer;
import java.util.Vector;

import jclient.ClientContext;

import jfix.FixNewsType;
import jfix.NewsMessage;
import jfix.NewsUpdate;
import jfix.SecType;

import jutils.EventSource;
import jutils.Listener;
import jutils.Logger;

public class BulletinManager extends EventSource {

    public boolean hasBulletins() {
        // Clamping the size to 0 or 1 and testing the low bit yields true exactly when the list
        // holds at least one bulletin.
        int breakFlag = bulletins.size();
        if (!BulletinBlinkSourceType.skipChecks)
            breakFlag = breakFlag <= 0 ? 0 : 1;
        return (breakFlag & 1) != 0;
    }

    public BulletinStats getStats() {
        return stats;
    }

    public BulletinManager(ClientContext app) {
        bulletins = new Vector();
        pending = new LinkedList();
        client = app;
        stats = new BulletinStats();
    }

    public void onControlInitDone() {
        client.getInitNotifier().register(new InitListener(this));
    }

    /**
     * Messages enqueued before start is called wait in pending; start then drains them in arrival
     * order.
     */
    private void start() {
        started = true;
        drainQueue();
    }

    /**
     * Package-level entry to the private start for helper classes in this package.
     */
    static void start(BulletinManager manager) {
        manager.start();
    }

    private NewsMessage getAt(int index) {
        Object obj = this;
        boolean skipCheck = BulletinBlinkSourceType.skipChecks;
        if (!skipCheck) {
            // An empty list yields null rather than an index error; getLatest relies on this,
            // since size - 1 is -1 when empty.
            if (!hasBulletins())
                return null;
            obj = bulletins.get(index);
        }
        return (NewsMessage) obj;
    }

    public NewsMessage getLatest() {
        return getAt(bulletins.size() - 1);
    }

    public Vector getBulletins() {
        return bulletins;
    }

    public void enqueue(NewsMessage bulletin) {
        boolean skipCheck = BulletinBlinkSourceType.skipChecks;
        if (!skipCheck) {
            if (bulletin == null)
                return;
            if (Logger.isEmpty(bulletin.getText()))
                return;
        }
        if (!skipCheck) {
            // Only id-bearing bulletins are checked for duplicates; ones without an id are always
            // queued.
            if (bulletin.hasId() && isDuplicate(bulletin))
                return;
            pending.add(bulletin);
            // Before start the message stays queued; after start it is processed at once.
            if (started)
                drainQueue();
        }
    }

    // Looks for the same id among shown and still queued bulletins
    private boolean isDuplicate(NewsMessage newNews) {
        Iterator iter = bulletins.iterator();
        while (iter.hasNext()) {
            NewsMessage el = (NewsMessage) iter.next();
            if (el.getId() == newNews.getId())
                return true;
        }
        // Checking pending as well catches a repeat that arrives before start has drained the
        // first copy.
        iter = pending.iterator();
        while (iter.hasNext()) {
            NewsMessage el = (NewsMessage) iter.next();
            if (el.getId() == newNews.getId())
                return true;
        }
        return false;
    }

    private void drainQueue() {
        boolean skipCheck = BulletinBlinkSourceType.skipChecks;
        // Each message is polled before it is handled, so one whose handling throws is already
        // gone from the queue.
        while (!pending.isEmpty()) {
            NewsMessage news = (NewsMessage) pending.poll();
            // While Logger reports suspension the side effects are skipped, but the bulletin is
            // still stored and the event still fired.
            if (!Logger.isSuspended())
                handleNews(news);
            GregorianCalendar now = new GregorianCalendar();
            if (!skipCheck) {
                // Bulletins from an earlier day are dropped
                if (!Logger.isSameDay(now, lastAdded))
                    bulletins.removeAllElements();
                // lastAdded is updated before the add, so the next message is compared with the
                // time of this one; it is null until the first bulletin.
                lastAdded = new GregorianCalendar();
                bulletins.add(news);
            }
            fireEvent(news.getType());
            if (skipCheck) break;
        }
    }

    private void handleNews(NewsMessage news) {
        boolean skipCheck = BulletinBlinkSourceType.skipChecks;
        // The case numbers come from the NewsTypeMap.caseIndex table indexed by the enum ordinal,
        // not from the ordinal itself.
        switch (NewsTypeMap.caseIndex[news.getType().ordinal()]) {
            case 1:
                // Only case 1 raises the unread count that BlinkThread reads at startup.
                stats.addUnread();
                return;
            case 2:
            case 3:
                return;
            case 4:
            case 5:
            case 6:
            case 7:
                // Cases 4 to 7 only ask the status monitor to update; the bulletin text is not
                // read.
                client.getStatusMonitor().update();
                return;
            case 8:
            case 9:
                // Entries look like exch[/sym[/type[/exp]]], separated by commas
                StringTokenizer tokenizer = new StringTokenizer(news.getText(), ",");
                do {
                    if (!tokenizer.hasMoreTokens())
                        break;
                    // Example: text "EX1/SYM,EX2" gives two entries; the first yields exch EX1,
                    // sym SYM, type "*", exp "*", the second exch EX2 with the other three "*".
                    String params = tokenizer.nextToken();
                    StringTokenizer parts = new StringTokenizer(params, "/");
                    String exch = parts.nextToken();
                    String sym = skipCheck
                            ? parts.nextToken()
                            : (parts.hasMoreTokens()
                               ? parts.nextToken()
                               : "*");
                    String type = skipCheck
                            ? parts.nextToken()
                            : (parts.hasMoreTokens()
                               ? parts.nextToken()
                               : "*");
                    String exp = skipCheck
                            ? parts.nextToken()
                            : (parts.hasMoreTokens()
                               ? parts.nextToken()
                               : "*");
                    // The type field goes through SecType.forCode, so "*" is passed as a code too,
                    // and the result is what gets logged and marked.
                    SecType production = SecType.forCode(type);
                    feature.destination.DestinationRouter docManager = client.getDestinationManager().getRouter();
                    if (FixNewsType.DEAD_EXCHANGE == news.getType()) {
                        Logger.log((new StringBuilder()).append("Dead:  exch=").append(exch).append("  sym=").append(sym).append("  type=").append(production).append("  exp=").append(exp).toString());
                        docManager.getExchangeStates().markDead(exch, sym, production, exp);
                        // For a dead exchange, continue jumps to the loop test and skips the alive
                        // marking below; the other type in cases 8 and 9 falls through to
                        // markAlive.
                        if (!skipCheck) continue;
                    }
                    Logger.log((new StringBuilder()).append("Alive:  exch=").append(exch).append("  sym=").append(sym).append("  type=").append(production).append("  exp=").append(exp).toString());
                    docManager.getExchangeStates().markAlive(exch, sym, production, exp);
                } while (!skipCheck);
                return;
            case 10:
                // Cases 10 and 11 differ only in the channel; both then send an update for the
                // bulletin's id.
                MessageChannels.PRIMARY.post(news.getText());
                fireUpdate(news.getId());
                return;
            case 11:
                MessageChannels.SECONDARY.post(news.getText());
                fireUpdate(news.getId());
                return;
            default:
                Logger.error((new StringBuilder()).append("Error: invalid news msg type ").append(news.getType()).toString());
        }
    }


    /**
     * Nothing is sent while disconnected, and the id is not kept for a later send.
     */
    public void fireUpdate(int bulletinId) {
        boolean isCGrid = client.isConnected();
        if (!BulletinBlinkSourceType.skipChecks && isCGrid) {
            NewsUpdate bulletinUpdate = new NewsUpdate(bulletinId);
            client.getConnection().send(bulletinUpdate);
        }
    }

    @Override
    public void addListener(Listener sender) {
        // In background mode new listeners are dropped without notice, so they receive no bulletin
        // events.
        if (!BulletinBlinkSourceType.skipChecks)
            if (client.isBackgroundMode())
                return;
        super.addListener(sender);
    }

    private ClientContext client;
    private BulletinStats stats;
    /**
     * Holds only the current day's bulletins in arrival order; getBulletins returns this same
     * Vector, not a copy.
     */
    private final Vector bulletins;
    private Queue pending;
    /**
     * Time of the last stored bulletin, null until the first one.
     */
    private GregorianCalendar lastAdded;
    /**
     * Set by start and not cleared anywhere in this class.
     */
    private boolean started;
}
