package trader.qx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import belvalio.Settings;

import feature.customspread.CustomSpread;
import feature.customspread.CustomSpreadDialog;
import feature.customspread.SpreadColumn;
import feature.customspread.SpreadDialog;

import jclient.ClientContext;

import jutils.Logger;

import jxmlable.XmlSettings;

/**
 * The custom spreads of the quote monitor: their editors, and their rows, which the settings keep
 * as XML under quote.spreads.
 */
public class SpreadEditor
{
	private static final String SETTINGS_KEY= "quote.spreads";

	private final QuotePage m_page;
	private final List<SpreadColumn> m_rows= new ArrayList<SpreadColumn>();

	public SpreadEditor(QuotePage page)
	{
		m_page= page;
	}

	/** A row with a new spread, in its editor; it joins the monitor when its spread is first applied. */
	public void addSpread()
	{
		SpreadColumn row= new SpreadColumn(m_page, new CustomSpread());
		open(row.getSpread(), row);
	}

	/** Edits a copy of the row's spread in the modal dialog; OK puts the edited spread on the row. */
	public void open(CustomSpread spread, final SpreadColumn row)
	{
		new SpreadDialog(ClientContext.getMainFrame(), spread.copy(), edited -> apply(row, edited)).setVisible(true);
	}

	/** Edits a copy of the row's spread in the sidecar beside the monitor; Apply puts it on the row. */
	public void openInSidecar(final SpreadColumn row)
	{
		CustomSpreadDialog.showIn(m_page, row.getSpread().copy(), edited -> apply(row, edited));
	}

	private void apply(SpreadColumn row, CustomSpread spread)
	{
		row.setSpread(spread);
		if(!m_rows.contains(row))
		{
			m_rows.add(row);
			m_page.addRow(row);
		}
		save();
	}

	private void save()
	{
		List<CustomSpread> spreads= new ArrayList<CustomSpread>();
		for(SpreadColumn row : m_rows)
			spreads.add(row.getSpread());
		Settings settings= ClientContext.getInstance().getSettings();
		settings.set(SETTINGS_KEY, XmlSettings.write("spreads", spreads));
		try
		{
			settings.save();
		}
		catch(IOException e)
		{
			Logger.logException("Cannot save the custom spreads", e);
		}
	}

	/** The spreads the settings keep, each a row whose legs' contracts are looked up again. */
	public void restore()
	{
		String xml= ClientContext.getInstance().getSettings().get(SETTINGS_KEY, "");
		if(Logger.isEmpty(xml))
			return;
		for(Object setting : XmlSettings.read(xml))
		{
			final CustomSpread spread= (CustomSpread)setting;
			final SpreadColumn row= new SpreadColumn(m_page, spread);
			m_rows.add(row);
			m_page.addRow(row);
			spread.subscribe(() -> row.setSpread(spread));
		}
	}
}
