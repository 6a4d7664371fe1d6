/*
 * Turns typed symbol text into stock tokens for a custom spread and resolves each one to a
 * contract in the background. initialize must run first: it seeds the known-stock list from the
 * spread and creates the AsyncLookup, whose SymbolCallback routes each queued text to
 * resolveSymbol. resolveSymbol counts the space-separated tokens and picks a stock, futures,
 * stock-then-future, stock-then-option or combo-menu request, each ending in the contract service
 * or a ContractMenu. Results come back through StockUpdateCallback, which loads the Stock and
 * calls the subclass's refresh once the lookup is idle.
 */
package feature.customspread;

import java.awt.Window;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.ContractListener;
import jclient.ContractMenu;
import jclient.ContractSpec;
import jclient.ValueHandle;
import jclient.selectmenu.ContractMenuFlavour;

import jfix.ContractBase;
import jfix.Exchanges;
import jfix.Right;
import jfix.SecType;

import jaccount.models.Callback;
import jaccount.models.Callbacks;

import jutils.AsyncLookup;
import jutils.DateFormats;

import jutils.Logger;

abstract class AbstractSymbolLookup implements TokenParser {
   private final JComponent anchor;
   /**
    * Known stocks that findStock may hand out again; this is an immutable empty list until
    * initialize stores a LinkedList, which findStock then shrinks as it reuses entries.
    */
   private List stocks;
   /**
    * Created only in initialize, so isLoaded, addStock and any lookup cannot work before that
    * call.
    */
   private AsyncLookup searcher;
   private CustomSpread spread;
   /**
    * When false, findStock returns stocks without starting any lookup.
    */
   private boolean includeSpread;

   private Window getWindow() {
      return SwingUtilities.getWindowAncestor(this.anchor);
   }

   public boolean isLoaded() {
      return this.searcher.isIdle();
   }

   public List getStocks() {
      return this.stocks;
   }

   abstract void refresh();

   AbstractSymbolLookup(JComponent anchor) {
      this.stocks = Collections.EMPTY_LIST;
      this.anchor = anchor;
   }

   public void clearStocks() {
      this.stocks = Collections.emptyList();
   }

   /**
    * The new list holds the spread's stocks first and then the ones held before, so spread [A, B]
    * after previous [C] gives [A, B, C]. A new AsyncLookup replaces any earlier one.
    */
   public void initialize(CustomSpread spread, boolean includeSpread) {
      List previous = this.stocks;
      this.includeSpread = includeSpread;
      this.spread = spread;
      this.stocks = new LinkedList(spread.getStocks());
      this.stocks.addAll(previous);
      this.searcher = new AsyncLookup(new SymbolCallback(this));
   }

   /**
    * Returns a reused or new Stock for the symbol; when includeSpread is set and that stock has no
    * contract yet, it also queues a lookup whose result arrives through StockUpdateCallback.
    */
   public Stock findStock(String symbol) {
      int flag = Operator.flag;
      Stock found = null;
      Iterator iterator = this.stocks.iterator();

      // Reuses a known stock with the same symbol that already has a resolved contract
      while (iterator.hasNext()) {
         Stock candidate = (Stock) iterator.next();
         boolean matches = candidate.getSymbol().equalsIgnoreCase(symbol);
         if (flag == 0) {
            if (!matches) {
               continue;
            }

            matches = ValueHandle.isEmpty(candidate.getModel());
         }

         if (matches) {
            continue;
         }

         found = candidate;
         // Removing the match hands each known stock out at most once; a later call for the same
         // symbol gets another match or a new Stock.
         iterator.remove();
         break;
      }

      if (flag == 0 && found == null) {
         // Stocks with a matching symbol but no contract are skipped by the loop, so a new Stock
         // is made for them instead.
         found = new Stock(symbol);
      }

      boolean lookUp = this.includeSpread;
      if (flag == 0) {
         if (!lookUp) {
            return found;
         }

         // Only a stock without a contract is looked up, so a reused stock comes back without a
         // request.
         lookUp = ValueHandle.isEmpty(found.getModel());
      }

      if (lookUp) {
         this.searchStock(found, found.getSymbol());
      }

      return found;
   }

   /**
    * Looks up only the first word of the trimmed symbol, so ' IBM USD ' is searched as 'IBM'. The
    * Stock is not added to the known list here.
    */
   public void addStock(Stock stock) {
      String symbol = stock.getSymbol().trim();
      int space = symbol.indexOf(32);
      int flag = Operator.flag;
      if (flag == 0) {
         if (space != -1) {
            symbol = symbol.substring(0, space);
         }

         this.searchStock(stock, symbol);
      }
   }

   /**
    * Queues the text on the AsyncLookup; the wrapped StockUpdateCallback loads whatever it
    * resolves into this Stock.
    */
   private void searchStock(Stock stock, String symbol) {
      this.searcher.lookup(symbol, Callbacks.wrap(new StockUpdateCallback(this, stock)));
   }

   /**
    * Chooses the request from the token count, not counting a valid trailing exchange: one token
    * opens the combo menu, or becomes a stock request when an exchange was given; two try a stock
    * and fall back to a future; three are symbol, currency and futures expiry; five are symbol,
    * currency, expiry, strike and right for an option; zero, four or six and more open the combo
    * menu for the first token.
    */
   private void resolveSymbol(String text, Callback callback) {
      int flag = Operator.flag;
      // Splitting on single spaces means two spaces in a row give an empty token, which is
      // counted.
      String[] parts = text.trim().split(" ");
      int count = parts.length;
      int selector = Logger.isNotEmpty(parseExchange(parts)) ? 1 : 0;
      if (flag == 0) {
         // A trailing @exchange is not counted as a token
         if (selector != 0) {
            // Example: 'ABC @EXCH' with a valid exchange counts as one token and becomes a stock
            // request on EXCH, while 'ABC@EXCH' counts as zero and opens the combo menu for
            // 'ABC@EXCH'.
            --count;
         }

         selector = count;
      }

      // Each "break" jumps to the request used for that number of tokens
      spread: {
         pair: {
            fallback: {
               if (flag == 0) {
                  switch (selector) {
                  case 1:
                     // With one token left, a valid exchange makes selector zero, so the code
                     // below requests a stock instead of opening the menu.
                     selector = Logger.isEmpty(parseExchange(parts)) ? 1 : 0;
                     break;
                  case 2:
                     break fallback;
                  case 3:
                     break pair;
                  case 5:
                     break spread;
                  default:
                     this.requestCombo(parts[0], callback);
                     return;
                  }
               }

               if (selector != 0) {
                  this.requestCombo(parts[0], callback);
                  if (flag == 0) {
                     return;
                  }
               }

               this.requestStock(parts, callback);
               if (flag == 0) {
                  return;
               }
            }

            // Two tokens: the stock result goes through ContractCallback, which starts a futures
            // request on the same tokens when no stock contract is found.
            this.requestStock(parts, new ContractCallback(this, parts, callback));
            if (flag == 0) {
               return;
            }
         }

         this.requestPair(parts, callback);
         if (flag == 0) {
            return;
         }
      }

      this.requestSpread(parts, callback);
      if (flag == 0) {
         return;
      }

      this.requestCombo(parts[0], callback);
   }

   /**
    * Builds a futures spec from the first token, with the second token converted by
    * DateFormats.toExpiry, on the given exchange or SMART. Any RuntimeException, such as a missing
    * second token or one thrown while building the spec, ends the call without a request.
    */
   private void requestContract(String[] parts, Callback callback) {
      int flag = Operator.flag;

      try {
         String symbol = parts[0];
         String expiry = parts[1];
         String exchange = parseExchange(parts);
         ContractSpec spec = new ContractSpec();
         spec.setSymbol(symbol);
         spec.setSecType(SecType.FUT);
         String formatted = DateFormats.toExpiry(expiry);
         if (flag == 0) {
            spec.setExpiry(formatted);
            if (Logger.isNotEmpty(exchange)) {
               spec.setExchange(exchange);
            } else {
               spec.setExchange("SMART");
            }
         } else {
            spec.setExchange(formatted);
         }

         ClientContext.getInstance().getContractService().requestDetails((ContractBase) spec, (ContractListener) new SelectionHandler(callback));
      } catch (RuntimeException ignored) {
      }

   }

   /**
    * Shows a ContractMenu of the COMBO flavour for the symbol at the anchor component;
    * WindowActionHandler is given this lookup and the callback.
    */
   private void requestCombo(String symbol, Callback callback) {
      WindowActionHandler handler = new WindowActionHandler(this, callback);
      ContractMenuFlavour flavour = ContractMenuFlavour.COMBO;
      ContractMenu menu = new ContractMenu(handler, flavour, true);
      menu.show(symbol, this.anchor);
   }

   /**
    * Reads the text after the first '@' in the last token and keeps it only if Exchanges.isValid
    * accepts it, else null; the tokens are left unchanged. For ['ABC', 'USD@EXCH'] it returns
    * 'EXCH' when that exchange is valid.
    */
   private static String parseExchange(String[] parts) {
      String last = parts[parts.length - 1];
      int at = last.indexOf(64);
      String exchange = at != -1 ? last.substring(at + 1) : null;
      if (Operator.flag == 0) {
         exchange = Exchanges.isValid(exchange) ? exchange : null;
      }

      return exchange;
   }

   private void requestStock(String[] parts, Callback callback) {
      String symbol = parts[0];
      String currency;
      if (Operator.flag == 0) {
         // With a single token there is no currency.
         currency = parts.length <= 1 ? null : parts[1];
      } else {
         currency = parts[1];
      }

      requestSecurity(symbol, currency, parseExchange(parts), callback);
   }

   /**
    * Requests an exact stock match with a zero contract id. Without an exchange it routes to SMART
    * and sets the currency cut at the first '.', so 'abc.def' becomes 'abc'; with an exchange the
    * currency is not set.
    */
   private static void requestSecurity(String symbol, String currency, String exchange, Callback callback) {
      int flag = Operator.flag;
      ContractSpec spec = new ContractSpec();
      spec.setSymbol(symbol);
      spec.setSecType(SecType.STK);
      spec.setExact(true);
      if (flag == 0) {
         spec.setConId(0);
         if (Logger.isEmpty(exchange)) {
            spec.setExchange("SMART");
            if (currency.indexOf(46) != -1) {
               currency = currency.substring(0, currency.indexOf(46));
            }

            spec.setCurrency(currency);
         } else {
            spec.setExchange(exchange);
         }
      } else {
         spec.setExchange(exchange);
      }

      ClientContext.getInstance().getContractService().requestDetails((ContractBase) spec, (ContractListener) new SelectionHandler(callback));
   }

   /**
    * Requests an option on the underlying's symbol and contract id; the strike is parsed as a
    * float and the right comes from the first character of right. A non-numeric strike, an empty
    * right or any other RuntimeException ends the call without a request.
    */
   private static void requestQuantityOrder(ValueHandle underlying, String expiry, String strike, String right, String exchange, Callback callback) {
      int flag = Operator.flag;

      try {
         ContractSpec spec = new ContractSpec();
         spec.setSymbol(underlying.getSymbol());
         spec.setUnderlyingId(underlying.getConid());
         spec.setSecType(SecType.OPT);
         spec.setExpiry(DateFormats.toExpiry(expiry));
         spec.setStrike(Float.parseFloat(strike));
         if (flag == 0) {
            spec.setRight(Right.fromChar(right.charAt(0)));
            if (Logger.isNotEmpty(exchange)) {
               spec.setExchange(exchange);
            } else {
               spec.setExchange("SMART");
            }
         } else {
            spec.setExchange(right);
         }

         ClientContext.getInstance().getContractService().requestDetails((ContractBase) spec, (ContractListener) new SelectionHandler(callback));
      } catch (RuntimeException ignored) {
      }

   }

   /**
    * Expects five tokens. The stock is resolved first on SMART with the currency, and
    * ValidatedCallback receives that result together with the expiry, strike, right and exchange.
    */
   private void requestSpread(String[] parts, Callback callback) {
      String symbol = parts[0];
      String currency = parts[1];
      String expiry = parts[2];
      String strike = parts[3];
      String right = parts[4];
      String exchange = parseExchange(parts);
      requestSecurity(symbol, currency, (String) null, Callbacks.wrap(new ValidatedCallback(this, callback, expiry, strike, right, exchange)));
   }

   /**
    * Futures counterpart of requestQuantityOrder: the spec uses the underlying's symbol and
    * contract id, defaults to SMART, reports to the given handler and ends silently on a
    * RuntimeException.
    */
   private static void submitRequest(ValueHandle underlying, String expiry, String exchange, SelectionHandler handler) {
      int flag = Operator.flag;

      try {
         ContractSpec spec = new ContractSpec();
         spec.setSymbol(underlying.getSymbol());
         spec.setUnderlyingId(underlying.getConid());
         spec.setSecType(SecType.FUT);
         String formatted = DateFormats.toExpiry(expiry);
         if (flag == 0) {
            spec.setExpiry(formatted);
            if (Logger.isNotEmpty(exchange)) {
               spec.setExchange(exchange);
            } else {
               spec.setExchange("SMART");
            }
         } else {
            spec.setExchange(formatted);
         }

         ClientContext.getInstance().getContractService().requestDetails((ContractBase) spec, (ContractListener) handler);
      } catch (RuntimeException ignored) {
      }

   }

   /**
    * Expects three tokens: symbol, currency and futures expiry. The stock is resolved first, and
    * CallbackWithRollback receives its result with the expiry and exchange.
    */
   private void requestPair(String[] parts, Callback callback) {
      String symbol = parts[0];
      String currency = parts[1];
      String expiry = parts[2];
      String exchange = parseExchange(parts);
      requestSecurity(symbol, currency, (String) null, Callbacks.wrap(new CallbackWithRollback(this, callback, expiry, exchange)));
   }

   /**
    * Each parsed symbol token goes through findStock, so the reuse and lookup rules there apply.
    */
   public Token parse(String text) {
      return this.findStock(text);
   }

   /**
    * These static accessors let the package's callback and handler classes reach this class's
    * private members.
    */
   static void resolveFor(AbstractSymbolLookup lookup, String text, Callback callback) {
      lookup.resolveSymbol(text, callback);
   }

   static AsyncLookup getSearcher(AbstractSymbolLookup lookup) {
      return lookup.searcher;
   }

   static void requestFor(AbstractSymbolLookup lookup, String[] parts, Callback callback) {
      lookup.requestContract(parts, callback);
   }

   static Window getWindowOf(AbstractSymbolLookup lookup) {
      return lookup.getWindow();
   }

   static void requestQuantityOrderFor(ValueHandle underlying, String expiry, String strike, String right, String exchange, Callback callback) {
      requestQuantityOrder(underlying, expiry, strike, right, exchange, callback);
   }

   static void submitRequestFor(ValueHandle underlying, String expiry, String exchange, SelectionHandler handler) {
      submitRequest(underlying, expiry, exchange, handler);
   }
}
