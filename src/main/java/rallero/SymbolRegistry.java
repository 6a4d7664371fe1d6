package rallero;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jclient.ValueHandle;

import jfix.SecType;

/** The eSignal symbols of the program's instruments: indexes go through the IndexMapping, both ways; others keep their symbol. */
class SymbolRegistry {
    private final IndexMapping indexMapping = new IndexMapping();

    SymbolRegistry(ArIndexes indexes) {
        indexMapping.addIndexes(indexes);
    }

    String toEsignal(ValueHandle instrument) throws SpreadRangeException {
        if (instrument.getSecType() == SecType.INDEX)
            return indexMapping.resolveIndex(instrument.getSymbol(), instrument.getExchange());
        return instrument.getSymbol();
    }

    /** Each index key with its eSignal symbol, or "Unsupported". */
    Map getIndexMap() {
        return indexMapping.toMap();
    }

    /** The other way: the index keys that an eSignal symbol stands for, each with the symbol. */
    Map getSymbolMap(String esignalSymbol) {
        Map symbolMap = new HashMap();
        Map indexMap = indexMapping.toMap();
        for (Iterator it = indexMap.keySet().iterator(); it.hasNext();) {
            Object key = it.next();
            if (indexMap.get(key).equals(esignalSymbol))
                symbolMap.put(key, esignalSymbol);
        }
        return symbolMap;
    }
}
