/*
 * Builds the Swing actions for chart commands in two forms. The panel constructor makes
 * PanelActions with hotkeys and collects them in menu order, with null separators, and most of
 * them also in a toolbar list; createMenu and createToolbar turn those lists into a menu and a
 * wrapping toolbar. The handler constructor instead makes plain actions for a host's own menu,
 * which are reached through position-named getters and two MenuFactory submenus and recorded so
 * that release can disable them. Each constructor leaves the other's lists empty, so a
 * handler-built set yields an empty menu and toolbar, and release disables nothing in a
 * panel-built set.
 */
package com.ib.chart.action;

import com.ib.chart.gui.AbstractChartPanel;
import com.ib.chart.gui.ChartActionHandler;
import com.ib.indicators.IndicatorLibrary;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import pelbetec.selection.HotkeySelection;

import solleza.indicator.IndicatorUtil;

import ji18n.Language;

import veldaren.TwsMenu;

/**
 * The commands of a chart window, each acting on its chart panel.
 */
public class ChartActions
{
	/**
	 * Set by both constructors; resetZoomAction and editAction are null in the handler form, so
	 * their getters return null there.
	 */
	private final Action zoomInAction;
	private final Action zoomOutAction;
	private final Action resetZoomAction;
	private final Action editAction;
	/** The menu's commands in order, null for a separator. */
	private final List<Action> commands = new ArrayList<Action>();
	/**
	 * Commands shown as toolbar buttons, in menu order and without separators; zoom in, zoom out,
	 * edit and add indicator are left out, and reset zoom is in neither list.
	 */
	private final List<Action> toolbarCommands = new ArrayList<Action>();
	/** The commands of a chart host's own menu, all of them, and by their places in the menu. */
	private final List<Action> hostCommands = new ArrayList<Action>();
	/**
	 * This field and those below are assigned only by the handler constructor and stay null in a
	 * panel-built set.
	 */
	private Action topAction;
	private Action topToggleAction;
	private MenuFactory chartMenuFactory;
	private Action chartMenuNextAction;
	private Action chartMenuLastAction;
	private MenuFactory settingsMenuFactory;
	private Action settingsMenuNextAction;
	private Action settingsMenuLastAction;
	private Action middleAction;
	private Action upperPairEndAction;
	private Action centerAction;
	private Action lowerPairStartAction;
	private Action lowerPairEndAction;
	private Action trioStartAction;
	private Action trioMiddleAction;
	private Action trioToggleAction;
	private Action nearEndAction;
	private Action bottomAction;

	/**
	 * The commands of a chart host's own menu, such as the chart in an order ticket: top the refresh and the dashboard
	 * switch, the chart's type and space, its parameters and the go-to commands, then zoom, Fibonacci and arrow, undo and
	 * redo, the markers and the crosshair, and last the layout and the settings reloaded. It has no reset zoom and no edit.
	 */
	public ChartActions(final ChartActionHandler handler)
	{
		zoomInAction = hostCommand("Chart_zoom_in", handler::onZoomIn);
		zoomOutAction = hostCommand("Chart_zoom_out", handler::onZoomOut);
		resetZoomAction = null;
		editAction = null;
		topAction = hostCommand("Chart_refresh", handler::onRefresh);
		topToggleAction = hostCommand("Chart_dashboard", handler::onOpenDashboard);
		// The selected state starts from the handler's config, so toMenuItem gives a check box
		// that shows whether the dashboard is visible.
		topToggleAction.putValue(Action.SELECTED_KEY, handler.getConfig().isDashboardVisible());
		chartMenuFactory = new MenuFactory("Chart_type_menu", hostCommand("Chart_bars_line", handler::onToggleBarType),
				hostCommand("Chart_volume", handler::onShowHideVolume));
		chartMenuNextAction = hostCommand("Chart_add_space", handler::onAddHorizontalSpace);
		chartMenuLastAction = hostCommand("Chart_remove_space", handler::onRemoveHorizontalSpace);
		settingsMenuFactory = new MenuFactory("Chart_settings_menu", hostCommand("Chart_parameters", handler::onPrimaryChartParameters),
				hostCommand("Chart_host_settings", handler::onConfigure));
		settingsMenuNextAction = hostCommand("Chart_go_to", handler::onGoTo);
		settingsMenuLastAction = hostCommand("Chart_go_to_now", handler::onGoToNow);
		middleAction = hostCommand("Chart_fibonacci", handler::onAddFibonacciLine);
		// The same object as zoomOutAction; getUpperPairStartAction returns zoomInAction, so this
		// pair is zoom in then zoom out.
		upperPairEndAction = zoomOutAction;
		centerAction = hostCommand("Chart_arrow", handler::onAddArrow);
		lowerPairStartAction = hostCommand("Chart_undo", handler::onUndo);
		lowerPairEndAction = hostCommand("Chart_redo", handler::onRedo);
		trioStartAction = hostCommand("Chart_remove_marker", handler::onRemoveMarker);
		trioMiddleAction = hostCommand("Chart_remove_all_markers", handler::onRemoveAllMarker);
		trioToggleAction = hostCommand("Chart_crosshair", handler::onToggleCrosshair);
		// A false value still makes toMenuItem choose a check box, since it only tests that the
		// value is not null.
		trioToggleAction.putValue(Action.SELECTED_KEY, false);
		nearEndAction = hostCommand("Chart_reload_layout", handler::reloadLayout);
		bottomAction = hostCommand("Chart_reload_settings", handler::reloadSettings);
	}

	/**
	 * The label is the localized text of the key; the key itself becomes the action command, so
	 * listeners can tell which command fired.
	 */
	private Action hostCommand(String key, final Runnable command)
	{
		Action action = new AbstractAction(Language.get(key))
		{
			public void actionPerformed(ActionEvent e)
			{
				command.run();
			}
		};
		action.putValue(Action.ACTION_COMMAND_KEY, key);
		// Every action made here is recorded, including the submenu entries, so release reaches
		// them all.
		hostCommands.add(action);
		return action;
	}

	/** A menu item for the action; a check box for an action that is on or off. */
	public static JMenuItem toMenuItem(Action action)
	{
		return action.getValue(Action.SELECTED_KEY) != null ? new JCheckBoxMenuItem(action) : new JMenuItem(action);
	}

	/** The host is gone: its commands no longer act. */
	public void release()
	{
		// Reaches only actions made by hostCommand, so it has no effect on a set built by the
		// panel constructor.
		for (Action action : hostCommands)
			action.setEnabled(false);
	}

	public Action getTopAction()
	{
		return topAction;
	}

	public Action getTopToggleAction()
	{
		return topToggleAction;
	}

	public MenuFactory getChartMenuFactory()
	{
		return chartMenuFactory;
	}

	public Action getChartMenuNextAction()
	{
		return chartMenuNextAction;
	}

	public Action getChartMenuLastAction()
	{
		return chartMenuLastAction;
	}

	public MenuFactory getSettingsMenuFactory()
	{
		return settingsMenuFactory;
	}

	public Action getSettingsMenuNextAction()
	{
		return settingsMenuNextAction;
	}

	public Action getSettingsMenuLastAction()
	{
		return settingsMenuLastAction;
	}

	public Action getMiddleAction()
	{
		return middleAction;
	}

	public Action getUpperPairStartAction()
	{
		return zoomInAction;
	}

	public Action getUpperPairEndAction()
	{
		return upperPairEndAction;
	}

	public Action getCenterAction()
	{
		return centerAction;
	}

	public Action getLowerPairStartAction()
	{
		return lowerPairStartAction;
	}

	public Action getLowerPairEndAction()
	{
		return lowerPairEndAction;
	}

	public Action getTrioStartAction()
	{
		return trioStartAction;
	}

	public Action getTrioMiddleAction()
	{
		return trioMiddleAction;
	}

	public Action getTrioToggleAction()
	{
		return trioToggleAction;
	}

	public Action getNearEndAction()
	{
		return nearEndAction;
	}

	public Action getBottomAction()
	{
		return bottomAction;
	}

	/** Makes a submenu of a host's menu with its commands. */
	public static class MenuFactory
	{
		private final String key;
		private final Action[] actions;

		/**
		 * Holds the same action objects as the getters, so enabling or disabling one shows in
		 * every menu made from it.
		 */
		MenuFactory(String key, Action... actions)
		{
			this.key = key;
			this.actions = actions;
		}

		/**
		 * Each call makes a new menu, titled by the key, with the actions in the order they were
		 * given.
		 */
		public TwsMenu createMenu()
		{
			TwsMenu menu = new TwsMenu(key);
			for (Action action : actions)
				menu.add(action);
			return menu;
		}
	}

	/**
	 * The order of calls below is both the menu order and the toolbar order, and each null added
	 * to commands becomes a menu separator.
	 */
	public ChartActions(AbstractChartPanel panel)
	{
		zoomInAction = new PanelAction("Zoom in", panel, AbstractChartPanel::onZoomIn);
		zoomOutAction = new PanelAction("Zoom out", panel, AbstractChartPanel::onZoomOut);
		resetZoomAction = new PanelAction("Reset zoom", panel, p -> p.getChartPainter().resetView());
		editAction = new PanelAction("Edit", panel, AbstractChartPanel::onEdit);
		// Extended modifier masks, as KeyStroke.getKeyStroke(int, int) takes them; 0 means no
		// modifier, as for F5 and Delete.
		final int ctrl = InputEvent.CTRL_DOWN_MASK;
		final int shift = InputEvent.SHIFT_DOWN_MASK;
		command("Chart_refresh", KeyEvent.VK_F5, 0, panel, AbstractChartPanel::onRefresh, true);
		command("Chart_go_to", KeyEvent.VK_G, ctrl, panel, AbstractChartPanel::onGoTo, true);
		command("Chart_go_to_now", KeyEvent.VK_N, ctrl, panel, AbstractChartPanel::onGoToNow, true);
		commands.add(null);
		// These get hotkeys and menu places through add, but no toolbar buttons.
		add(zoomInAction, KeyEvent.VK_I, ctrl);
		add(zoomOutAction, KeyEvent.VK_O, ctrl);
		command("Chart_cycle_bar_size", KeyEvent.VK_B, ctrl, panel, AbstractChartPanel::onChangeBarSize, true);
		command("Chart_bars_line", KeyEvent.VK_L, ctrl, panel, AbstractChartPanel::onToggleBarType, true);
		command("Chart_volume", KeyEvent.VK_U, ctrl, panel, AbstractChartPanel::onShowHideVolume, true);
		command("Chart_add_space", KeyEvent.VK_CLOSE_BRACKET, ctrl, panel, AbstractChartPanel::onAddHorizontalSpace, true);
		command("Chart_remove_space", KeyEvent.VK_OPEN_BRACKET, ctrl, panel, AbstractChartPanel::onRemoveHorizontalSpace, true);
		command("Chart_inflate_bars", KeyEvent.VK_I, ctrl | shift, panel, AbstractChartPanel::onInflateBar, true);
		command("Chart_deflate_bars", KeyEvent.VK_D, ctrl | shift, panel, AbstractChartPanel::onDeflateBar, true);
		commands.add(null);
		command("Chart_crosshair", KeyEvent.VK_X, ctrl, panel, AbstractChartPanel::onToggleCrosshair, true);
		command("Chart_horizontal_marker", KeyEvent.VK_H, ctrl | shift, panel, AbstractChartPanel::onAddHorizontalMarker, true);
		command("Chart_vertical_marker", KeyEvent.VK_V, ctrl | shift, panel, AbstractChartPanel::onAddVerticalMarker, true);
		command("Chart_remove_marker", KeyEvent.VK_DELETE, 0, panel, AbstractChartPanel::onRemoveMarker, true);
		command("Chart_remove_all_markers", KeyEvent.VK_DELETE, ctrl, panel, AbstractChartPanel::onRemoveAllMarker, true);
		command("Chart_remove_text", KeyEvent.VK_T, ctrl | shift, panel, AbstractChartPanel::onRemoveAllText, true);
		command("Chart_clear_annotations", KeyEvent.VK_C, ctrl | shift, panel, AbstractChartPanel::onClearAllAnnotation, true);
		command("Chart_fibonacci", KeyEvent.VK_F, ctrl, panel, AbstractChartPanel::onAddFibonacciLine, true);
		add(editAction, KeyEvent.VK_E, ctrl);
		commands.add(null);
		// Selects the whole shown time range, with the bounds cut to long; while nothing is
		// plotted, both bounds are Long.MAX_VALUE, as ChartPainter returns them.
		command("Chart_range_details", KeyEvent.VK_D, ctrl, panel, p -> p.getChartPainter().selectRange((long) p.getChartPainter().getStartValue(),
				(long) p.getChartPainter().getEndValue(), HotkeySelection.HOTKEY), true);
		command("Chart_save_image", KeyEvent.VK_S, ctrl, panel, AbstractChartPanel::onSaveImage, true);
		command("Chart_print", KeyEvent.VK_P, ctrl, panel, AbstractChartPanel::onPrint, true);
		commands.add(null);
		command("Chart_parameters", KeyEvent.VK_P, ctrl | shift, panel, AbstractChartPanel::onPrimaryChartParameters, true);
		// Adds the library's first indicator descriptor; it is the only command built here that is
		// left off the toolbar.
		command("Chart_add_indicator", KeyEvent.VK_A, ctrl | shift, panel,
				p -> p.addIndicator(new IndicatorUtil(IndicatorLibrary.DESCRIPTORS.getDescriptors()[0].getClassName())), false);
		command("Chart_compare_index", KeyEvent.VK_K, ctrl | shift, panel, AbstractChartPanel::onCompareToIndex, true);
		command("Chart_add_subchart", KeyEvent.VK_N, ctrl | shift, panel, AbstractChartPanel::onAddAnotherChart, true);
	}

	/**
	 * Puts the command in the menu with its hotkey, and also in the toolbar when onToolbar is
	 * true.
	 */
	private void command(String key, int keyCode, int modifiers, AbstractChartPanel panel, Consumer<AbstractChartPanel> command, boolean onToolbar)
	{
		Action action = new PanelAction(Language.get(key), panel, command);
		add(action, keyCode, modifiers);
		if (onToolbar)
			toolbarCommands.add(action);
	}

	/** A command of the menu, with its hotkey. */
	private void add(Action action, int keyCode, int modifiers)
	{
		// The accelerator is shown in the command's menu item and fires the action through that
		// item.
		action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(keyCode, modifiers));
		commands.add(action);
	}

	/** The window's menu of all commands; their hotkeys work while the window has the focus. */
	public JMenu createMenu()
	{
		JMenu menu = new JMenu(Language.get("Chart_commands"));
		for (Action action : commands)
		{
			if (action == null)
				menu.addSeparator();
			else
				menu.add(action);
		}
		return menu;
	}

	/** The buttons of the most used commands. */
	public JToolBar createToolbar()
	{
		JToolBar toolbar = new JToolBar()
		{
			/** The buttons wrap into more rows when the window is narrower than they are. */
			@Override
			public Dimension getPreferredSize()
			{
				// The size the toolbar would want as a single row.
				Dimension one = super.getPreferredSize();
				// Width is 0 without a parent or before the parent is laid out; wrapping is then
				// skipped, and rows stays 1.
				int width = getParent() == null ? 0 : getParent().getWidth();
				int rows = 1;
				int x = 0;
				for (Component button : getComponents())
				{
					x += button.getPreferredSize().width;
					// With width 200 and four buttons 80 wide, x reaches 240 at the third, so rows
					// becomes 2 and x restarts at 80, then 160: two rows. The x greater than
					// button width test keeps a first button wider than the window from opening an
					// extra row.
					if (width > 0 && x > width && x > button.getPreferredSize().width)
					{
						rows++;
						x = button.getPreferredSize().width;
					}
				}
				// The width never exceeds the parent's width, with 1 as its floor when there is no
				// parent, and the height is one row height for each row, so the BorderLayout
				// leaves room for every row.
				return new Dimension(Math.min(one.width, Math.max(width, 1)), rows * one.height);
			}
		};
		// A left-aligned FlowLayout with no gaps replaces the toolbar's own layout, so the buttons
		// wrap into the rows counted above.
		toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		toolbar.setFloatable(false);
		for (Action action : toolbarCommands)
		{
			// JToolBar.add(Action) makes a button bound to the action, so its enabled state
			// follows the action; the margins are narrowed.
			JButton button = toolbar.add(action);
			button.setMargin(new Insets(1, 3, 1, 3));
		}
		return toolbar;
	}

	public Action getZoomInAction()
	{
		return zoomInAction;
	}

	public Action getZoomOutAction()
	{
		return zoomOutAction;
	}

	public Action getResetZoomAction()
	{
		return resetZoomAction;
	}

	public Action getEditAction()
	{
		return editAction;
	}

	/**
	 * Bound to the panel it was made for, but it runs on the host's chart on show.
	 */
	private static class PanelAction extends AbstractAction
	{
		private final AbstractChartPanel panel;
		private final Consumer<AbstractChartPanel> command;

		PanelAction(String name, AbstractChartPanel panel, Consumer<AbstractChartPanel> command)
		{
			super(name);
			this.panel = panel;
			this.command = command;
		}

		/** A window with subcharts acts on the chart on show. */
		public void actionPerformed(ActionEvent e)
		{
			// When the host has no chart on show, the command falls back to the panel the action
			// was made for.
			AbstractChartPanel active = panel.getChartHost().getActiveChart();
			command.accept(active != null ? active : panel);
		}
	}
}
