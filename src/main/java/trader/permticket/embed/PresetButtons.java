/*
 * Builds the two preset buttons of an order ticket and keeps their enabled state in step with the
 * model of the ModelHolder they serve. The constructor wires a reset listener to the left button
 * and an order-entry listener to the right one. It registers a ContractEventListener on the host
 * and then sets the initial enabled state. Package-level static methods expose the private steps
 * to other classes in the package: opening the presets configuration, reaching the host and
 * application, finding an event's window group and refreshing the enabled state. destroy detaches
 * all three listeners.
 */
package trader.permticket.embed;

import feature.activitymonitor.ui.TagButton;
import feature.configure.ConfigPage;
import feature.configure.plugins.generic.ConfigKeys;
import feature.group.GroupedWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.ValueHandle;

import belvalio.WindowGroup;

import veldaren.wintab.ModelHolder;

import trader.common.tag.ExerciseTags;

import obtator.trader.common.Destroyable;

public class PresetButtons implements Destroyable {
	private final ModelHolder host;
	private final ActionListener leftListener;
	private final ActionListener rightListener;
	private final TagButton leftButton;
	private final TagButton rightButton;
	/**
	 * Registered on the host in the constructor and removed in destroy, so the same instance must
	 * be kept for the removal to match.
	 */
	private final StateListener stateListener;

	public JComponent getLeftButton() {
		return leftButton;
	}

	public JComponent getRightButton() {
		return rightButton;
	}

	private ClientContext getApplication() {
		return ClientContext.getInstance();
	}

	/**
	 * host is assigned after the listeners and buttons are created, but updateEnabledState reads
	 * host, so that call must stay after the assignment; the state listener is added last, once
	 * both buttons are fully set up.
	 */
	public PresetButtons(ModelHolder host) {
		this.leftListener = new ResetActionListener(this);
		this.rightListener = new OrderEntryActionListener(this);
		this.leftButton = new TagButton(ExerciseTags.LEFT_BUTTON);
		this.rightButton = new TagButton(ExerciseTags.RIGHT_BUTTON);
		this.stateListener = new ContractEventListener(this);
		this.host = host;
		this.leftButton.setBackground(Color.black);
		this.rightButton.setBackground(Color.black);
		this.leftButton.setCaption(ExerciseTags.LEFT_BUTTON.text().toUpperCase());
		this.rightButton.setCaption(ExerciseTags.RIGHT_BUTTON_TEXT.text().toUpperCase());
		this.leftButton.addButtonListener(this.leftListener);
		this.rightButton.addButtonListener(this.rightListener);
		this.leftButton.setForeground(Color.GRAY);
		this.rightButton.setForeground(Color.GRAY);
		this.updateEnabledState();
		host.addListener(this.stateListener);
	}

	/**
	 * With flag false, returns GROUP_NONE unless the event source is a Component whose window
	 * ancestor is a GroupedWindow, in which case that window's group is returned; with flag true
	 * every check is skipped.
	 */
	private static WindowGroup findWindowGroup(ActionEvent event) {
		boolean flag = PersistentOrderTicket.flag;
		if(!flag&& ! (event.getSource() instanceof Component) ) {
			return WindowGroup.GROUP_NONE;
		}
		Window RootWin = SwingUtilities.getWindowAncestor((Component)event.getSource());
		if(!flag&&  RootWin == null ) {
			return WindowGroup.GROUP_NONE;
		}
		if(flag|| RootWin instanceof GroupedWindow ) {
			return ((GroupedWindow)RootWin).getWindowGroup();
		}
		return WindowGroup.GROUP_NONE;
	}

	/**
	 * Undoes each registration made in the constructor, so the buttons no longer call these
	 * listeners and model changes no longer reach this object.
	 */
	public void destroy() {
		this.host.removeListener(this.stateListener);
		this.leftButton.removeButtonListener(this.leftListener);
		this.rightButton.removeButtonListener(this.rightListener);
	}

	/**
	 * With flag false, the left button is enabled only while the model does not block updates, and
	 * the right one also needs a resolved model that allows updates. With flag true, both simply
	 * follow blocksUpdates. Example: resolved, not blocking, allowsUpdates false gives left
	 * enabled, right disabled.
	 */
	private void updateEnabledState() {
		boolean flag = PersistentOrderTicket.flag;
		boolean leftButtonState = this.host.getModel().blocksUpdates();
		if(!flag) {
			leftButtonState = !leftButtonState;
		}
		boolean rightButtonState = this.host.getModel().blocksUpdates();
		if(!flag) {
			rightButtonState = !rightButtonState
					&& this.host.getModel().isResolved()
					&& this.host.getModel().allowsUpdates();
		}
		this.leftButton.setEnabled(leftButtonState);
		this.rightButton.setEnabled(rightButtonState);
	}

	/**
	 * With flag false and an empty model, opens the top presets section. Otherwise it looks up the
	 * page for the model's security type and code and opens it. It falls back to the security-type
	 * level when no such page exists, and always when flag is true.
	 */
	private void onOpenPresets() {
		boolean flag = PersistentOrderTicket.flag;
		if(!flag&&  ValueHandle.isEmpty(this.host.getModel()) ) {
			this.getApplication().getConfigurator().openPath(ClientContext.getMainFrame(), new String[]{ConfigKeys.PRESETS});
		} else {
			ConfigPage od = this.getApplication().getConfigurator().findPage(this.getApplication().getConfigurator().pathOf(new String[]{ConfigKeys.PRESETS, this.host.getModel().getSecType().getCode(), this.host.getModel().getCode()}));
			if(flag||  od == null ) {
				this.getApplication().getConfigurator().openPath(ClientContext.getMainFrame(), new String[]{ConfigKeys.PRESETS, this.host.getModel().getSecType().getCode()});
			} else {
				this.getApplication().getConfigurator().openPage(od, ClientContext.getMainFrame(), true);
			}
		}
	}

	/**
	 * These static bridges expose private members and steps to other classes of this package.
	 */
	static void openPresets(PresetButtons buttons) {
		buttons.onOpenPresets();
	}

	static ModelHolder hostOf(PresetButtons buttons) {
		return buttons.host;
	}

	static WindowGroup windowGroupOf(ActionEvent event) {
		return findWindowGroup(event);
	}

	static ClientContext applicationOf(PresetButtons buttons) {
		return buttons.getApplication();
	}

	static void refreshEnabledState(PresetButtons buttons) {
		buttons.updateEnabledState();
	}
}
