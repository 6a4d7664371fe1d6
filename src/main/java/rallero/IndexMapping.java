/*
 * Maps index keys built by Index.makeKey to eSignal symbols. addIndexes fills the map, skipping
 * null entries and letting a later index with the same key replace an earlier one, and
 * resolveIndex and toMap read it.
 */
package rallero;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jutils.Logger;

public class IndexMapping {
	private static final String PREFIX = "$";
	private static final String UNSUPPORTED = "Unsupported";
	private static final String WILDCARD = "*";
	private Map indexMap = new HashMap();
	private static final String WILDCARD_ALT = "*";

	public void addIndexes(ArIndexes indexes) {
		Iterator it = indexes.iterator();
		while(it.hasNext()) {
			Index index = (Index) it.next();
			if (index == null)
				continue;
	
			indexMap.put(index.key(), index.esignalSymbol());
		}
	}
	
	/**
	 * Copy for display: empty symbols become "Unsupported" and others get the "$" prefix once, e.g.
	 * "SPX" and "$SPX" both become "$SPX".
	 */
	public Map toMap() {
		Map resultIndexMap = new HashMap(indexMap.size());
		for (Iterator it = indexMap.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			String esignalSymbol = (String) indexMap.get(key);
			if (Logger.isEmpty(esignalSymbol)) {
				esignalSymbol = UNSUPPORTED;
			}
			else if (!esignalSymbol.startsWith(PREFIX)) {
				esignalSymbol = PREFIX + esignalSymbol;
			}
			resultIndexMap.put(key, esignalSymbol);
		}
		return resultIndexMap;
	}
			
	/**
	 * Lookup order: the exact key, then the index name with any exchange, then, if a wildcard name
	 * is mapped for this exchange, no symbol; otherwise the default "$" plus the name. An empty
	 * mapped symbol also counts as unsupported, and a found symbol gets the "$" prefix once. With
	 * no entries at all, "SPX" resolves to "$SPX".
	 */
	public String resolveIndex(String indexName, String indexExchange) throws SpreadRangeException {
		String key = Index.makeKey(indexName,	indexExchange);
		String esignalSymbol = (String) indexMap.get(key);

		if (esignalSymbol == null) {
			esignalSymbol = (String) indexMap.get(Index.makeKey(indexName, WILDCARD));

			if (esignalSymbol == null) {
				if (indexMap.get(Index.makeKey(WILDCARD_ALT, indexExchange)) != null) {
					esignalSymbol = null;
				} else {
					esignalSymbol = PREFIX +indexName;
				}
			} else if (esignalSymbol.length() == 0) {
				esignalSymbol = null;
			}

			if (esignalSymbol != null && !esignalSymbol.startsWith(PREFIX)) {
				esignalSymbol = PREFIX + esignalSymbol;
			}
		} else {
			if (esignalSymbol.length() == 0) {
				esignalSymbol = null;
			} else if (!esignalSymbol.startsWith(PREFIX)) {
				esignalSymbol = PREFIX + esignalSymbol;
			}
		}
		// Every case that resolved to no symbol ends here with a SpreadRangeException.
		if (Logger.isEmpty(esignalSymbol)) {
			throw new SpreadRangeException("Index " + Index.makeKey(indexName, indexExchange) + " is not supported");
		}
		return esignalSymbol;
	}
}
