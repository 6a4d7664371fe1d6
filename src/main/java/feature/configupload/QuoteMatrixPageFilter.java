/*
 * Entry filter that accepts quote pages whose context is QUOTE_MATRIX_PAGE.
 */
package feature.configupload;

import pelbetec.selection.Context;

import trader.qx.QuotePage;
import trader.tab.AttachedEntry;
import trader.tab.EntryFilter;

class QuoteMatrixPageFilter implements EntryFilter {
	public boolean accept(AttachedEntry entry) {
		boolean mode = ((S3CommunicationRequest.mode != 0));

		// With mode zero, non-QuotePage entries are rejected before the cast.
		if ((!mode) && (!(entry instanceof QuotePage)))
			while (true) {
				return false;
			}
		QuotePage page = (QuotePage) entry;
		return page.getContext() == Context.QUOTE_MATRIX_PAGE;
	}
}
