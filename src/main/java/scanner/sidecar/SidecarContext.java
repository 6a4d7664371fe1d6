/*
 * Connects the scanner to the back-end. It registers reply handlers for the catalog, scan updates
 * and histograms with the dispatcher, and sends catalog, subscribe, cancel and histogram requests.
 * Subscriptions and histogram requests take ids from one counter, and each waiting scan or view is
 * stored under its id. The reply that carries that id in tag 6510 is routed back to it. The maps
 * are guarded by the instance lock, handlers run outside it, and histogram views are updated on
 * the Swing event thread. Contract handles are cached by conid, so each contract is built once.
 */
package scanner.sidecar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import cybezo.HistogramView;

import jclient.ClientContext;
import jclient.MessageDispatcher;
import jclient.ValueHandle;

import jfix.FixMessage;
import jfix.FixRequestBase;
import jfix.FixWriter;
import jfix.Request;
import jfix.SecType;

import scanner.ScanDefinition;
import scanner.ScanManager;
import scanner.ScannerWindowContext;
import scanner.filter.AbstractFilter;
import scanner.histogram.ScanHistogramResponse;
import scanner.sidecar.vehicle.SidecarScannerTemplate;

import talnozo.Fraction;
import talnozo.MarketRule;

import veldaren.ItemDecoration;

/**
 * The scanner's connection to the back-end: its parameters (35=SP, answered by 35=SR), the scans
 * (35=SS subscribes, 35=SC cancels, 35=SU updates) and the histograms of fields (35=SH, answered
 * by 35=SG); with the services the sidecar reads from them.
 */
public class SidecarContext
{
	public static boolean guard;
	public static boolean altFlow;

	private final ClientContext m_context;
	private final ScannerCatalog m_catalog= new ScannerCatalog();
	/**
	 * The state is built from the catalog, so m_catalog must stay declared above this field or it
	 * would be null here.
	 */
	private final ScannerState m_state= new ScannerState(m_catalog);
	private final FilterRegistry m_filterRegistry= new FilterRegistry();
	private final SortFilterStore m_sortFilterStore= new SortFilterStore();
	private final ScannerWindowContext m_windowContext;
	/**
	 * Scans waiting for SU updates, keyed by the id sent in 6510; an entry lives from subscribe
	 * until cancel.
	 */
	private final Map<Integer, ScanManager> m_scans= new HashMap<Integer, ScanManager>();
	/**
	 * Views waiting for an SG answer, removed when it arrives or when showHistogram serves them
	 * all.
	 */
	private final Map<Integer, HistogramView> m_histograms= new HashMap<Integer, HistogramView>();
	/**
	 * Handles by conid; entries are never removed, so a contract keeps one handle for the life of
	 * the context.
	 */
	private final Map<Integer, ValueHandle> m_handles= new HashMap<Integer, ValueHandle>();
	/**
	 * Static, so it is shared by every instance and guarded by the class lock that getDecoration
	 * holds.
	 */
	private static final Map<String, ItemDecoration> s_decorations= new HashMap<String, ItemDecoration>();
	/**
	 * Starts at 1 and is shared by subscribe and requestHistogram, so a scan and a histogram never
	 * get the same 6510 id.
	 */
	private int m_nextId= 1;

	public SidecarContext(ClientContext context, MessageDispatcher dispatcher)
	{
		m_context= context;
		m_windowContext= new ScannerWindowContext(context.getSettings());
		// Catalog answers go straight to the catalog, which isScannerAvailable and requestCatalog
		// then read as loaded.
		dispatcher.register("SR", m_catalog::load);
		dispatcher.register("SU", this::onUpdate);
		dispatcher.register("SG", this::onHistogram);
	}

	public static boolean isEnabled()
	{
		// These static checks read the singleton's settings and pass true as the fallback for an
		// unset key.
		return ClientContext.getInstance().getSettings().getBoolean("scanner.sidecar", true);
	}

	public static boolean isEditingAllowed()
	{
		return ClientContext.getInstance().getSettings().getBoolean("scanner.editable", true);
	}

	public static boolean isGradientEnabled()
	{
		return ClientContext.getInstance().getSettings().getBoolean("scanner.gradient", true);
	}

	public static boolean isScannerAvailable()
	{
		// Goes through the singleton rather than an instance, so it reads whichever context the
		// client holds.
		return ClientContext.getInstance().getSidecarContext().getCatalog().isLoaded();
	}

	/** The badge of a catalog entry's icon key. */
	public static synchronized ItemDecoration getDecoration(String key)
	{
		// Creates one SidecarIcon per key on first use and returns that same one afterwards; the
		// lock is needed because the map is a static HashMap.
		return s_decorations.computeIfAbsent(key, SidecarIcon::new);
	}

	public ScannerCatalog getCatalog()
	{
		return m_catalog;
	}

	public ScannerState getScannerState()
	{
		return m_state;
	}

	public FilterRegistry getFilterRegistry()
	{
		return m_filterRegistry;
	}

	public SortFilterStore getSortFilterStore()
	{
		return m_sortFilterStore;
	}

	public ScannerWindowContext getWindowContext()
	{
		return m_windowContext;
	}

	/** Asks the back-end for its scanner parameters, unless it has sent them. */
	public void requestCatalog()
	{
		// Only a loaded catalog stops the request; the SP request itself carries no fields.
		if (m_catalog.isLoaded())
			return;
		m_context.sendRequest(new Request("SP", new FixRequestBase()
		{
			@Override
			public void encodeFields(StringBuilder buf, char version)
			{
			}
		}, '1'));
	}

	/**
	 * Subscribes the scan: 6510 its id, 6511 the product, 6512 the instruments, 6513 the locations,
	 * 6525 the exchanges, 6514 the field ids, 6515 the sort as code:direction, 6516 the filters when the scan applies
	 * them. Returns the id.
	 */
	public synchronized int subscribe(final ScanManager scan)
	{
		// The id is taken and the scan stored under the lock before the request goes out, so an SU
		// reply arriving on another thread can find it.
		final int id= m_nextId++;
		m_scans.put(Integer.valueOf(id), scan);
		final ScanDefinition definition= scan.getDefinition();
		m_context.sendRequest(new Request("SS", new FixRequestBase()
		{
			@Override
			public void encodeFields(StringBuilder buf, char version)
			{
				FixWriter.append(buf, 6510, id);
				FixWriter.appendValue(buf, 6511, definition.getProductType());
				// Lists are joined with commas, so an empty list is sent as an empty value.
				FixWriter.appendValue(buf, 6512, String.join(",", definition.getInstruments()));
				FixWriter.appendValue(buf, 6513, String.join(",", definition.getLocations()));
				FixWriter.appendValue(buf, 6525, String.join(",", definition.getExchanges()));
				StringBuilder fields= new StringBuilder();
				// The comma goes before every id but the first, e.g. ids 3 and 7 give "3,7".
				for (scanner.Column column : definition.getColumns())
					fields.append(fields.length() == 0 ? "" : ",").append(column.getId());
				FixWriter.appendValue(buf, 6514, fields.toString());
				// A sort on column key K descending is sent as "K:DESC"; with no sort the tag is
				// still sent, empty.
				FixWriter.appendValue(buf, 6515, definition.getSort() == null ? "" : definition.getSort().getColumnKey() + ":" + definition.getSort().getSortType().name());
				StringBuilder filters= new StringBuilder();
				// Filters are joined with ';' only when the model is enabled; otherwise 6516 is
				// sent empty.
				if (definition.getFilterModel().isEnabled())
					for (AbstractFilter filter : definition.getFilter().values())
						filters.append(filters.length() == 0 ? "" : ";").append(filter.encode());
				FixWriter.appendValue(buf, 6516, filters.toString());
			}
		}, '1'));
		// The caller must keep this id where getScanId returns it, since cancel finds the scan by
		// it.
		return id;
	}

	public synchronized void cancel(ScanManager scan)
	{
		final int id= scan.getScanId();
		// An unknown or already cancelled id sends nothing, so a second cancel is harmless.
		if (m_scans.remove(Integer.valueOf(id)) == null)
			return;
		m_context.sendRequest(new Request("SC", new FixRequestBase()
		{
			@Override
			public void encodeFields(StringBuilder buf, char version)
			{
				FixWriter.append(buf, 6510, id);
			}
		}, '1'));
	}

	/**
	 * Asks for the histogram of a field over what the template scans (6517 the field code, 6518 the
	 * number of bins, 6519 the filter's range as code:low:high); the view shows the answer.
	 */
	public synchronized void requestHistogram(final SidecarScannerTemplate template, final String fieldCode, final String range, final int bins, HistogramView view)
	{
		// Same counter as subscribe; the view waits in m_histograms until the matching SG arrives.
		final int id= m_nextId++;
		m_histograms.put(Integer.valueOf(id), view);
		m_context.sendRequest(new Request("SH", new FixRequestBase()
		{
			@Override
			public void encodeFields(StringBuilder buf, char version)
			{
				FixWriter.append(buf, 6510, id);
				FixWriter.appendValue(buf, 6511, template.getProductType());
				FixWriter.appendValue(buf, 6512, String.join(",", template.getInstruments()));
				FixWriter.appendValue(buf, 6513, String.join(",", template.getLocations()));
				FixWriter.appendValue(buf, 6517, fieldCode);
				FixWriter.append(buf, 6518, bins);
				FixWriter.appendValue(buf, 6519, range);
			}
		}, '1'));
	}

	/** The contract of a scan row; a contract seen before keeps its handle. */
	public synchronized ValueHandle resolve(int conid, String symbol, String secType, String exchange, String currency, String minTick)
	{
		// A cached handle is returned as first built, whatever the other arguments are this time.
		ValueHandle handle= m_handles.get(Integer.valueOf(conid));
		if (handle == null)
		{
			// The tick becomes a fraction from its digits and scale: "0.01" has unscaled 1 and
			// scale 2, giving 1/100. A string that isn't a decimal number throws here and nothing
			// is cached.
			BigDecimal tick= new BigDecimal(minTick);
			MarketRule rule= MarketRule.tickRule(new Fraction(tick.unscaledValue().longValue(), BigDecimal.TEN.pow(tick.scale()).longValue()));
			handle= new ValueHandle(symbol, conid, SecType.forCode(secType), exchange, exchange, currency, exchange, rule);
			m_handles.put(Integer.valueOf(conid), handle);
		}
		return handle;
	}

	private void onUpdate(FixMessage message)
	{
		ScanManager scan;
		synchronized (this)
		{
			// Looks up under the lock but calls the scan outside it, so the scan's handler runs
			// without the context lock; an id no longer subscribed is ignored.
			scan= m_scans.get(Integer.valueOf(message.getInt(6510)));
		}
		if (scan != null)
			scan.onUpdate(message);
	}

	/** A histogram from elsewhere than the back-end, such as a file: every view waiting for one shows it. */
	public void showHistogram(final ScanHistogramResponse response)
	{
		final List<HistogramView> views;
		synchronized (this)
		{
			// Copying and clearing means each waiting view gets this response once, and later SG
			// replies for those ids find no view and are dropped.
			views= new ArrayList<HistogramView>(m_histograms.values());
			m_histograms.clear();
		}
		// Views are updated on the Swing event thread.
		SwingUtilities.invokeLater(() -> {
			for (HistogramView view : views)
				view.showResponse(response);
		});
	}

	private void onHistogram(FixMessage message)
	{
		final HistogramView view;
		synchronized (this)
		{
			// Removing the view makes each request answered once; a repeated reply finds nothing
			// and returns.
			view= m_histograms.remove(Integer.valueOf(message.getInt(6510)));
		}
		if (view == null)
			return;
		// Parsing happens on the dispatching thread; only the display is handed to the Swing
		// thread.
		final ScanHistogramResponse response= ScanHistogramResponse.parse(message);
		SwingUtilities.invokeLater(() -> view.showResponse(response));
	}
}
