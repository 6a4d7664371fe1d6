package feature.xmlalgo.inline;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import feature.inline.ContentPanel;
import feature.inline.InlineController;
import feature.inline.InlineModel;

import jclient.ValueHolder;

import jtable.basic.OrderTable;

import jtable.layout.TableLayout;

import obtator.trader.common.Destroyable;

/**
 * Shows the parameters of an order in rows of its content panel: "name: value". The model comes from the subclass,
 * or is the plain model of the order's algo strategy.
 */
public class InlinePanel extends JPanel implements Destroyable
{
	private final ContentPanel m_content= new ContentPanel();
	private InlineModel m_model;
	private TableLayout m_tableLayout;
	private ValueHolder m_order;

	public InlinePanel()
	{
		super(new BorderLayout());
		setOpaque(false);
		add(m_content, BorderLayout.CENTER);
	}

	/** The model the panel shows; null leaves the plain model of the order's algo strategy. */
	protected InlineModel createInlineModel()
	{
		return null;
	}

	/** The controller told of the user's changes; null for none. */
	protected InlineController getInlineController()
	{
		return null;
	}

	public void initialize()
	{
		InlineModel model= createInlineModel();
		m_model= model != null ? model : new AlgoInlineModel();
	}

	/** The layout of the table the panel sits in, whose columns it does not repeat; null for none. */
	public void setTableLayout(TableLayout layout)
	{
		m_tableLayout= layout;
	}

	public ContentPanel getContentPanel()
	{
		return m_content;
	}

	public void setOrder(ValueHolder order)
	{
		m_order= order;
		refresh();
	}

	public void refresh()
	{
		m_content.removeAll();
		if(m_model == null || ValueHolder.isNull(m_order))
			return;
		m_model.load(m_order);
		for(Map.Entry<String, String> parameter : m_model.getParameters().entrySet())
			m_content.add(new JLabel(parameter.getKey() + ": " + parameter.getValue()));
		InlineController controller= getInlineController();
		if(controller != null)
			controller.onInlineChanged(m_model);
		m_content.revalidate();
	}

	public void destroy()
	{
		m_order= null;
		m_content.removeAll();
	}

	/** The algo strategy of the order's presets. */
	private static class AlgoInlineModel extends InlineModel
	{
		@Override
		public void load(ValueHolder order)
		{
			super.load(order);
			if(order.getOrderDefault() != null)
				put("Algo", order.getOrderDefault().getAlgoStrategy());
		}
	}
}
