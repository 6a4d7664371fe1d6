/*
 * Parses the back-end's scanner parameter message into collections and answers queries on them.
 * load replaces all five collections under the object's lock and sets the volatile loaded flag
 * last, so isLoaded can be read without locking. Every getter also locks, and each getter that
 * returns a collection builds a new one. Before load runs, the getters give empty results and
 * offers gives false.
 */
package scanner.sidecar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jfix.FixMessage;

import jutils.ArString;

import scanner.Instrument;
import scanner.InstrumentList;
import scanner.Location;
import scanner.LocationSet;
import scanner.ScanField;
import scanner.ScanFields;
import scanner.ScannerListItem;
import scanner.ScannerProductType;

/**
 * The scanner's parameters as the back-end sends them (35=SR): products (6500), instruments
 * (6501), locations (6502), the fields each product offers (6503) and the exchanges of each
 * instrument (6504).
 */
public class ScannerCatalog
{
	private final List<ScannerListItem> m_productTypes= new ArrayList<ScannerListItem>();
	private final List<Instrument> m_instruments= new ArrayList<Instrument>();
	/**
	 * Keyed by instrument code, the third part of a 6502 entry; several locations can share one
	 * instrument.
	 */
	private final Map<String, LocationSet> m_locations= new HashMap<String, LocationSet>();
	/**
	 * Keyed by product code; the field ids keep the order the back-end listed them in.
	 */
	private final Map<String, Set<Integer>> m_fields= new HashMap<String, Set<Integer>>();
	private final Map<String, ArString> m_exchanges= new HashMap<String, ArString>();
	private volatile boolean m_loaded;

	/** Entries are separated by ';', their parts by ':'. */
	public synchronized void load(FixMessage message)
	{
		// Clearing first means a second message replaces the catalog instead of merging into it.
		m_productTypes.clear();
		m_instruments.clear();
		m_locations.clear();
		m_fields.clear();
		m_exchanges.clear();
		for (String[] f : entries(message.get(6500)))
			m_productTypes.add(new ScannerProductType(f[0], f[1], f[2]));
		for (String[] f : entries(message.get(6501)))
			m_instruments.add(new Instrument(f[0], f[1], f[2]));
		// An entry is code:name:instrument:flag:flag:flag. The code is passed as both of the first
		// two arguments, and a flag is true only for the exact text "1".
		for (String[] f : entries(message.get(6502)))
			m_locations.computeIfAbsent(f[2], k -> new LocationSet()).add(new Location(f[0], f[0], f[1], "1".equals(f[3]), "1".equals(f[4]), "1".equals(f[5])));
		for (String[] f : entries(message.get(6503)))
		{
			Set<Integer> ids= new LinkedHashSet<Integer>();
			// A product's field ids are comma-separated, so "STK:1,4,7" gives {1,4,7}. A part that
			// is not a number throws NumberFormatException, which leaves the catalog partly filled
			// and m_loaded unchanged.
			for (String id : f[1].split(","))
				ids.add(Integer.valueOf(id));
			m_fields.put(f[0], ids);
		}
		for (String[] f : entries(message.get(6504)))
			m_exchanges.put(f[0], new ArString(f[1].split(",")));
		m_loaded= true;
	}

	private static List<String[]> entries(String text)
	{
		List<String[]> result= new ArrayList<String[]>();
		// Null text gives no entries. Empty entries, such as one after a trailing ';', are
		// skipped. The -1 limit keeps trailing empty parts, so "A:B:" gives three parts with an
		// empty last one.
		if (text != null)
			for (String entry : text.split(";"))
				if (!entry.isEmpty())
					result.add(entry.split(":", -1));
		return result;
	}

	public boolean isLoaded()
	{
		return m_loaded;
	}

	public synchronized List<ScannerListItem> getProductTypes()
	{
		return new ArrayList<ScannerListItem>(m_productTypes);
	}

	public synchronized ScannerProductType getProductType(String code)
	{
		// Returns the first item with the code, or null if there is none. The cast holds because
		// load adds only ScannerProductType items.
		for (ScannerListItem item : m_productTypes)
			if (item.getCode().equals(code))
				return (ScannerProductType) item;
		return null;
	}

	public synchronized InstrumentList getInstruments(String productType)
	{
		InstrumentList result= new InstrumentList();
		for (Instrument instrument : m_instruments)
			if (instrument.getProductType().equals(productType))
				result.add(instrument);
		return result;
	}

	/** The locations of the instruments, each once. */
	public synchronized LocationSet getLocations(ArString instruments)
	{
		LocationSet result= new LocationSet();
		// Locations keep first-seen order. A code already added from an earlier instrument is
		// skipped, and an unknown instrument adds nothing.
		for (String instrument : instruments)
			for (Location location : m_locations.getOrDefault(instrument, new LocationSet()))
				if (!result.containsCode(location.getCode()))
					result.add(location);
		return result;
	}

	/** The exchanges the instruments trade on, each once. */
	public synchronized ArString getExchanges(ArString instruments)
	{
		ArString result= new ArString();
		for (String instrument : instruments)
			for (String exchange : m_exchanges.getOrDefault(instrument, new ArString()))
				if (!result.contains(exchange))
					result.add(exchange);
		return result;
	}

	/** Whether the product offers the field; fields the back-end does not list for it are not. */
	public synchronized boolean offers(String productType, int fieldId)
	{
		Set<Integer> ids= m_fields.get(productType);
		return ids != null && ids.contains(Integer.valueOf(fieldId));
	}

	/** The fields the product offers. */
	public synchronized List<ScanField> getFields(String productType)
	{
		List<ScanField> result= new ArrayList<ScanField>();
		// The result follows the order of ScanFields.ALL, not the order of the back-end's list.
		// The lock is re-entered on each call of offers.
		for (ScanField field : ScanFields.ALL)
			if (offers(productType, field.getId()))
				result.add(field);
		return result;
	}
}
