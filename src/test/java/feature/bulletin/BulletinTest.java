package feature.bulletin;

import static feature.ClientFixture.find;
import static feature.ClientFixture.onEdt;
import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.HyperlinkEvent;

import org.junit.Rule;
import org.junit.Test;

import belvalio.Settings;
import feature.ClientFixture;
import jclient.ClientContext;
import jfix.FixMessage;
import jfix.NewsMessage;

/** Bulletins pushed by the back-end stand-in, the bulletin window and its menu item, from the program's start. */
public class BulletinTest
{
	@Rule
	public ClientFixture fixture= new ClientFixture();

	private static JMenuItem menuItem()
	{
		return onEdt(() -> {
			JMenu menu= ClientContext.getMainFrame().getMenu("Window");
			for(int i= 0; i < menu.getItemCount(); i++)
			{
				if("Bulletin Window".equals(menu.getItem(i).getText()))
					return menu.getItem(i);
			}
			return null;
		});
	}

	@Test
	public void pushedBulletinsCountUnreadMarkExchangesUpdateTheStatusAndAcknowledgeMessages() throws Exception
	{
		ClientContext context= fixture.start();
		BulletinManager manager= context.getBulletinManager();
		fixture.backend.getBulletins().push("bulletin 1 NYSE Trading halted");
		waitFor(() -> manager.getStats().hasUnread() && "Trading halted".equals(manager.getLatest().getText()));

		fixture.backend.getBulletins().push("bulletin 2 - ARCA,NYSE/IBM");
		waitFor(() -> context.getDestinationManager().getRouter().getExchangeStates().getDead().equals(Arrays.asList("ARCA", "NYSE/IBM/*/*")));
		fixture.backend.getBulletins().push("bulletin 3 - ARCA");
		waitFor(() -> context.getDestinationManager().getRouter().getExchangeStates().getDead().equals(Arrays.asList("NYSE/IBM/*/*")));

		fixture.backend.getBulletins().push("bulletin 5 - Market data farm is OK");
		waitFor(() -> find(JLabel.class, "statusMonitor").getText().equals("Dead: NYSE/IBM/*/*  |  Market data farm is OK"));

		int id= fixture.backend.getBulletins().push("bulletin 7 - Please call the help desk");
		waitFor(() -> fixture.backend.getBulletins().isAcknowledged(id) && find(JDialog.class, "PRIMARY") != null);
	}

	@Test
	public void menuItemBlinksWhileUnreadAndOpensTheOneWindowWhoseButtonsAndLinksAct() throws Exception
	{
		ClientContext context= fixture.start();
		JMenuItem item= menuItem();
		int first= fixture.backend.getBulletins().push("bulletin 1 NYSE First");
		fixture.backend.getBulletins().push("bulletin 1 NYSE See <a href=\"#" + first + "\">the first</a>");
		waitFor(() -> item.isOpaque() && Color.RED.equals(item.getBackground()));

		onEdt(() -> { item.doClick(); return null; });
		waitFor(() -> find(BulletinFrame.class, null) != null && !item.isOpaque());
		assertFalse(context.getBulletinManager().getStats().hasUnread());
		onEdt(() -> { item.doClick(); return null; });
		assertEquals(1, Arrays.stream(java.awt.Window.getWindows()).filter(w -> w instanceof BulletinFrame && w.isShowing()).count());

		JList<?> list= find(JList.class, "bulletins");
		waitFor(() -> list.getModel().getSize() == 2 && list.getSelectedIndex() == 0);
		onEdt(() -> { find(JButton.class, "clear").doClick(); return null; });
		assertEquals(0, list.getModel().getSize());
		onEdt(() -> { find(JButton.class, "refresh").doClick(); return null; });
		waitFor(() -> list.getModel().getSize() == 2 && list.getSelectedIndex() == 0);

		JEditorPane text= find(JEditorPane.class, "bulletinText");
		onEdt(() -> { text.fireHyperlinkUpdate(new HyperlinkEvent(text, HyperlinkEvent.EventType.ACTIVATED, null, "#" + first)); return null; });
		waitFor(() -> list.getSelectedIndex() == 1);

		onEdt(() -> { find(JCheckBox.class, "flash").doClick(); return null; });
		assertFalse(context.isBulletinFlashEnabled());
		fixture.backend.getBulletins().push("bulletin 1 NYSE Third");
		waitFor(() -> list.getModel().getSize() == 3 && context.getBulletinManager().getStats().hasUnread());
		assertFalse(item.isOpaque());
	}

	private static NewsMessage news(int kind, String text, int id)
	{
		return new NewsMessage(new FixMessage("35=B\u000161=" + kind + "\u0001" + (text != null ? "148=" + text + "\u0001" : "") + (id > 0 ? "1472=" + id + "\u0001" : "")));
	}

	@Test
	public void queueWaitsForTheStartAndDropsDuplicatesAndEmptyTexts() throws Exception
	{
		File file= File.createTempFile("client", ".properties");
		file.deleteOnExit();
		ClientContext context= new ClientContext(new Settings(file));
		BulletinManager manager= context.getBulletinManager();
		manager.enqueue(news(1, "Before the start", 7));
		manager.enqueue(news(1, "Same id", 7));
		manager.enqueue(news(1, "", 8));
		assertTrue(manager.getBulletins().isEmpty());
		assertFalse(manager.getStats().hasUnread());

		context.getInitNotifier().fireInitDone();
		assertEquals(1, manager.getBulletins().size());
		assertTrue(manager.getStats().hasUnread());
		manager.enqueue(news(1, "Again", 7));
		manager.enqueue(news(1, "No id", 0));
		manager.enqueue(news(1, "No id", 0));
		manager.enqueue(news(1, null, 9));
		assertEquals(3, manager.getBulletins().size());

		manager.enqueue(news(2, "NYSE/IBM/STK,ARCA", 10));
		assertEquals(Arrays.asList("NYSE/IBM/STK/*", "ARCA"), context.getDestinationManager().getRouter().getExchangeStates().getDead());
		manager.enqueue(news(3, "NYSE/IBM/STK", 11));
		assertEquals(Arrays.asList("ARCA"), context.getDestinationManager().getRouter().getExchangeStates().getDead());
	}
}
