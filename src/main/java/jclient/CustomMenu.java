package jclient;

import javax.swing.JPopupMenu;

/**
 * The menu a table offers for itself, beside the one for its contracts.
 */
public class CustomMenu extends JPopupMenu
{
}
