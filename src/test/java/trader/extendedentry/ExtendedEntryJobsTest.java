package trader.extendedentry;

import static feature.ClientFixture.find;
import static feature.ClientFixture.onEdt;
import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.Timer;
import javax.swing.event.HyperlinkEvent;

import org.junit.Rule;
import org.junit.Test;

import feature.ClientFixture;
import feature.configure.ConfigDialog;
import jattrib.attribs.OutsideRth;
import jattrib.attribs.hedging.HedgingTypeEnum;
import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.ValueHolder;
import jcolumn.attached.AttachedOrderSymbolColumn;
import jfix.FixOrderState;
import qmor.ap.AnchoredPopup;
import qmor.ap.PopupOwner;
import trader.common.ToolbarBorder;
import trader.extendedentry.attached.AttachedSettingsPanel;
import trader.extendedentry.attached.OcaSidecar;
import trader.permticket.flowline.OrderTablePanel;
import veldaren.table.sparse.SparseTable;

/** The jobs of the extended order entry, each from the program's start on an order line made by Buy on a quote row. */
public class ExtendedEntryJobsTest
{
	@Rule
	public ClientFixture fixture= new ClientFixture();

	/** The program with the extended order entry popup (health-trader mode), over the settings given. */
	private ClientContext startEntry(String... more) throws Exception
	{
		String[] settings= new String[4 + more.length];
		settings[0]= "healthTrader";
		settings[1]= "true";
		settings[2]= "order.entryPopup";
		settings[3]= "true";
		System.arraycopy(more, 0, settings, 4, more.length);
		return fixture.start(settings);
	}

	/** Buy on the quote row of the symbol; the new order line. */
	static ValueHolder buy(ClientContext context, String symbol) throws Exception
	{
		JTable quotes= context.getWorkspace().getTable();
		waitFor(() -> rowOf(quotes, symbol) >= 0 && !"".equals(quotes.getValueAt(rowOf(quotes, symbol), 2)));
		int lines= context.getOrderBook().getOrders().size();
		onEdt(() -> {
			quotes.setRowSelectionInterval(rowOf(quotes, symbol), rowOf(quotes, symbol));
			find(AbstractButton.class, "buy").doClick();
			return null;
		});
		waitFor(() -> context.getOrderBook().getOrders().size() > lines);
		return context.getOrderBook().getOrders().get(lines);
	}

	private static int rowOf(JTable table, String symbol)
	{
		for(int row= 0; row < table.getRowCount(); row++)
		{
			if(symbol.equals(String.valueOf(table.getValueAt(row, 0))))
				return row;
		}
		return -1;
	}

	/** A click on the order line's additional-parameters cell (column 3900). */
	static void clickParameters(ClientContext context, ValueHolder order)
	{
		onEdt(() -> {
			JTable lines= find(JTable.class, "orders");
			int row= -1;
			for(int r= 0; r < context.getOrderTable().getRowCount(); r++)
			{
				if(((jclient.TableRow)context.getOrderTable().getRow(r)).getOrder() == order)
					row= lines.convertRowIndexToView(r);
			}
			int column= -1;
			for(int c= 0; c < lines.getColumnCount(); c++)
			{
				if(String.valueOf(lines.getColumnModel().getColumn(c).getHeaderValue()).startsWith("Additional"))
					column= c;
			}
			Rectangle cell= lines.getCellRect(row, column, true);
			click(lines, cell.x + 4, cell.y + 4);
			return null;
		});
	}

	public static AnchoredPopup popup()
	{
		for(Window window : Window.getWindows())
		{
			if(window instanceof AnchoredPopup && window.isShowing())
				return (AnchoredPopup)window;
		}
		return null;
	}

	static <T extends Window> T window(Class<T> type)
	{
		for(Window window : Window.getWindows())
		{
			if(type.isInstance(window) && window.isShowing())
				return type.cast(window);
		}
		return null;
	}

	static <T extends Component> List<T> all(Container container, Class<T> type)
	{
		List<T> found= new ArrayList<T>();
		for(Component child : container.getComponents())
		{
			if(type.isInstance(child))
				found.add(type.cast(child));
			if(child instanceof Container)
				found.addAll(all((Container)child, type));
		}
		return found;
	}

	/** The button (or check box) of the text in the container; null if none. */
	public static AbstractButton button(Container container, String text)
	{
		for(AbstractButton button : all(container, AbstractButton.class))
		{
			if(text.equals(button.getText()))
				return button;
		}
		return null;
	}

	public static void press(Container container, String text)
	{
		onEdt(() -> {
			button(container, text).doClick();
			return null;
		});
	}

	/** A click on a table cell: pressed, released and clicked, as the mouse sends it. */
	static void click(JTable table, int x, int y)
	{
		for(int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
			table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** Clicks the item of the text drawn in a row border of the popup (the sidecar buttons), once it is drawn. */
	static void pressBorderItem(String text) throws Exception
	{
		waitFor(() -> borderItem(text) != null);
		onEdt(() -> {
			Object[] item= borderItem(text);
			JComponent host= (JComponent)item[0];
			Rectangle bounds= (Rectangle)item[1];
			host.dispatchEvent(new MouseEvent(host, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, bounds.x + 3, bounds.y + 3, 1, false,
				MouseEvent.BUTTON1));
			return null;
		});
	}

	/** The component whose border draws the item of the text, and where; null while none is drawn. */
	private static Object[] borderItem(String text)
	{
		if(popup() == null)
			return null;
		for(JComponent host : all(popup(), JComponent.class))
		{
			if(!(host.getBorder() instanceof ToolbarBorder))
				continue;
			ToolbarBorder border= (ToolbarBorder)host.getBorder();
			for(Component item : border.getItems())
			{
				Rectangle bounds= border.getItemBounds(item);
				if(text.equals(item.getName()) && bounds != null && host.isShowing())
					return new Object[] { host, bounds };
			}
		}
		return null;
	}

	/** Answers the showing question dialog with the button of the text. */
	static void answer(String text) throws Exception
	{
		waitFor(() -> dialogButton(text) != null);
		onEdt(() -> {
			dialogButton(text).doClick();
			return null;
		});
	}

	private static AbstractButton dialogButton(String text)
	{
		for(Window window : Window.getWindows())
		{
			if(window instanceof javax.swing.JDialog && window.isShowing() && !all(window, javax.swing.JOptionPane.class).isEmpty())
				return button(window, text);
		}
		return null;
	}

	/** Opens the order's extended entry popup and picks the attached-order type (Bracket, Linked or Hedge). */
	static void pickType(ClientContext context, ValueHolder order, String type) throws Exception
	{
		clickParameters(context, order);
		waitFor(() -> popup() != null && button(popup(), type) != null);
		press(popup(), type);
	}

	@Test
	public void parametersPopupHoldsTheOrdersExtraParameters() throws Exception
	{
		ClientContext context= fixture.start();
		ValueHolder order= buy(context, "AAPL");
		clickParameters(context, order);
		waitFor(() -> popup() != null && !all(popup(), PopupOwner.class).isEmpty());
		JTable parameters= onEdt(() -> all(popup(), JTable.class).get(0));
		assertNotNull(button(popup(), "Apply order type"));
		assertNotNull(button(popup(), "Apply tab settings"));
		onEdt(() -> {
			for(int c= 0; c < parameters.getColumnCount(); c++)
			{
				if("Fill outside RTH".equals(parameters.getColumnName(c)))
					parameters.setValueAt(Boolean.TRUE, 0, c);
			}
			return null;
		});
		waitFor(() -> order.getAttributes().contains(OutsideRth.INSTANCE));
		// a second click on the cell closes it
		clickParameters(context, order);
		waitFor(() -> popup() == null);
	}

	@Test
	public void popupStaysOpenWhenTheFocusReturnsToTheLinesAndClosesOnAnotherLinesClick() throws Exception
	{
		ClientContext context= fixture.start("popups.closeOthers", "true");
		ValueHolder first= buy(context, "AAPL");
		ValueHolder second= buy(context, "AAPL");
		clickParameters(context, first);
		waitFor(() -> popup() != null);
		AnchoredPopup open= popup();
		// the press on the lines moves the focus to them, before the release opens or closes; a later timer than the
		// popup's delayed close tells when that close would have come
		AtomicBoolean later= new AtomicBoolean();
		onEdt(() -> {
			KeyboardFocusManager focus= KeyboardFocusManager.getCurrentKeyboardFocusManager();
			for(PropertyChangeListener listener : focus.getPropertyChangeListeners("focusOwner"))
			{
				if(listener.getClass().getName().startsWith("qmor.ap."))
					listener.propertyChange(new PropertyChangeEvent(focus, "focusOwner", open, find(JTable.class, "orders")));
			}
			Timer timer= new Timer(500, e -> later.set(true));
			timer.setRepeats(false);
			timer.start();
			return null;
		});
		waitFor(later::get);
		assertTrue(onEdt(() -> open.isShowing()));
		// popups.closeOthers: the click on another line's cell closes the open popup
		clickParameters(context, second);
		waitFor(() -> popup() == null);
	}

	@Test
	public void entryPopupShowsFlowLineAndAlgoAndSavesOnce() throws Exception
	{
		ClientContext context= startEntry("presets.STK.algo", "VWAP");
		ValueHolder order= buy(context, "AAPL");
		clickParameters(context, order);
		waitFor(() -> popup() != null && !all(popup(), ExtendedEntryPanel2.class).isEmpty());
		AnchoredPopup first= popup();
		// the flow line of the order's parameters, and the algo's inline parameters
		assertFalse(onEdt(() -> all(first, OrderTablePanel.class).isEmpty()));
		waitFor(() -> {
			for(JLabel label : all(first, JLabel.class))
			{
				if("Algo: VWAP".equals(label.getText()))
					return true;
			}
			return false;
		});
		// a second request for the same order closes it; the next opens one again
		clickParameters(context, order);
		waitFor(() -> popup() == null);
		clickParameters(context, order);
		waitFor(() -> popup() != null && button(popup(), "Save") != null);
		assertTrue(popup() != first);
		press(popup(), "Save");
		answer("Yes");
		waitFor(() -> order.isTransmitted());
		waitFor(() -> popup() == null);
	}

	@Test
	public void bracketChildrenGoWithTheParentAndAnUntickedOneIsCancelled() throws Exception
	{
		ClientContext context= startEntry("order.attached.enabled", "true");
		ValueHolder parent= buy(context, "AAPL");
		pickType(context, parent, "Bracket");
		waitFor(() -> button(popup(), "Profit taker") != null && button(popup(), "Profit taker").isSelected()
			&& button(popup(), "Stop loss").isSelected() && parent.getGroup().getHedgeCount() == 2);
		ValueHolder profit= parent.getGroup().getChild(0).getOrderType().isStop() ? parent.getGroup().getChild(1) : parent.getGroup().getChild(0);
		ValueHolder stop= parent.getGroup().getChild(0) == profit ? parent.getGroup().getChild(1) : parent.getGroup().getChild(0);
		assertEquals(ValueHolder.SELL, profit.getSide());
		assertTrue(profit.getLimitPrice() > parent.getLimitPrice());
		assertTrue(stop.getAuxPrice() < parent.getLimitPrice());
		press(popup(), "Stop loss");
		waitFor(() -> parent.getGroup().getHedgeCount() == 1);
		press(popup(), "Save");
		waitFor(() -> parent.isTransmitted() && profit.isTransmitted() && stop.getState() == FixOrderState.C);
		// the profit taker went with the parent's group key (583)
		assertEquals(parent.getAttributes().getGroupKey(), profit.getAttributes().getGroupKey());
	}

	@Test
	public void reopenedPopupShowsEachChildOnceInTheOrderLines() throws Exception
	{
		ClientContext context= startEntry("order.attached.enabled", "true");
		ValueHolder parent= buy(context, "AAPL");
		pickType(context, parent, "Bracket");
		waitFor(() -> parent.getGroup().getHedgeCount() == 2);
		for(int open= 0; open < 2; open++)
		{
			clickParameters(context, parent);
			waitFor(() -> popup() == null);
			clickParameters(context, parent);
			waitFor(() -> popup() != null && button(popup(), "Bracket") != null);
		}
		assertEquals(3, (int)onEdt(() -> context.getOrderTable().getRowCount()));
		// the reopened popup shows the bracket's type as the active one
		assertTrue(onEdt(() -> button(popup(), "Bracket").getModel().isSelected()));
	}

	@Test
	public void linkedOrderIsAddedAndItsEditorOpensInline() throws Exception
	{
		ClientContext context= startEntry("order.attached.enabled", "true");
		ValueHolder parent= buy(context, "AAPL");
		pickType(context, parent, "Linked");
		waitFor(() -> parent.getGroup().getAttachedCount() == 1 && button(popup(), "Order entry") != null);
		ValueHolder linked= parent.getGroup().getAttached(0);
		assertEquals("AAPL", linked.getSymbol());
		assertTrue(context.getOrderBook().getOrders().contains(linked));
		// its Order entry box opens its editor under its row, in the popup; a second click closes it
		int editors= onEdt(() -> all(popup(), ExtendedEntryPanel2.class).size());
		press(popup(), "Order entry");
		waitFor(() -> all(popup(), ExtendedEntryPanel2.class).size() == editors + 1);
		press(popup(), "Order entry");
		waitFor(() -> all(popup(), ExtendedEntryPanel2.class).size() == editors);
		// so does a click on the row's parameters cell (column 3900), through the entry factory
		onEdt(() -> {
			for(OrderTablePanel line : all(popup(), OrderTablePanel.class))
			{
				if(line.getHost().getOrder() != linked)
					continue;
				JTable table= all(line, JTable.class).get(0);
				Rectangle cell= table.getCellRect(0, table.getColumnCount() - 1, true);
				click(table, cell.x + 2, cell.y + 2);
			}
			return null;
		});
		waitFor(() -> all(popup(), ExtendedEntryPanel2.class).size() > editors);
	}

	@Test
	public void linkedOrderLeftOutByPickingBracketIsNotSentWithTheParent() throws Exception
	{
		ClientContext context= startEntry("order.attached.enabled", "true");
		ValueHolder parent= buy(context, "AAPL");
		pickType(context, parent, "Linked");
		waitFor(() -> parent.getGroup().getAttachedCount() == 1);
		ValueHolder linked= parent.getGroup().getAttached(0);
		press(popup(), "Bracket");
		waitFor(() -> parent.getGroup().getAttachedCount() == 0 && parent.getGroup().getHedgeCount() == 2);
		ValueHolder profit= parent.getGroup().getHedge(0);
		ValueHolder stop= parent.getGroup().getHedge(1);
		press(popup(), "Save");
		// the bracket goes with the parent, in its transaction; the linked order stays a new line
		waitFor(() -> parent.isTransmitted() && profit.isTransmitted() && stop.isTransmitted());
		assertFalse(linked.isTransmitted());
		assertEquals(FixOrderState.N, linked.getState());
	}

	@Test
	public void deltaHedgeOfAnOptionAndItsLegStreams() throws Exception
	{
		ClientContext context= startEntry("order.attached.enabled", "true", "contracts", "IBM,IBM 202612 250 C");
		ValueHolder parent= buy(context, "IBM 202612 250 C");
		pickType(context, parent, "Hedge");
		waitFor(() -> parent.getGroup().getHedgeCount() == 1);
		ValueHolder hedge= parent.getGroup().getHedge(0);
		assertEquals("IBM", hedge.getSymbol());
		assertEquals(HedgingTypeEnum.DELTA, hedge.getAttributes().getHedgingType());
		assertEquals(ValueHolder.SELL, hedge.getSide());
		// the option's size times its multiplier (100) and its delta
		double delta= parent.getHandle().getDelta();
		assertTrue(delta > 0 && delta < 1);
		assertEquals(Math.round(parent.getQuantity() * 100 * delta), hedge.getQuantity());
		// of its row's three contract cells only the delta contract's shows one: the symbol's is blank
		waitFor(() -> "".equals(symbolCellText(hedge)));
		// the leg observer subscribes the hedge's contract, whose prices then come in
		waitFor(() -> !Double.isNaN(hedge.getHandle().getQuote(ValueHandle.BID)));
		// reopened, the popup finds the hedge among the children and does not attach it again
		int children= parent.getGroup().childCount();
		clickParameters(context, parent);
		waitFor(() -> popup() == null);
		clickParameters(context, parent);
		waitFor(() -> popup() != null && button(popup(), "Hedge") != null);
		assertEquals(children, parent.getGroup().childCount());
	}

	@Test
	public void deltaHedgeOfABoughtPutBuysTheUnderlying() throws Exception
	{
		ClientContext context= startEntry("order.attached.enabled", "true", "contracts", "IBM,IBM 202612 250 P");
		ValueHolder parent= buy(context, "IBM 202612 250 P");
		pickType(context, parent, "Hedge");
		waitFor(() -> parent.getGroup().getHedgeCount() == 1);
		assertTrue(parent.getHandle().getDelta() < 0);
		assertEquals(ValueHolder.BUY, parent.getGroup().getHedge(0).getSide());
	}

	/** The texts drawn in the symbol cell of the order's row in the popup; null without the row. */
	private static String symbolCellText(ValueHolder order)
	{
		for(OrderTablePanel line : all(popup(), OrderTablePanel.class))
		{
			if(line.getHost().getOrder() != order)
				continue;
			SparseTable table= (SparseTable)all(line, JTable.class).get(0);
			for(int c= 0; c < table.getColumnCount(); c++)
			{
				if(!(table.getSparseModel().getColumn(table.convertColumnIndexToModel(c)) instanceof AttachedOrderSymbolColumn))
					continue;
				Component cell= table.prepareRenderer(table.getCellRenderer(0, c), 0, c);
				String text= cell instanceof JLabel ? String.valueOf(((JLabel)cell).getText()) : "";
				for(JLabel label : all((Container)cell, JLabel.class))
					text+= label.getText();
				return text.replace("null", "");
			}
		}
		return null;
	}

	@Test
	public void sidecarSavesTheBracketForTheScopeAndNewOrdersGetIt() throws Exception
	{
		ClientContext context= startEntry("order.attached.enabled", "true");
		ValueHolder parent= buy(context, "AAPL");
		pickType(context, parent, "Bracket");
		waitFor(() -> parent.getGroup().getHedgeCount() == 2);
		pressBorderItem("Stop loss");
		waitFor(() -> window(AttachedSettingsPanel.class) != null);
		AttachedSettingsPanel sidecar= window(AttachedSettingsPanel.class);
		assertNotNull(popup());
		// the scope: all stock orders, or those of the underlying
		JComboBox scope= onEdt(() -> all(sidecar, JComboBox.class).get(0));
		assertEquals(2, scope.getItemCount());
		onEdt(() -> {
			scope.setSelectedIndex(1);
			return null;
		});
		press(sidecar, "Save");
		waitFor(() -> !context.getSettings().get("attached.link.STK.AAPL", "").isEmpty());
		assertEquals("", context.getSettings().get("attached.link.STK.*", ""));
		ValueHolder next= buy(context, "AAPL");
		assertTrue(next.getOrderDefault().getAttachedOrder().isAutoLimit());
		assertTrue(next.getOrderDefault().getAttachedOrder().getAutoStop().hasStops());
		assertEquals(1.0, next.getOrderDefault().getAttachedOrder().getUpperUnit().getShift(), 1e-9);
	}

	@Test
	public void ocaSidecarAppliesOnlyAChange() throws Exception
	{
		ClientContext context= startEntry("order.attached.enabled", "true");
		ValueHolder parent= buy(context, "AAPL");
		pickType(context, parent, "Linked");
		waitFor(() -> parent.getGroup().getAttachedCount() == 1);
		pressBorderItem("Take profit");
		waitFor(() -> window(OcaSidecar.class) != null);
		OcaSidecar sidecar= window(OcaSidecar.class);
		AbstractButton apply= button(sidecar, "Apply");
		assertFalse(apply.isEnabled());
		JComboBox type= onEdt(() -> all(sidecar, JComboBox.class).get(0));
		onEdt(() -> {
			type.setSelectedIndex(1);
			return null;
		});
		waitFor(() -> apply.isEnabled());
		press(sidecar, "Apply");
		waitFor(() -> parent.getAttributes().getOcaType() == jfix.OCAType.ALTERNATE);
	}

	@Test
	public void alternateOcaTypeIsSentAndReducesTheOtherOrdersOfTheGroup() throws Exception
	{
		ClientContext context= fixture.start();
		ValueHolder parent= buy(context, "AAPL");
		// a working limit of 300 far below the price, then a market order of 100 in the parent's group
		List<ValueHolder> children= onEdt(() -> {
			List<ValueHolder> made= new ArrayList<ValueHolder>();
			for(int quantity : new int[] { 300, 100 })
			{
				ValueHolder child= context.getOrderManager().createOrder(parent.getHandle(), ValueHolder.BUY);
				child.setOrderType(quantity == 300 ? jibtypes.OrderType.LIMIT : jibtypes.OrderType.MARKET);
				child.setLimitPrice(1);
				child.setQuantity(quantity);
				parent.getGroup().attach(child);
				parent.getGroup().addAttached(child);
				made.add(child);
			}
			parent.getAttributes().setOcaType(jfix.OCAType.ALTERNATE);
			JTable lines= find(JTable.class, "orders");
			lines.setRowSelectionInterval(lines.convertRowIndexToView(0), lines.convertRowIndexToView(0));
			find(AbstractButton.class, "transmit").doClick();
			return made;
		});
		// the market order's fill of 100 leaves the limit working with 200
		waitFor(() -> children.get(1).getState() == FixOrderState.DONE && String.valueOf(children.get(0).getStatusText()).contains("Reduced to 200"));
		assertEquals(FixOrderState.S, children.get(0).getState());
	}

	@Test
	public void settingsLinkSwitchesAttachedOrdersOnAndRefillsThePopup() throws Exception
	{
		ClientContext context= startEntry();
		ValueHolder parent= buy(context, "AAPL");
		clickParameters(context, parent);
		waitFor(() -> popup() != null && !all(popup(), JTextPane.class).isEmpty());
		assertEquals(0, parent.getGroup().childCount());
		onEdt(() -> {
			for(JTextPane link : all(popup(), JTextPane.class))
			{
				if("attachedSettingsLink".equals(link.getName()))
					link.fireHyperlinkUpdate(new HyperlinkEvent(link, HyperlinkEvent.EventType.ACTIVATED, null, "0"));
			}
			return null;
		});
		waitFor(() -> context.getSettings().getOrderSettings().getAttachedOrderSettings().isEnabled());
		waitFor(() -> window(ConfigDialog.class) != null && parent.getGroup().childCount() == 2);
		assertNotNull(popup());
		press(popup(), "Bracket");
		waitFor(() -> button(popup(), "Profit taker") != null && button(popup(), "Profit taker").isShowing());
	}
}
