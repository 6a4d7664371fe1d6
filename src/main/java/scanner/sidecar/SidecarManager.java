package scanner.sidecar;

import jclient.ClientContext;

import scanner.sidecar.vehicle.SidecarScannerTemplate;

/**
 * Opens sidecars and keeps the services they share: the template store, the sorts, the metrics
 * and the symbols of templates.
 */
public class SidecarManager
{
	private final ClientContext m_context;
	private final SidecarTemplateMgr m_templateMgr= new SidecarTemplateMgr();
	private final TemplateStore m_templateStore;
	private final MetricSource m_metricSource= new MetricSource();
	private final SymbolResolver m_symbolResolver= new SymbolResolver();
	private final SortFactory m_sortFactory= new SortFactory();
	private final SortColumnResolver m_sortColumnResolver= new SortColumnResolver();

	public SidecarManager(ClientContext context)
	{
		m_context= context;
		m_templateStore= new TemplateStore(context.getSettings(), m_templateMgr);
		m_templateMgr.addHandler(new SidecarDispatcher());
	}

	/** Opens a sidecar of the stored template; null when there is no such template. */
	public TemplateEntry open(int templateId)
	{
		m_context.getSidecarContext().requestCatalog();
		SidecarScannerTemplate template= m_templateStore.getTemplate(templateId, true);
		if (template == null)
			return null;
		TemplateEntry entry= new TemplateEntry(ClientContext.getMainFrame().getSidecarRegistry(), template);
		entry.show();
		return entry;
	}

	public TemplateStore getTemplateStore()
	{
		return m_templateStore;
	}

	public SidecarTemplateMgr getTemplateMgr()
	{
		return m_templateMgr;
	}

	/** New content for the template. */
	public SidecarScannerContent createContent(SidecarScannerTemplate template)
	{
		return new SidecarScannerContent(template);
	}

	/** The content the sidecars of one apply share, made from the template's state as it is now. */
	public SidecarScannerContent getContent(SidecarScannerTemplate template)
	{
		return createContent(template);
	}

	public MetricSource getMetricSource()
	{
		return m_metricSource;
	}

	public SymbolResolver getSymbolResolver()
	{
		return m_symbolResolver;
	}

	public SortFactory sortFactory()
	{
		return m_sortFactory;
	}

	public SortColumnResolver sortColumnResolver()
	{
		return m_sortColumnResolver;
	}
}
