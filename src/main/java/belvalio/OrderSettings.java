package belvalio;

/**
 * The settings of the order windows.
 */
public class OrderSettings
{
	private final AttachedOrderSettings m_attachedOrderSettings;
	private final OrderDefaultLinks m_defaultLinks;

	public OrderSettings(Settings settings)
	{
		m_attachedOrderSettings= new AttachedOrderSettings(settings);
		m_defaultLinks= new OrderDefaultLinks(settings);
	}

	public AttachedOrderSettings getAttachedOrderSettings()
	{
		return m_attachedOrderSettings;
	}

	/** The presets saved for scopes of new orders. */
	public OrderDefaultLinks getDefaultLinks()
	{
		return m_defaultLinks;
	}
}
