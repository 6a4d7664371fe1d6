package scanner;

import javax.swing.JToolBar;

/**
 * The buttons of a scanner window.
 */
public class ScannerToolbar extends JToolBar
{
}
