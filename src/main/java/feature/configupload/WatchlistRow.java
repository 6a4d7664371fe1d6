/*
 * Holds one watchlist entry as a contract plus an optional security type, and maps it to and from
 * a row element with conidEx and secType attributes. WatchlistXml writes rows through toElement
 * and reads them through fromElement. equals and hashCode let a LinkedHashSet drop duplicate rows.
 */
package feature.configupload;

import jclient.ValueHandle;

import jfix.FixContract;

import jutils.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class purpose: An internal helper class intended to simplify and unify the representation
 * of the mobile watchlist row. Supports (de)serialization from/to XML
 * 
 */
public class WatchlistRow {
  
  final private FixContract contract; 
  final private String secType;
  
  /**
   * Rows built from a handle have no secType, so toElement writes only their conidEx attribute.
   */
  static public WatchlistRow fromContract(ValueHandle handle) {
    FixContract contract = new FixContract(handle, true);
    return new WatchlistRow(contract, null);
  }
  
  public WatchlistRow(FixContract contract, String secType) {
    this.contract = contract;
    this.secType = secType;
  }
  
  Element toElement(Document doc) {
    Element rowElem = doc.createElement("row");
    rowElem.setAttribute("conidEx", contract.getConidEx());
    // A null or empty secType writes no attribute; reading such a row back with DOM getAttribute
    // gives an empty string, not null.
    if (Logger.isNotEmpty(secType))
      rowElem.setAttribute("secType", secType);
    return rowElem;
  }
  
  @Override
  public String toString() {
    // E.g. conidEx 123,45,36 with a null secType gives "    row: 123,45,36"; a parsed row that had
    // no secType attribute holds "" and gets a trailing space instead.
    return "    row: " + contract.getConidEx() + (secType == null ? "" : " " + secType);
  }
  
  /**
   * Parse the supplied xml row
   */  
  public static WatchlistRow fromElement(Element rowElem) {
    // Returns null when conidEx is empty or parsing throws, so callers must skip nulls, as
    // parseWatchlists does.
    WatchlistRow mobrow = null;
    try {
      String conId = rowElem.getAttribute("conidEx");
      String secType = rowElem.getAttribute("secType");
      if (Logger.isNotEmpty(conId)) {
        mobrow = new WatchlistRow(FixContract.fromConidEx(conId), secType);
      }
      else {
        Logger.error("Attempt to parse mobile row with NULL conidEx" + rowElem);
      }
    } catch (Exception e) {
      Logger.logException("Failed to parse mobile row element:"+rowElem, e);
    }
    return mobrow; 
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((contract == null) ? 0 : contract.hashCode());
    result = prime * result + ((secType == null) ? 0 : secType.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    WatchlistRow other = (WatchlistRow) obj;
    if (!Logger.same(contract, other.contract))
      return false;
    if (!Logger.same(secType, other.secType))
      return false;
    return true;
  }
 }
