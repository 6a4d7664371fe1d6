package scanner.sidecar;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import belvalio.Settings;

import jclient.ClientContext;

import jutils.Logger;

import scanner.Column;
import scanner.DisplayType;
import scanner.ScanFields;
import scanner.sidecar.vehicle.ScannerSort;
import scanner.sidecar.vehicle.ScannerSortList;
import scanner.sidecar.vehicle.SidecarScannerTemplate;
import scanner.sidecar.vehicle.SortType;

import jutils.ArString;

/**
 * The sidecar templates, kept in the settings file as scanner.template.<id>. Changes are told to
 * the template manager: update applies a changed template to its sidecars, save replaces it.
 */
public class TemplateStore
{
	private static final String PREFIX= "scanner.template.";

	private final Settings m_settings;
	private final SidecarTemplateMgr m_manager;

	TemplateStore(Settings settings, SidecarTemplateMgr manager)
	{
		m_settings= settings;
		m_manager= manager;
	}

	/**
	 * The stored template, read anew so the caller may change it; null when none is stored. With
	 * builtIn, template 1 falls back to the built-in one: the top change % of USD stocks.
	 */
	public synchronized SidecarScannerTemplate getTemplate(int id, boolean builtIn)
	{
		String text= m_settings.get(PREFIX + id, "");
		if (text.isEmpty())
			return builtIn && id == 1 ? defaultTemplate() : null;
		return SidecarScannerTemplate.decode(id, text);
	}

	private static SidecarScannerTemplate defaultTemplate()
	{
		SidecarScannerTemplate template= new SidecarScannerTemplate();
		template.setId(1);
		template.setInstruments(new ArString("STK.USD"));
		template.setLocations(new ArString("ALL"));
		template.getColumns().add(new Column(ScanFields.SYMBOL));
		template.getColumns().add(new Column(ScanFields.LAST));
		Column change= new Column(ScanFields.CHANGE_PERC);
		change.setDisplayType(DisplayType.DATA_PLUS_BAR);
		ScannerSortList sorts= new ScannerSortList();
		sorts.add(new ScannerSort(change.getKey(), SortType.DESC));
		change.setSortList(sorts);
		template.getColumns().add(change);
		Column net= new Column(ScanFields.CHANGE);
		net.setDisplayType(DisplayType.DATA_PLUS_INDICATOR);
		template.getColumns().add(net);
		template.setChartColumn(change);
		template.setAutoCreated(true);
		template.setModified(false);
		return template;
	}

	/** Stores the template as it now is and applies it to the sidecars showing it. */
	public void update(SidecarScannerTemplate template, Object source)
	{
		store(template);
		m_manager.notify(SidecarTemplateMgr.ChangeStateType.APPLIED, template, source);
	}

	/** Stores the template in place of the one of its id; its sidecars open again. */
	public void save(Component parent, SidecarScannerTemplate template)
	{
		store(template);
		m_manager.notify(SidecarTemplateMgr.ChangeStateType.RESET, template, parent);
	}

	private synchronized void store(SidecarScannerTemplate template)
	{
		m_settings.set(PREFIX + template.getId(), template.encode());
		template.setModified(false);
		if (m_settings.getFile() == null)
			return;
		try
		{
			m_settings.save();
		}
		catch (IOException e)
		{
			Logger.logException("Could not save the scanner template " + template.getId(), e);
			template.setModified(true);
		}
	}

	/** The open sidecars of the template. */
	public List<TemplateEntry> getEntries(SidecarScannerTemplate template)
	{
		List<TemplateEntry> entries= new ArrayList<TemplateEntry>();
		for (TemplateEntry entry : ClientContext.getMainFrame().getSidecarRegistry().getEntries())
			if (entry.getTemplateId() == template.getId())
				entries.add(entry);
		return entries;
	}
}
