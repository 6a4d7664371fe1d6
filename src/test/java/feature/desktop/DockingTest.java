/*
 * Starts the client through the fixture, opens the bulletin window from the Window menu and drives
 * it between floating and docked inside the main window's desktop pane. The tests cover the
 * title-bar buttons, a drop onto the pane, layout saving across a restart and size clamping. The
 * helpers locate the pane, the showing tool window, the first task bar entry and header buttons by
 * component name. Every Swing call goes through onEdt, and each asynchronous change is awaited
 * with waitFor before the next step.
 */
package feature.desktop;

import static feature.ClientFixture.onEdt;
import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

import belvalio.WindowConfigurationMap;
import feature.ClientFixture;
import jclient.ClientContext;

/** Tool windows (the bulletin window) docking into the main window's desktop, from the program's start. */
public class DockingTest
{
	@Rule
	public ClientFixture fixture= new ClientFixture();

	private static DesktopPane pane()
	{
		// The desktop panel belongs to the main frame's desktop manager.
		return ClientContext.getMainFrame().getDesktopManager().getDesktopPanel();
	}

	/** Opens the bulletin window from the Window menu. */
	private static DockableWindow openToolWindow() throws Exception
	{
		onEdt(() -> {
			JMenu menu= ClientContext.getMainFrame().getMenu("Window");
			for(int i= 0; i < menu.getItemCount(); i++)
			{
				// Items are matched by their visible text, and every match is clicked.
				if("Bulletin Window".equals(menu.getItem(i).getText()))
					menu.getItem(i).doClick();
			}
			return null;
		});
		// The window appears after the click has been handled, so the test polls for it.
		waitFor(() -> toolWindow() != null);
		return toolWindow();
	}

	private static DockableWindow toolWindow()
	{
		for(Window window : Window.getWindows())
		{
			// A docked window counts too: it is hidden while its internal frame shows, which
			// isFrameShown reports.
			if(window instanceof DockableWindow && (window.isShowing() || ((DockableWindow)window).isFrameShown()))
				return (DockableWindow)window;
		}
		return null;
	}

	private static JToggleButton taskBarButton()
	{
		// Returns the first child of the task bar's second component, or null when there is no
		// entry.
		for(Component c : ((java.awt.Container)pane().getTaskBar().getComponent(1)).getComponents())
			return (JToggleButton)c;
		return null;
	}

	private static void click(DesktopInternalFrame frame, String button)
	{
		onEdt(() -> {
			// Header buttons are nested one container deep and found by component name, such as
			// "undock" or "close".
			for(Component c : ((JtsDragFriendlyFrameUI)frame.getUI()).getHeaderPanel().getComponents())
			{
				if(c instanceof java.awt.Container)
				{
					for(Component b : ((java.awt.Container)c).getComponents())
					{
						if(button.equals(b.getName()))
							((JButton)b).doClick();
					}
				}
			}
			return null;
		});
	}

	@Test
	public void showAsFrameDocksWithTaskBarEntryMaximizesUndocksAndCloses() throws Exception
	{
		fixture.start();
		DockableWindow window= openToolWindow();
		onEdt(() -> { window.showAsFrame(false); return null; });
		// Docking hides the floating window and shows its internal frame instead.
		waitFor(() -> window.isFrameShown() && window.getFrame().isShowing() && !window.isVisible());
		DesktopInternalFrame frame= window.getFrame();
		assertTrue(SwingUtilities.isDescendingFrom(frame, pane()));
		// The task bar entry is labelled "Bulletins".
		waitFor(() -> taskBarButton() != null && "Bulletins".equals(taskBarButton().getText()));

		onEdt(() -> { frame.setMaximum(true); return null; });
		// Maximized bounds leave a 20-pixel margin on every side of the pane.
		waitFor(() -> frame.isMaximum() && frame.getBounds().equals(new Rectangle(20, 20, pane().getWidth() - 40, pane().getHeight() - 40)));
		onEdt(() -> { frame.setMaximum(false); return null; });
		// Restoring brings the width back below the maximized width.
		waitFor(() -> !frame.isMaximum() && frame.getWidth() < pane().getWidth() - 40);

		click(frame, "undock");
		// Undocking shows the floating window again and removes both the task bar entry and the
		// internal frame.
		waitFor(() -> window.isShowing() && !window.isFrameShown() && taskBarButton() == null);
		assertEquals(0, pane().getAllFrames().length);

		onEdt(() -> { window.showAsFrame(false); return null; });
		waitFor(() -> window.isFrameShown() && window.getFrame().isShowing());
		click(window.getFrame(), "close");
		// Closing from the header disposes the window and leaves no frames in the pane.
		waitFor(() -> !window.isDisplayable() && pane().getAllFrames().length == 0);
	}

	@Test
	public void windowDraggedOntoTheDesktopDocksWhereItWasDropped() throws Exception
	{
		fixture.start();
		DockableWindow window= openToolWindow();
		onEdt(() -> {
			Point p= new Point(30, 10);
			// Pane point (30, 10) is converted to screen coordinates so the floating window lands
			// over the pane.
			SwingUtilities.convertPointToScreen(p, pane());
			window.setBounds(p.x, p.y, 300, 120);
			return null;
		});
		// Moving over the pane raises a drop highlight, which must exist before the release docks
		// the window.
		waitFor(() -> pane().getLayoutHelper().getHighlight() != null);
		Point dropped= onEdt(() -> {
			Point p= window.getLocation();
			SwingUtilities.convertPointFromScreen(p, pane());
			Component content= window.getContentPane();
			// A button-1 release on the content ends the drag and docks the window at its current
			// place.
			content.dispatchEvent(new MouseEvent(content, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			return p;
		});
		waitFor(() -> window.isFrameShown() && window.getFrame().isShowing() && !window.isVisible());
		// The frame keeps the drop location in pane coordinates and the 300x120 size.
		waitFor(() -> window.getFrame().getBounds().equals(new Rectangle(dropped, new java.awt.Dimension(300, 120))));
	}

	@Test
	public void dockedBoundsAreSavedInTheLayoutAndDockedAgainAtTheNextStart() throws Exception
	{
		fixture.start();
		DockableWindow window= openToolWindow();
		onEdt(() -> {
			Point p= new Point(40, 10);
			SwingUtilities.convertPointToScreen(p, pane());
			window.setBounds(p.x, p.y, 300, 200);
			window.showAsFrame(false);
			return null;
		});
		waitFor(() -> window.isFrameShown() && window.getFrame().isShowing());
		Rectangle docked= onEdt(() -> new Rectangle(window.getFrame().getLocationOnScreen(), window.getFrame().getSize()));
		// join waits for the save before the settings file is read.
		onEdt(() -> ClientContext.getMainFrame().saveSettings()).join();
		Properties saved= new Properties();
		try(FileInputStream in= new FileInputStream(fixture.settingsFile))
		{
			saved.load(in);
		}
		// The docked layout is stored under the key layout.BulletinFrame.
		assertNotNull(saved.getProperty("layout.BulletinFrame"));

		onEdt(() -> { ClientContext.getMainFrame().dispose(); window.dispose(); return null; });
		// Both old windows are disposed first so the restarted client creates its own.
		ClientContext next= fixture.restart();
		Rectangle expected= WindowConfigurationMap.getSavedBounds(next.getSettings(), "BulletinFrame");
		waitFor(() -> toolWindow() != null && toolWindow().isFrameShown() && toolWindow().getFrame().isShowing());
		DesktopInternalFrame frame= toolWindow().getFrame();
		// After the restart the frame returns to the same screen bounds it had before saving.
		waitFor(() -> new Rectangle(frame.getLocationOnScreen(), frame.getSize()).equals(docked));
		assertEquals(docked.getSize(), expected.getSize());
	}

	@Test
	public void clampsKeepTheFrameWithinItsLimitsWithTheOppositeEdgeFixed() throws Exception
	{
		fixture.start();
		DockableWindow window= openToolWindow();
		onEdt(() -> { window.showAsFrame(false); return null; });
		waitFor(() -> window.isFrameShown());
		DesktopInternalFrame f= window.getFrame();
		onEdt(() -> {
			Rectangle start= new Rectangle(100, 100, 300, 200);
			// A 300x200 frame is within its limits, so both clamps return it unchanged.
			assertEquals(ResizeEnum.ALLOW_BOTH, f.getResizeMode(start));
			assertEquals(start, f.clampHeight(start, start));
			assertEquals(start, f.clampWidth(start, start));

			Rectangle tiny= new Rectangle(150, 170, 1, 1);
			// A 1x1 rectangle is below the limits, so no resize is allowed.
			assertEquals(ResizeEnum.NONE, f.getResizeMode(tiny));
			Rectangle byTop= f.clampHeight(start, tiny);
			assertEquals(200, byTop.height);
			// Clamping from the top keeps the bottom edge fixed: y = 171 - 200 = -29.
			assertEquals(tiny.y + tiny.height - 200, byTop.y);
			Rectangle byLeft= f.clampWidth(start, tiny);
			assertEquals(300, byLeft.width);
			// Clamping from the left keeps the right edge fixed: x = 151 - 300 = -149.
			assertEquals(tiny.x + tiny.width - 300, byLeft.x);
			Rectangle byRight= f.clampWidth(start, new Rectangle(100, 100, 1, 200));
			// Shrinking from the right keeps the left edge at x = 100.
			assertEquals(100, byRight.x);

			Rectangle none= new Rectangle(0, 0, 0, 0);
			// Clamping a zero rectangle in both directions gives exactly the minimum size.
			Rectangle smallest= f.clampWidth(none, f.clampHeight(none, new Rectangle(0, 0, 1, 1)));
			assertEquals(f.getMinimumSize(), smallest.getSize());
			return null;
		});
	}
}
