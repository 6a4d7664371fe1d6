/*
 * Rewrites a query to point at a resolved indicative contract and then submits it down the
 * QueryChain. When no indicative contract is required, the query goes on unchanged. When
 * resolution fails, a QueryError marked failed is rejected through the chain under the query's own
 * id.
 */
package solleza;

import solleza.xml.Query;
import solleza.xml.QueryError;

import java.util.logging.Level;

import jclient.ValueHandle;

import jfix.SymbolFormat;

import cybezo.IndicativeResultListener;

import jutils.ChartLogWriter;
import jutils.DebugLog;
import jutils.Logger;

class RedirectQueryHandler implements IndicativeResultListener {
    final Query query;
    final QueryChain next;

    RedirectQueryHandler(Query query, QueryChain next) {
        this.query = query;
        this.next = next;
    }

    public void onIndicativeContract(ValueHandle valueHandle) {
        // Contract id, symbol, exchange, security type, currency, multiplier, type code and expiry
        // are copied from the resolved handle, while trading class and right are set to null
        // rather than copied.
        query.setContractId(String.valueOf(valueHandle.getConid()));
        query.setSymbol(SymbolFormat.format(valueHandle.getSymbol(), valueHandle.getSecType()));
        query.setExchange(valueHandle.getExchange());
        query.setSecurityType(valueHandle.getSecType());
        query.setCurrency(valueHandle.getCurrency());
        query.setTradingClass(null);
        query.setMultiplier(valueHandle.getMultiplier());
        query.setContractTypeCode(valueHandle.getSecType().getCode());
        query.setExpiry(valueHandle.getExpiry());
        query.setRight(null);
        // Filled only when Logger.isEmpty reports no existing value, so an explicit setting is
        // kept. The result is "true" only if the query allows outside-RTH data and the contract
        // supports it. For example, allows true and supports false gives "false".
        if (Logger.isEmpty(query.getOutsideRth())) {
            query.setOutsideRth(Boolean.toString(query.allowsOutsideRth() && valueHandle.supportsOutsideRth()));
        }

        DebugLog.log(ChartLogWriter.DebugArea.QUERY, Level.INFO, this, new Object[]{"RedirectToUnderlying", query, query.getId()});
        next.submit(query);
    }

    public void onIndicativeContractNotRequired() {
        next.submit(query);
    }

    public void onIndicativeFailed(String error) {
        QueryError redirectErr = new QueryError(query.getId(), error, null);
        redirectErr.markFailed();
        next.reject(redirectErr.getQueryId(), redirectErr);
    }
}
