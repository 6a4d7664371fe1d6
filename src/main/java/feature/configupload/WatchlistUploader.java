/*
 * Exports the user's quote-matrix watchlists as an XML document and submits it to
 * ConfigUploadManager. When upload finds both shouldUpload and isUploadEnabled true,
 * buildAndUpload proceeds in steps: it collects pages sorted by name, gathers supported rows into
 * one ordered set per watchlist, trims each set to a row limit, writes indented UTF-8 XML and
 * submits a WatchlistDocRequest. An accepted submission sets inProgress, which a queued
 * ResetFlagTask later clears.
 */
package feature.configupload;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jclient.ClientContext;
import jclient.ScaleItem;
import jclient.ValueHandle;

import jfix.ExportSupport;

import jutils.Logger;
import obtator.jutils.TextUtil;

import org.w3c.dom.Document;

import trader.qx.QuotePage;
import trader.qx.QuoteSection;
import trader.tab.AttachedEntry;
import trader.tab.EntryFilter;

/**
 * Watchlists files Uploader.
 */
public class WatchlistUploader {

    private static final S3FileType FILE_TYPE = S3FileType.MOBILE_TWS;
    private static final int DEBUG_ROW_LIMIT = 10;
    private static int maxRows = 1000;
    private static final String LOG_PREFIX = "MCFG ";
    private static final String ENCODING = "utf-8";
    private static final EntryFilter PAGE_FILTER = new QuoteMatrixPageFilter();
    /**
     * Set true only after ConfigUploadManager.upload accepts a request, and set false by
     * ResetFlagTask; upload reads it to decide whether that reset must be queued.
     */
    private transient boolean inProgress = false;
    /**
     * Read once from the debugCloud flag. It enables log output, the 10-row limit and the XML dump
     * after export, and is also passed to ExportSupport.isSupported.
     */
    private boolean debug;

    public WatchlistUploader() {
        this.debug = Logger.getFlag("debugCloud", false);
    }

    public void setInProgress(boolean in_progress) {
        this.inProgress = in_progress;
    }

    public boolean isUploadEnabled() {
        return getSharedClient().getSession().getCloudConfig().isEnabled();
    }

    static ClientContext getSharedClient() {
        return ClientContext.getInstance();
    }

    private boolean isInProgress() {
        return this.inProgress;
    }

    /**
     * With mode zero this is a chain of early exits. It returns false unless sync is enabled, the
     * profile is loaded, getDownloadUnsupported is false and Settings is not restricted, and then
     * returns true only when the client is not offline. co_config is reused to carry each next
     * condition.
     */
    public boolean shouldUpload() {
        boolean mode = S3CommunicationRequest.mode != 0;
        boolean data = getSharedClient().getUser().getProfile().isLoaded();
        boolean co_config = getSharedClient().getConfig().isSyncEnabled();

         if (!mode) {
            if (!co_config) {
                return false;
            }
            co_config = data;
        }
         if (!mode) {
            if (!co_config) {
                return false;
            }
            co_config = ConfigUploadManager.getInstance().getDownloadUnsupported();
        }
         if (!mode) {
            if (co_config) {
                return false;
            }
            co_config = jfix.Settings.isRestricted();
        }
         if (!mode) {
            if (co_config) {
                return false;
            }
            co_config = getSharedClient().isOffline();
        }
        if (!mode)
            if (!co_config)
                return true;
            else return false;
        return co_config;
    }

    /**
     * With mode zero, if shouldUpload and isUploadEnabled both hold, the document is built and the
     * call returns. Otherwise shouldUpload is checked again: if it is false, nothing happens; if
     * upload is now enabled, the call returns; only when upload is disabled and inProgress is set
     * is a ResetFlagTask queued. Example: sync on, client online, cloud config off and inProgress
     * true leads to the reset.
     */
    public void upload() {
        boolean mode = S3CommunicationRequest.mode != 0;
        boolean upl_flag = shouldUpload();

        if (!mode) {
            if (upl_flag) {
                upl_flag = isUploadEnabled();

                if (!mode) {
                    if (upl_flag) {
                        buildAndUpload(buildWatchlistMap());
                        if (!mode)
                            return;
                    }
                    upl_flag = shouldUpload();
                }
            } else {
                upl_flag = shouldUpload();
            }
        }

        if (!mode) {
            if (!upl_flag) {
                return;
            }
            upl_flag = isUploadEnabled();
        }

        if (!mode) {
            if (upl_flag) {
                return;
            }
            upl_flag = isInProgress();
        }

        // deleteFile receives a RunnableRequest whose task clears inProgress; RunnableRequest
        // always reports itself ready.
        if (upl_flag) {
            ConfigUploadManager.getInstance()
                    .deleteFile(new RunnableRequest(new ResetFlagTask(this)));
        }

    }

    /**
     * Maps each watchlist name, in the sorted order from getWatchlists, to a LinkedHashSet of
     * WatchlistRow values. Rows therefore keep their section and row order, and equal rows are
     * stored once.
     */
    private LinkedHashMap buildWatchlistMap() {
        boolean mode = S3CommunicationRequest.mode != 0;
        List wlists = getWatchlists();
        LinkedHashMap result = new LinkedHashMap();

        for (Iterator wlist_iter = wlists.iterator(); wlist_iter.hasNext();) {
            QuotePage wlist = (QuotePage) wlist_iter.next();
            LinkedHashSet file_rows = (LinkedHashSet) result.get(wlist.getName());
            // The set is created before any row is checked, so a watchlist with no supported rows
            // still appears with an empty set.
            if (!mode && file_rows == null) {
                file_rows = new LinkedHashSet();
                result.put(wlist.getName(), file_rows);
            }

            Iterator s_iter = wlist.getSections().iterator();
            while (s_iter.hasNext()) {
                ScaleItem scale = (ScaleItem) s_iter.next();

                // With mode zero, only QuoteSection sections contribute rows; other ScaleItem
                // sections are skipped.
                if (mode || !mode && scale instanceof QuoteSection) {

                    Iterator rows = scale.getRows().iterator();
                    while (rows.hasNext()) {
                        ValueHandle elem = (ValueHandle)rows.next();
                        // Only rows accepted by ExportSupport.isSupported become WatchlistRow
                        // entries; the rest are skipped without a message here.
                        boolean supported = ExportSupport.isSupported(elem, this.debug);

                        if (!mode && supported)
                            file_rows.add(WatchlistRow.fromContract(elem));

                        if (!mode)
                            continue;
                    }
                }

               if (!mode)
                continue;
            }

            if (!mode)
               continue;
        }

        return result;
    }

    /**
     * Orders the pages by name through a TreeMap. When two pages share a name, the later one in
     * the find result replaces the earlier, so the list can be shorter than the array.
     */
    private List getWatchlists() {
        boolean mode = S3CommunicationRequest.mode != 0;
        AttachedEntry[] pages = getSharedClient().getPages().find(PAGE_FILTER);

        // sorted by page name
        Map sorted_pages = new TreeMap();
        AttachedEntry[] page_arr = pages;
        int count = page_arr.length;
        for (int idx = 0; idx < count; ++idx) {
            QuotePage page = (QuotePage) page_arr[idx];

            sorted_pages.put(page.getName(), page);

            if (!mode)
                continue;
        }

        List result = new ArrayList(pages.length);
        Iterator s_iter = sorted_pages.keySet().iterator();
        while (s_iter.hasNext()) {
            result.add(sorted_pages.get((String) s_iter.next()));
            if (!mode)
                continue;
        }
        return result;
    }

    /**
     * With mode zero, this returns 10 when debug is on and maxRows otherwise; result holds the
     * debug flag as 1 or 0 only to choose between them.
     */
    private int getRowLimit() {
        boolean mode = (S3CommunicationRequest.mode != 0);
        int result = this.debug ? 1 : 0;

        if (!mode) {
            if (result != 0)
                return 10;
            return maxRows;
        }
        return result;
    }

    private void writeXml(Document doc, OutputStream stream)
            throws TransformerException, UnsupportedEncodingException {
        doc.setXmlStandalone(true);
        TransformerFactory transformerFactory = TransformerFactory
                .newInstance();
        transformerFactory.setAttribute("indent-number", 2);
        Transformer transformer = transformerFactory.newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        StreamResult result = new StreamResult(new OutputStreamWriter(stream,
                "utf-8"));
        DOMSource source = new DOMSource(doc);
        transformer.transform(source, result);
    }

    /**
     * Any failure while building or serialising the document is logged and returns before a
     * request is created.
     */
    private void buildAndUpload(LinkedHashMap watchlist_map) {
        LinkedHashMap limited_wlistmap = limitRows(watchlist_map);

        Document doc;
        try {
            doc = WatchlistXml.buildDocument(limited_wlistmap);
        } catch (ParserConfigurationException exc) {
            logError("Failed to upload mobile doc to Amazon!", exc);
            return;
        }

        ByteArrayOutputStream bout = new ByteArrayOutputStream();

        try {
            writeXml(doc, bout);
            log("Doc converted to bytes size:" + bout.size());
        } catch (Exception exc) {
            logError("Failed to convert doc to bytes!", exc);
            return;
        }

        WatchlistDocRequest req = new WatchlistDocRequest(this, FILE_TYPE, null,
                bout.toByteArray());
        // inProgress is set only when upload returns true; the debug dump below runs whether or
        // not the request was accepted.
        if (ConfigUploadManager.getInstance().upload(req))
            setInProgress(true);

        if (this.debug) {
            printLog(new StringBuilder().append("Exporting\n")
                    .append(new String(bout.toByteArray())).toString());
        }
    }

    /**
     * Returns a new map with the same keys in the same order, and sets at or under the limit are
     * reused as they are. Example: with a limit of 1000 and 1250 rows, indexes 0 to 999 are copied
     * into a new set; at index 1000 the limit notice is logged once and the loop stops.
     */
    private LinkedHashMap limitRows(LinkedHashMap watchlist_rows) {
        boolean mode = (S3CommunicationRequest.mode != 0);
        LinkedHashMap result = new LinkedHashMap();

        for (Iterator iter = watchlist_rows.keySet().iterator(); iter.hasNext();) {
            String accnt_id = (String) iter.next();
            LinkedHashSet rows = (LinkedHashSet) watchlist_rows.get(accnt_id);
            int limit = getRowLimit();
            LinkedHashSet countEntries = rows;
            if (!mode) {
                if (rows.size() > limit) {
                    countEntries = new LinkedHashSet(limit);

                    int i = 0;
                    for (Iterator iter_b = rows.iterator(); iter_b.hasNext(); ++i) {
                        WatchlistRow fixRow = (WatchlistRow) iter_b.next();
                        if (i < limit) {
                            countEntries.add(fixRow);
                            continue;
                        }

                        String[] data = new String[4];
                        data[0] = "Watchlist: ";
                        data[1] = accnt_id;
                        data[2] = " export rows limited to ";
                        data[3] = String.valueOf(limit);

                        printLog(TextUtil.concat(data));
                        break;
                    }

                }
            }
            result.put(accnt_id, countEntries);
            if (mode)
                return result;
        }

        return result;
    }

    /**
     * Errors always reach Logger.logException with the MCFG prefix, unlike log, which prints only
     * when debug is on.
     */
    private static void logError(String message, Exception exc) {
        Logger.logException(new StringBuilder().append("MCFG ").append(message).toString(),
                exc);
    }

    private void log(String message) {
        if (this.debug)
            printLog(message);
    }

    private static void printLog(String message) {
        Logger.log(new StringBuilder().append("MCFG ").append(message).toString());
    }
}
