package pelbetec.privatehk;

import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

import feature.ClientFixture;
import jclient.ClientContext;

/** The private hotkey from the start: the console, its gate, the modal dialog, and an injected secdef run from the list. */
public class SimulationConsoleTest
{
	@Rule
	public ClientFixture fixture= new ClientFixture();

	private void start(String... keyValues) throws Exception
	{
		String[] settings= Arrays.copyOf(keyValues, keyValues.length + 2);
		settings[keyValues.length]= "contracts";
		settings[keyValues.length + 1]= "AAPL";
		fixture.start(settings);
		// the hooks run at the end of the start, after the quote monitor has its rows
		waitFor(() -> ClientContext.getInstance().getWorkspace().getTable().getRowCount() == 1);
	}

	/** Clicks into the window and types the private hotkey, as the user does. */
	private static void pressHotkey(final Window target) throws Exception
	{
		Robot robot= new Robot();
		java.awt.Point at= target.getLocationOnScreen();
		robot.mouseMove(at.x + target.getWidth() / 2, at.y + target.getHeight() / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		waitFor(target::isFocused);
		for(int key : new int[] { KeyEvent.VK_CONTROL, KeyEvent.VK_ALT, KeyEvent.VK_SHIFT, KeyEvent.VK_P })
			robot.keyPress(key);
		for(int key : new int[] { KeyEvent.VK_P, KeyEvent.VK_SHIFT, KeyEvent.VK_ALT, KeyEvent.VK_CONTROL })
			robot.keyRelease(key);
		robot.waitForIdle();
	}

	private static <T extends Window> T find(Class<T> type)
	{
		for(Window window : Window.getWindows())
		{
			if(type.isInstance(window) && window.isShowing())
				return type.cast(window);
		}
		return null;
	}

	private static <T> T component(Component root, Class<T> type)
	{
		if(type.isInstance(root))
			return type.cast(root);
		if(root instanceof java.awt.Container)
		{
			for(Component child : ((java.awt.Container) root).getComponents())
			{
				T found= component(child, type);
				if(found != null)
					return found;
			}
		}
		return null;
	}

	static Component named(Component root, String name)
	{
		if(name.equals(root.getName()))
			return root;
		if(root instanceof java.awt.Container)
		{
			for(Component child : ((java.awt.Container) root).getComponents())
			{
				Component found= named(child, name);
				if(found != null)
					return found;
			}
		}
		return null;
	}

	private static JOptionPane message()
	{
		for(Window window : Window.getWindows())
		{
			if(window instanceof JDialog && window.isShowing() && component(window, JOptionPane.class) != null)
				return component(window, JOptionPane.class);
		}
		return null;
	}

	@Test
	public void hotkeyOpensTheConsoleListingEveryActionAndRunsAnInjectedSecdefToItsHandler() throws Exception
	{
		start("hotkeys.private", "true");
		pressHotkey(ClientContext.getMainFrame());
		waitFor(() -> find(SimulationWindow.class) != null);
		SimulationWindow window= find(SimulationWindow.class);
		JList list= component(window.getContentPane(), JList.class);
		assertEquals(160, list.getModel().getSize());
		int secdef= -1;
		for(int i= 0; i < list.getModel().getSize(); i++)
		{
			if(list.getModel().getElementAt(i) instanceof SimulationMgr$13)
				secdef= i;
		}
		final int index= secdef;
		SwingUtilities.invokeLater(() -> {
			list.setSelectedIndex(index);
			component(window.getContentPane(), JTextField.class).setText("35=y\u0001320=FAKE7\u00016008=4242\u000155=TEST\u0001167=STK\u0001207=SMART\u000115=USD\u0001969=0.01");
			((JButton) ((java.awt.Container) component(window.getContentPane(), JTextField.class).getParent()).getComponent(2)).doClick();
		});
		waitFor(() -> message() != null);
		assertEquals("SecDef received: TEST STK conid 4242", message().getMessage());
		assertEquals(4242, ClientContext.getInstance().getContracts().getHandleCache().get(4242).getConid());
	}

	@Test
	public void underAModalDialogTheHotkeyOpensTheModalConsole() throws Exception
	{
		start("hotkeys.private", "true");
		final JDialog[] modal= new JDialog[1];
		SwingUtilities.invokeLater(() -> {
			modal[0]= new JDialog(ClientContext.getMainFrame(), "Modal", true);
			modal[0].setSize(200, 100);
			modal[0].setVisible(true);
		});
		waitFor(() -> modal[0] != null && modal[0].isShowing());
		pressHotkey(modal[0]);
		waitFor(() -> find(ModalSimulationDialog.class) != null);
		assertEquals(modal[0], find(ModalSimulationDialog.class).getOwner());
		assertNull(find(SimulationWindow.class));
	}

	@Test
	public void whenRestrictedTheHotkeyOpensNothing() throws Exception
	{
		start("restricted", "true", "hotkeys.private", "true");
		pressHotkey(ClientContext.getMainFrame());
		SwingUtilities.invokeAndWait(() -> { });
		assertNull(find(SimulationWindow.class));
	}

	@Test
	public void withoutPrivateHotkeysTheHotkeyOpensNothing() throws Exception
	{
		start();
		pressHotkey(ClientContext.getMainFrame());
		SwingUtilities.invokeAndWait(() -> { });
		assertNull(find(SimulationWindow.class));
	}
}
