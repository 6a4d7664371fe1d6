package jclient.popup;

import javax.swing.JPopupMenu;

/**
 * The menu of a contract row of a table.
 */
public class TickerPopupMenu extends JPopupMenu
{
}
