package veldaren;

import javax.swing.JPopupMenu;

/**
 * The right-click menu of a panel.
 */
public class ContextMenu extends JPopupMenu
{
}
