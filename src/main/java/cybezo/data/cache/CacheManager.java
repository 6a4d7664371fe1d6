package cybezo.data.cache;

import solleza.CacheTask;
import solleza.ChartEventListener;
import solleza.ChartEventType;
import solleza.ChartModel;
import solleza.HistoryUpdate;
import solleza.TaskKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import jconnection.service.ServiceInfo;

import rallero.CachedData;

import jutils.ChartLogWriter.DebugArea;
import jutils.DebugLog;
import jutils.NamedThread;
import jutils.TimeSource;

/**
 * Keeps a chart's loaded history complete: gap fills after a new trading day or a reconnect, and
 * the earlier bars a zoom needs. Tasks wait in a queue, one per key, and run on the cache thread
 * once they can: a fill or zoom query at a time, and none while the chart's own queries load.
 */
public class CacheManager implements HistoryUpdate
{
  //~ Static fields/initializers
  private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(task -> new NamedThread(task, "Chart cache"));

  //~ Instance fields
  private final ChartModel model;
  private final GraphCache cache;
  private final Map tasks = new LinkedHashMap();
  private Object pending;
  private ChartEventListener zoomListener;

  //~ Constructors
  public CacheManager(ChartModel model, GraphCacheOwner owner)
  {
    this.model = model;
    this.cache = new GraphCache(owner);
  }

  //~ Methods --------------------------------------------------------------------------------------
  public GraphCache getCache()
  {
    return cache;
  }

  /** Busy while the chart's own queries load. */
  public boolean isBusy()
  {
    return model.hasPendingQueries();
  }

  public void requestGapFill(ServiceInfo request, long startTime)
  {
    long now = TimeSource.now();
    List requests = new ArrayList();
    if (request != null)
      requests.add(request);
    else
      for (Iterator it = cache.keys().iterator(); it.hasNext(); )
        requests.add(new ServiceInfo((String)it.next()));
    for (Iterator it = requests.iterator(); it.hasNext(); )
    {
      ServiceInfo next = (ServiceInfo)it.next();
      schedule(new GapFillTask(this, new TaskKey("fill", next.getName()), next, startTime, now));
    }
  }

  /** Loads what the chart's series lack of the range, then tells the listener. */
  public void requestZoomIn(long startTime, long endTime, boolean sameDay, ChartEventListener listener)
  {
    schedule(new ZoomInTask(this, new TaskKey("zoom", "all"), startTime, endTime, sameDay, listener));
  }

  public void reset()
  {
    synchronized (tasks)
    {
      tasks.clear();
    }
  }

  private void schedule(CacheTask task)
  {
    DebugLog.log(DebugArea.QUERY, Level.FINE, this, "Schedule", task);
    synchronized (tasks)
    {
      tasks.put(task.getKey(), task);
    }
    new DeferredRunnable(this, this::runTasks).run();
  }

  /**
   * Runs the waiting task of highest priority that can run; on the cache thread, so one at a
   * time. No lock is held while a task asks the chart or runs.
   */
  void runTasks()
  {
    List waiting;
    synchronized (tasks)
    {
      waiting = new ArrayList(tasks.values());
    }
    CacheTask next = null;
    for (Iterator it = waiting.iterator(); it.hasNext(); )
    {
      CacheTask task = (CacheTask)it.next();
      if (task.isReady() && (next == null || task.priority() > next.priority()))
        next = task;
    }
    if (next == null)
      return;
    synchronized (tasks)
    {
      tasks.values().remove(next);
    }
    DebugLog.log(DebugArea.QUERY, Level.FINE, this, "Execute", next);
    next.execute();
  }

  /** Called when a fill or zoom query is sent: the tasks wait for it. */
  public void onQuerySent(Object query)
  {
    synchronized (tasks)
    {
      pending = query;
    }
  }

  /** Called when a fill or zoom query has ended: the next waiting task may run. */
  public void onQueryDone(Object query)
  {
    ChartEventListener listener = null;
    synchronized (tasks)
    {
      if (pending == query)
      {
        pending = null;
        listener = zoomListener;
        zoomListener = null;
      }
    }
    if (listener != null)
      listener.onEventFinish(ChartEventType.HMDS_QUERY);
    new DeferredRunnable(this, this::runTasks).run();
  }

  /** Loads the bars of the request from the end of its cached bars to the end time. */
  void fill(ServiceInfo request, long endTime)
  {
    CachedData cached = (CachedData)cache.lookup(request);
    model.fill(request.getName(), cached.getEndTime(), endTime, this);
  }

  static ExecutorService executor()
  {
    return EXECUTOR;
  }

  static GraphCache cacheOf(CacheManager owner)
  {
    return owner.cache;
  }

  static Object pendingOf(CacheManager owner)
  {
    synchronized (owner.tasks)
    {
      return owner.pending;
    }
  }

  /**
   * Loads, for each cached series whose bars start after the range's start, the bars from the
   * range's start to its first bar, within one day (sameDay) or across days; the listener hears
   * when the last has come.
   */
  static void zoomIn(CacheManager owner, long startTime, long endTime, boolean sameDay, ChartEventListener listener)
  {
    listener.onEventStart(ChartEventType.HMDS_QUERY);
    synchronized (owner.tasks)
    {
      owner.zoomListener = listener;
    }
    boolean sent = false;
    for (Iterator it = owner.cache.keys().iterator(); it.hasNext(); )
    {
      String key = (String)it.next();
      CachedData cached = (CachedData)owner.cache.get(key);
      if (cached.isLoaded() && cached.getStartTime() > startTime)
        sent |= owner.model.fill(key, startTime, Math.min(endTime, cached.getStartTime()), owner) != null;
    }
    if (!sent)
      owner.onQueryDone(null);
  }
}
