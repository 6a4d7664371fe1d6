package scanner;

import javax.swing.JPanel;

/**
 * A bar above or below a scanner table, for the scan's title or its status.
 */
public class ScannerBar extends JPanel
{
}
