package jclient;

import jfix.Account;

import pelbetec.selection.Context;

import scanner.ScanModel;
import scanner.Tabable;

/**
 * Where a contract search starts: the window group and account of the window, the scan it shows,
 * the kind of window and the window's content.
 */
public class SearchContext
{
	private final int m_group;
	private final Account m_account;
	private final ScanModel m_scan;
	private final Context m_context;
	private final Tabable m_source;

	public SearchContext(int group, Account account, ScanModel scan, Context context, Tabable source)
	{
		m_group= group;
		m_account= account;
		m_scan= scan;
		m_context= context;
		m_source= source;
	}

}
