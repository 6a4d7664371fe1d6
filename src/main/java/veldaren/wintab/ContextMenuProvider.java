package veldaren.wintab;

import javax.swing.JComponent;

import jclient.selectmenu.ContractMenuFlavour;

import veldaren.contract.ContractView;

/**
 * What a tab's context menu is built from: the tab's settings panel, the kind of contract menu, and the component
 * showing the tab's contract.
 */
public interface ContextMenuProvider
{
	ConfigPanel getConfigPanel();

	ContractMenuFlavour getMenuFlavour();

	JComponent getMenuComponent();

	ContractView getContractPanel();

	boolean isEditable();
}
