/*
 * Shows a chart of an order ticket's selected contract in a separate frame. open calls the
 * constructor, which registers an IntegratedTicketContent and initializes it with this frame as
 * its provider. open then builds the chart window, adds its menu and shows the frame beside the
 * ticket window. The content pane uses BorderLayout regions: setChartPanel fills the centre,
 * setTitleBar the north, showMessage the south label and showDashboard the east. Hotkeys and
 * selection come from the ticket, and closeWindow disposes the frame only once the ticket window
 * is gone.
 */
package feature.integratedticket;

import com.ib.chart.gui.ChartTitleWindow;
import com.ib.chart.gui.DashboardPanel;
import com.ib.chart.integratedticket.IntegratedTicketWindow;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.ValueHandle;

import cybezo.data.StyledLabel;

import pelbetec.selection.SelectionProvider;

import belvalio.AbstractContent;
import belvalio.IContentProvider;
import belvalio.IntegratedTicketContent;

import ji18n.Language;

import jutils.Logger;

import trader.common.hotkey.HotkeyBinding;
import trader.permticket.PersistentOrderTicketTab;
import trader.tab.TradingTab;

/**
 * The chart of an order ticket's contract in a frame of its own, with the ticket's hotkeys, its
 * chart menu and a message line; the ticket window it was opened from is its ticket window.
 */
public class IntegratedTicketFrame extends TradingTab implements IContentProvider
{
	public static final String MESSAGE_NAME = "ticketChartMessage";

	private final PersistentOrderTicketTab ticket;
	private final Window ticketWindow;
	private final List<AbstractContent> contents = new ArrayList<AbstractContent>();
	private final JPanel chartHolder = new JPanel(new BorderLayout());
	/**
	 * A single space rather than empty text keeps the label's height while there is no message.
	 */
	private final JLabel message = new JLabel(" ");
	/**
	 * Not final: updateValue replaces it, along with the title.
	 */
	private ValueHandle valueHandle;

	private IntegratedTicketFrame(PersistentOrderTicketTab ticket, Window ticketWindow)
	{
		this.ticket = ticket;
		this.ticketWindow = ticketWindow;
		// Read before the title is set, because the title ends with this contract's symbol.
		this.valueHandle = ticket.getSelectedContract();
		setName("integratedTicket");
		setTitle(Language.get("Chart_in_ticket") + " " + valueHandle.getSymbol());
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		message.setName(MESSAGE_NAME);
		message.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		getContentPane().add(chartHolder, BorderLayout.CENTER);
		getContentPane().add(message, BorderLayout.SOUTH);
		IntegratedTicketContent content = new IntegratedTicketContent();
		// Added to the list before init, so a find during init already returns it.
		contents.add(content);
		content.init(ClientContext.getInstance(), this);
	}

	/** Opens the frame with the chart of the ticket's contract and its chart menu. */
	public static IntegratedTicketFrame open(PersistentOrderTicketTab ticket, Window ticketWindow)
	{
		IntegratedTicketFrame frame = new IntegratedTicketFrame(ticket, ticketWindow);
		// The chart window is created only after the constructor has finished, so the content and
		// the holder panels are already in place.
		IntegratedTicketWindow chartWindow = new IntegratedTicketWindow(frame);
		chartWindow.initialize();
		frame.setJMenuBar(new JMenuBar());
		// setJMenuBar must come first, because getJMenuBar returns null on a frame without a menu
		// bar.
		frame.getJMenuBar().add(chartWindow.buildMenu());
		frame.setLocationRelativeTo(ticketWindow);
		frame.setVisible(true);
		Logger.info("Ticket chart opened for " + frame.valueHandle);
		return frame;
	}

	public PersistentOrderTicketTab getTicketPanel()
	{
		return ticket;
	}

	public HotkeyBinding getHotkeys()
	{
		return ticket.getHotkeyBinding();
	}

	public SelectionProvider getSelectionProvider()
	{
		return ticket.getSelectionProvider();
	}

	/** The contract the chart shows. */
	public ValueHandle getValueHandle()
	{
		return valueHandle;
	}

	public void updateValue(ValueHandle handle)
	{
		valueHandle = handle;
		setTitle(Language.get("Chart_in_ticket") + " " + handle.getSymbol());
	}

	public IContentProvider getContents()
	{
		return this;
	}

	/**
	 * Returns the first content that is an instance of the class, or null. Only the constructor
	 * adds to the list, so the IntegratedTicketContent is the only possible match.
	 */
	public AbstractContent find(Class type)
	{
		for (AbstractContent content : contents)
		{
			if (type.isInstance(content))
				return content;
		}
		return null;
	}

	public void setChartPanel(JPanel panel)
	{
		// removeAll first, so a new chart panel replaces the old one instead of joining it. The
		// holder is then made visible.
		chartHolder.removeAll();
		chartHolder.add(panel, BorderLayout.CENTER);
		setChartShown(true);
	}

	/** The chart's title above it. */
	public void setTitleBar(ChartTitleWindow titleBar)
	{
		getContentPane().add(titleBar, BorderLayout.NORTH);
		getContentPane().revalidate();
	}

	public void setChartShown(boolean shown)
	{
		chartHolder.setVisible(shown);
		chartHolder.revalidate();
	}

	public void showMessage(StyledLabel text)
	{
		// Blank text shows as a single space. Without text or without a colour, the frame's own
		// foreground is used.
		message.setText(StyledLabel.isBlank(text) ? " " : text.getText());
		message.setForeground(text != null && text.getColor() != null ? text.getColor() : getForeground());
	}

	public void showDashboard(boolean show, DashboardPanel dashboard)
	{
		// true adds the dashboard to the east region and false removes it. Both paths relayout and
		// repaint, so the vacated space is cleared.
		if (show)
			getContentPane().add(dashboard, BorderLayout.EAST);
		else
			getContentPane().remove(dashboard);
		getContentPane().revalidate();
		getContentPane().repaint();
	}

	/** Closes the frame once the ticket window it was opened from has closed. */
	public void closeWindow()
	{
		// Does nothing while the ticket window is still displayable.
		if (!ticketWindow.isDisplayable())
		{
			Logger.info("Ticket window closed: closing the ticket chart of " + valueHandle);
			dispose();
		}
	}
}
