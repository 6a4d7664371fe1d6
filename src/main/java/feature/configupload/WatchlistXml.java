/*
 * Converts between an ordered map, from watchlist name to a LinkedHashSet of WatchlistRow, and a
 * DOM tree of Settings, Watchlists and WList elements that hold row elements. buildDocument walks
 * the map in insertion order and lets each row write its own element. parseWatchlists rebuilds the
 * map from such a tree, and describeWatchlists renders the same map as log text. The linked map
 * and set types keep tab and row order the same in both directions.
 */
package feature.configupload;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jutils.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Class purpose: An internal helper class that supports (de)serializing mobile watchlists to/from XML
 */
public class WatchlistXml {

  // <Settings><Watchlists ver="1"><WList name="Tab1"><row conidEx="123,45,36" /></WList>
  // </Watchlists></Settings>
  private final static int VERSION = 1;
  private final static String ROOT_TAG = "Settings";
  private final static String WATCHLISTS_TAG = "Watchlists";
  private final static String WLIST_TAG = "WList";
  private final static String ROW_TAG = "row";
  private final static String VERSION_ATTR = "ver";
  private final static String NAME_ATTR = "name";
  private final static String CONID_ATTR = "conidEx";
  private final static String SEC_TYPE_ATTR = "secType";

  /**
   * Build a document to be saved to file or to S3
   */
  static Document buildDocument(LinkedHashMap watchlists)
      throws ParserConfigurationException {
    DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
    Document doc;
    DocumentBuilder db;
    Element root;
    // Each call builds a new, empty document from a new factory; only the factory's
    // ParserConfigurationException is declared.
    db = df.newDocumentBuilder();
    doc = db.newDocument();
    root = doc.createElement(ROOT_TAG);
    doc.appendChild(root);
    Element wlistsElem = doc.createElement(WATCHLISTS_TAG);
    wlistsElem.setAttribute(VERSION_ATTR, Integer.toString(VERSION));
    root.appendChild(wlistsElem);
    for (String tab : (Set<String>) watchlists.keySet()) {
      Element wlistElem = doc.createElement(WLIST_TAG);
      wlistElem.setAttribute(NAME_ATTR, tab);
      // Each value has to be a LinkedHashSet of WatchlistRow; any other value type fails this cast
      // with ClassCastException.
      Set<WatchlistRow> rows = (LinkedHashSet) watchlists.get(tab);
      for (Iterator rowIt = rows.iterator(); rowIt.hasNext();) {
        WatchlistRow row = (WatchlistRow) rowIt.next();
        wlistElem.appendChild(row.toElement(doc));
      }

      wlistsElem.appendChild(wlistElem);
    }

    return doc;
  }

  /**
   * Parse the supplied xml document containing mobile watchlists.
   */
  static LinkedHashMap parseWatchlists(Document document) {
    LinkedHashMap watchListMap = new LinkedHashMap();
    NodeList wlists = document.getElementsByTagName(WATCHLISTS_TAG);
    if (wlists.getLength() == 0) {
      Logger.error("Watchlists element not found in mobile settings file");
      return watchListMap;
    }

    // Only the first Watchlists element is used; getElementsByTagName searches all descendants in
    // document order, here and for the WList and row lookups.
    Element wlistsElem = (Element) wlists.item(0);
    NodeList nl = wlistsElem.getElementsByTagName(WLIST_TAG);
    for (int i = 0;; i++) {
      if (i >= nl.getLength()) {
        break;
      }
      Element wlist = (Element) nl.item(i);
      // A missing name attribute gives the empty-string tab name; a repeated name replaces the
      // earlier set but keeps the key's first position in the map.
      String tab = wlist.getAttribute(NAME_ATTR);
      LinkedHashSet watchList = new LinkedHashSet();
      watchListMap.put(tab, watchList);
      NodeList wlrows = wlist.getElementsByTagName(ROW_TAG);
      for (int j = 0; j < wlrows.getLength(); j++) {
        Element wlrow = (Element) wlrows.item(j);
        // Unparseable rows come back null and are dropped; duplicate rows collapse in the set
        // through WatchlistRow.equals.
        WatchlistRow row = WatchlistRow.fromElement(wlrow);
        if (row != null) {
          watchList.add(row);
        }
      }
    }

    return watchListMap;
  }
  
  /**
   * String description intended for logging
   */
  static String describeWatchlists(Map mobileWatchlists) {
    // E.g. a map with Tab1 holding row 123,45,36 produces the lines "Mobile ticker rows:", "Tab:
    // Tab1" and "    row: 123,45,36", each ending in a newline.
    StringBuilder sb = new StringBuilder("Mobile ticker rows:" + "\n");
    String wlName;
    for (Iterator tabIt = mobileWatchlists.keySet().iterator(); tabIt.hasNext();) {
      wlName = (String) tabIt.next();
      // As in buildDocument, each value has to be a LinkedHashSet, or the cast fails.
      LinkedHashSet watchList = (LinkedHashSet) mobileWatchlists.get(wlName);
      sb.append("Tab: ").append(wlName).append("\n");
      for (Iterator rowIt = watchList.iterator(); rowIt.hasNext();) {
        WatchlistRow wlItem = (WatchlistRow) rowIt.next();
        sb.append(wlItem.toString()).append("\n");
      }
    }

    return sb.toString();
  }

}
