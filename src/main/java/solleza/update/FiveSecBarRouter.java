/*
 * Turns raw bit-packed five-second bars for one ticker into HighLowDataItem objects and hands them
 * to registered BarObserver objects. queueRawBar parses each bar and then queues it in
 * pendingItems, or holds it in cachedLive while a historical request is outstanding.
 * onHistoricalData moves the history and the held live bars into the queue. A throttled scheduler
 * then drains the queue through processQueue into dispatchItem, which remembers the newest item.
 * The router destroys itself when its last observer is removed or after repeated updates arrive
 * with no observers, and Integer.MAX_VALUE in tickerId marks a router with no active ticker.
 */
package solleza.update;

import solleza.RouterException;
import solleza.data.HighLowDataItem;
import solleza.settings.SettingsRules;
import solleza.xml.Bar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import jccp.BitReader;
import jccp.BitStreamException;

import jclient.ClientContext;
import jclient.ValueHandle;

import jconnection.service.ServiceInfo;

import rallero.TickerManager;

import jutils.ChartLogWriter.DebugArea;
import jutils.DebugLog;
import jutils.ObserverSet;
import jutils.thread.ThrottledRunner;

public class FiveSecBarRouter {
  /**
   * Number of status-2 updates with no observers that dispatchItem counts before destroying the
   * router.
   */
  private static final int noObserverLimit = 6;
  public static final long TEN_SECONDS_MS = 10 * 1000;
  public static final long ACCUMULATE_MS = 5000;

  private final ValueHandle client;
  /**
   * Source for nextId: ids start at 0 and rise by one per call, atomically across threads.
   */
  private final AtomicInteger counter = new AtomicInteger();
  private final Set observers = new ObserverSet();
  /**
   * Extra clients sharing this router; the primary client is kept apart in client, so getEcCount
   * adds one and containsEc checks both.
   */
  private final Set ecSet = new HashSet();
  /**
   * Live bars held back while historical data is outstanding; guarded, like awaitingHistorical, by
   * the pendingItems lock.
   */
  private final List cachedLive = new ArrayList();
  private final int barType;
  private final double tickSize;
  private final boolean adjusted;
  private boolean clientNotified;
  /**
   * Integer.MAX_VALUE means no active ticker: queueRawBar drops bars, unsubscribeTicker does
   * nothing and the description omits the id.
   */
  private Integer tickerId = Integer.MAX_VALUE;
  private ServiceInfo route;
  private int noObserverUpdates;
  private String description;
  private HighLowDataItem lastItem;
  private final InnerRouter innerRouter;
  private boolean awaitingHistorical;
  private final Queue pendingItems = new LinkedList();
  private final ThrottledRunner scheduler = ThrottledRunner.create(250, new FlushTask(this));

  public ServiceInfo getRoute() {
    return route;
  }

  public Integer getTickerId() {
    return tickerId;
  }

  public int getBarType() {
    return barType;
  }

  public HighLowDataItem getLastItem() {
    return lastItem;
  }

  public boolean isAdjusted() {
    return adjusted;
  }

  public int getEcCount() {
    return ecSet.size() + 1;
  }

  public ValueHandle getClient() {
    return client;
  }

  public double getTickSize() {
    return tickSize;
  }

  int nextId() {
    return counter.getAndIncrement();
  }

  /**
   * The description is built before the first log call because toString, which the log receives
   * through this, returns it.
   */
  FiveSecBarRouter(ServiceInfo route, ValueHandle client, int barType, int specialTick, double tickSize, boolean adjusted) {
    this.barType = barType;
    this.tickSize = tickSize;
    this.tickerId = specialTick;
    this.client = client;
    this.adjusted = adjusted;
    this.route = route;
    updateDescription();
    DebugLog.log(DebugArea.FIVE_SEC, Level.FINE, this, "Created", client.getConid(), client.getSymbol(), adjusted,
        SettingsRules.forId(barType));
    innerRouter = new InnerRouter(this);
  }

  void addEc(ValueHandle client) {
    boolean added = this.ecSet.add(client);
    DebugLog.log(DebugArea.FIVE_SEC, Level.FINER, this, "Adding EC", added ? "new" : "already present", client.getConid(),
        client.getSymbol());
  }

  boolean containsEc(ValueHandle client) {
    return this.ecSet.contains(client) || this.client == client;
  }

  /**
   * Always stores the id and rebuilds the description; the logging only tells unsetting apart from
   * a real change.
   */
  void setTickerId(int tickerId) {
    if (tickerId == Integer.MAX_VALUE) {
      DebugLog.log(DebugArea.FIVE_SEC, Level.INFO, this, "Unset ticker ID");
    } else if (tickerId != this.tickerId) {
      DebugLog.log(DebugArea.FIVE_SEC, Level.INFO, this, "Change ticker ID", tickerId);
    }
    this.tickerId = tickerId;
    updateDescription();
  }

  void setRoute(ServiceInfo route) {
    DebugLog.log(DebugArea.FIVE_SEC, Level.INFO, this, "Re-route", route);
    this.route = route;
    updateDescription();
  }

  void startAwaitingHistorical() {
    synchronized (pendingItems) {
      awaitingHistorical = true;
    }
  }

  /**
   * History is queued before the cached live bars so live bars follow it, and the flag is cleared
   * under the same lock, so a concurrent queueRawBar either lands in cachedLive before the move or
   * in pendingItems after it.
   */
  void onHistoricalData(List items) {
    int cnt;
    synchronized (pendingItems) {
      pendingItems.addAll(items);
      pendingItems.addAll(cachedLive);
      cnt = cachedLive.size();
      cachedLive.clear();
      awaitingHistorical = false;
    }
    DebugLog.log(DebugArea.FIVE_SEC, Level.INFO, this, "received historical data", items.size(), "cached live", cnt);
    scheduler.schedule();
  }

  /**
   * Parsing happens outside the lock; only the choice of list is made under it, and the flag is
   * copied so scheduling runs after the lock is released.
   */
  public void queueRawBar(long time, byte[] rawData) {
    if (tickerId == Integer.MAX_VALUE) {
      // canceled already
      return;
    }
    HighLowDataItem bar = parseBar(time, rawData);
    if (bar != null) {
      boolean awaitingHistoricalCopy;
      synchronized (pendingItems) {
        awaitingHistoricalCopy = awaitingHistorical;
        if (awaitingHistorical) {
          cachedLive.add(bar);
        } else {
          pendingItems.add(bar);
        }
      }
      if (!awaitingHistoricalCopy) {
        scheduler.schedule();
      } else {
        DebugLog.log(DebugArea.FIVE_SEC, Level.FINEST, this, "queue data item", time);
      }
    }
  }

  /**
   * Snapshots and empties the queue under the lock, then dispatches outside it so observer
   * callbacks never run while pendingItems is held.
   */
  private void processQueue() {
    HighLowDataItem[] arr;
    synchronized (pendingItems) {
      arr = (HighLowDataItem[]) pendingItems.toArray(HighLowDataItem.EMPTY_ARRAY);
      pendingItems.clear();
    }
    for (HighLowDataItem item : arr) {
      dispatchItem(item);
    }
  }

  // Bit-packed bar: a one-bit flag before each field selects a short width or the full 32 bits.
  private HighLowDataItem parseBar(long time, byte[] rawData) {
    BitReader dataInput = new BitReader(rawData, rawData.length * Byte.SIZE);
    try {
      // The first four bits are read and discarded.
      dataInput.readBits(4);
      int len = dataInput.readBits(1);
      len = len == 1 ? 8 : 32;
      int tradeCount = dataInput.readBits(len);
      // A count that reads back negative is rejected and no bar is produced.
      if (tradeCount < 0) {
        DebugLog.log(DebugArea.FIVE_SEC, Level.INFO, this, "Invalid number of trades", tradeCount);
        return null;
      }
      int openTicks = dataInput.readBits(31);
      int highDeltaTicks = 0;
      int lowDeltaTicks = 0;
      int closeDeltaTicks = 0;
      int volume = 0;
      int totalTicks = 0;
      // With zero or one trade no deltas or total are present, so high, low and close all equal
      // open.
      if (tradeCount > 1) {
        // One flag sets the width of all three deltas, which are read in the order high, close,
        // low.
        len = dataInput.readBits(1);
        len = len == 1 ? 5 : 32;
        highDeltaTicks = dataInput.readBits(len);
        closeDeltaTicks = dataInput.readBits(len);
        lowDeltaTicks = dataInput.readBits(len);
        len = dataInput.readBits(1);
        len = len == 1 ? 18 : 32;
        totalTicks = dataInput.readBits(len);
      }
      len = dataInput.readBits(1);
      len = len == 1 ? 16 : 32;
      volume = dataInput.readBits(len);
      // Prices are tick counts scaled by tickSize: openTicks 400, highDeltaTicks 3 and tickSize
      // 0.25 give open 100.0 and high 100.75.
      double open = openTicks * tickSize;
      double high = open + highDeltaTicks * tickSize;
      double low = open + lowDeltaTicks * tickSize;
      double close = open + closeDeltaTicks * tickSize;
      // total is open times volume plus an offset in ticks: volume 10 and totalTicks 8 at tickSize
      // 0.25 give 1000 + 2 = 1002, so the average total / volume is 100.2; volume 0 counts as 1
      // here.
      double total = open * Math.max(volume, 1) + totalTicks * tickSize;
      // A bar whose trade count, prices and total are all zero is dropped.
      boolean empty = tradeCount == 0 && close == 0 && open == 0 && high == 0 && low == 0 && total == 0;
      if (!empty) {
        HighLowDataItem item;
        // The bar starts at time and ends ACCUMULATE_MS later, which is also its update date.
        Date date = new Date(time + ACCUMULATE_MS);
        boolean interval = isIntervalBased();
        // Non-interval bars for a security type without volume get volume, total and trade count
        // zeroed, which makes the average passed below 0.
        if (!interval && volume != 0 && !client.getSecType().hasVolume()) {
          volume = 0;
          total = 0;
          tradeCount = 0;
        }
        if (interval) {
          // Interval-based items take no volume or trade count; the fifth argument is total /
          // volume, or total itself when volume is 0.
          item = new HighLowDataItem(high, low, close, open, volume == 0 ? total : total / volume, new Date(time), date,
              date, false, ACCUMULATE_MS, FiveSecBarRouter.ACCUMULATE_MS, 2, FiveSecBarRouter.ACCUMULATE_MS);
        } else {
          item = new HighLowDataItem(high, low, close, open, volume, tradeCount, total / Math.max(volume, 1),
              total, new Date(time), date, date, false, ACCUMULATE_MS, FiveSecBarRouter.ACCUMULATE_MS, 2);

        }
        item.setBarType(barType);
        return item;
      } else {
        DebugLog.log(DebugArea.FIVE_SEC, Level.FINER, this, "Ignored completely empty bar");
      }
    } catch (BitStreamException e) {
      DebugLog.log(DebugArea.FIVE_SEC, Level.WARNING, this, "Can't parse 5sec data", rawData);
    }
    return null;
  }

  /**
   * True for the midpoint, bid, ask and bid/ask bar types; these skip the volume zeroing in
   * parseBar and always pass canNotifyClient.
   */
  boolean isIntervalBased() {
    return SettingsRules.MIDPOINT.getId() == barType
        || SettingsRules.BID.getId() == barType
        || SettingsRules.ASK.getId() == barType
        || SettingsRules.BID_ASK.getId() == barType;
  }

  /**
   * False until an item has been dispatched; when the last item starts where bar does, bar is
   * updated from it, and the result is whether bar ends at dt.
   */
  public boolean matchesBar(Bar bar, long dt) {
    if (lastItem == null) {
      return false;
    }
    if (lastItem.getStartTime() == bar.getStartTime()) {
      bar.update(lastItem);
    }
    return bar.getEndTime() == dt;
  }

  public void tryFlush() {
    if (canNotifyClient()) {
      innerRouter.flush();
    }
  }

  public void stopRouter() {
    innerRouter.reset();
  }

  /**
   * Throws until dispatchItem has delivered at least one item to an observer.
   */
  public void checkNotified() throws RouterException {
    if (!clientNotified) {
      throw new RouterException("notifyClient is not called in FiveSecBarRouter");
    }
  }

  public void dispatchItem(HighLowDataItem hlDataItem) {
    // lastItem only moves forward: an item with status 1, or with an update time not later than
    // the current one, leaves it unchanged.
    if (hlDataItem.getStatus() != 1
        && (lastItem == null || lastItem.getLastUpdateTime() < hlDataItem.getLastUpdateTime())) {
      lastItem = hlDataItem;
      // A newer status-2 item also passes its end date to the inner router.
      if (hlDataItem.getStatus() == 2) {
        innerRouter.onRouteChanged(hlDataItem.getEndDate());
      }
    }
    // Observers are copied to an array so callbacks can add or remove observers during the loop.
    BarObserver[] clients = (BarObserver[]) observers.toArray(new BarObserver[0]);
    if (clients.length == 0) {
      // With no observers only status-2 items count toward noObserverLimit; the sixth one destroys
      // the router.
      if (hlDataItem.getStatus() != 2) {
        return;
      }
      DebugLog.log(DebugArea.FIVE_SEC, Level.FINER, this, "No observers left");
      noObserverUpdates++;
      if (noObserverUpdates >= noObserverLimit) {
        DebugLog.log(DebugArea.FIVE_SEC, Level.FINE, this, "Reached limit for updates with no observers", noObserverUpdates);
        destroy();
      }
      return;
    }
    DebugLog.log(DebugArea.FIVE_SEC, Level.FINEST, this, "Updating clients for data", clients.length, hlDataItem);
    for (BarObserver dataChartItem : clients) {
      dataChartItem.onBar(hlDataItem);
    }
    clientNotified = true;
  }

  @Override
  public String toString() {
    return description;
  }

  private void updateDescription() {
    // The identity hash keeps descriptions of routers on the same route and ticker apart.
    description = tickerId == Integer.MAX_VALUE ? "router(" + route + ")@" + Integer.toHexString(hashCode()) :
        "router(" + route + ":" + tickerId + ")@" + Integer.toHexString(hashCode());
  }

  public void addObserver(BarObserver stub) {
    DebugLog.log(DebugArea.FIVE_SEC, Level.FINER, this, "Adding observer", stub);
    observers.add(stub);
  }

  public void removeObserver(BarObserver stub) {
    DebugLog.log(DebugArea.FIVE_SEC, Level.FINER, this, "Removing observer", stub);
    observers.remove(stub);
    // Losing the last observer destroys the router at once.
    if (observers.isEmpty()) {
      destroy();
    }
  }

  boolean isDifferentType(int barType, boolean adjusted) {
    return barType != this.barType || adjusted != this.adjusted;
  }

  /**
   * Returns true only when this router was the one registered under its ticker id and was removed;
   * the ticker is cancelled in both branches, and tickerId is then unset so later raw bars are
   * dropped.
   */
  boolean cancel() {
    RouterRegistry route = findRoute();
    boolean unsubscribe = false;
    if (route != null) {
      FiveSecBarRouter registeredRouter = route.getRouter(tickerId);
      if (registeredRouter == this) {
        route.removeRouter((Object) tickerId);
        unsubscribe = true;
      }
      DebugLog.log(DebugArea.FIVE_SEC, Level.FINE, this, "Cancel", unsubscribe);
      unsubscribeTicker();
    } else {
      DebugLog.log(DebugArea.FIVE_SEC, Level.FINE, this, "Cancel", unsubscribe);
      unsubscribeTicker();
    }
    setTickerId(Integer.MAX_VALUE);
    return unsubscribe;
  }

  /**
   * Observers are cleared first, then the router is unregistered and its ticker cancelled, then
   * the inner router is reset and the scheduler shut down.
   */
  void destroy() {
    DebugLog.log(DebugArea.FIVE_SEC, Level.FINE, this, "Destroy");
    observers.clear();
    cancel();
    innerRouter.reset();
    scheduler.destroy();
  }

  /**
   * Interval-based bars always notify; other types need the client to allow updates or not block
   * them.
   */
  private boolean canNotifyClient() {
    return isIntervalBased() || client.allowsUpdates() || !client.blocksUpdates();
  }

  private void unsubscribeTicker() {
    // Cancelling needs a ticker id, a route and an initialized ClientContext; without any of them
    // nothing is sent.
    if (tickerId == Integer.MAX_VALUE) {
      return;
    }
    if (route != null) {
      TickerManager tickerManager = getTickerManager();
      if (tickerManager == null) {
        return;
      }
      tickerManager.cancelTicker(tickerId, route);
    }
  }

  /**
   * Null when ClientContext is not initialized, in which case cancel skips the registry step.
   */
  private RouterRegistry findRoute() {
    TickerManager tickerManager = getTickerManager();
    if (tickerManager == null) {
      return null;
    }
    return tickerManager.getDataModel().getRegistry(route);
  }

  private static TickerManager getTickerManager() {
    return ClientContext.isInitialized() ? ClientContext.getInstance().getMarketData().getTickerManager() : null;
  }

  /**
   * Static entry point that drains the given router's queue into dispatchItem.
   */
  static void drainPendingFor(FiveSecBarRouter FiveSecBarRouter) {
    FiveSecBarRouter.processQueue();
  }
}
