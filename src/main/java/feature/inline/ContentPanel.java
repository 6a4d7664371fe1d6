package feature.inline;

import javax.swing.JPanel;

/**
 * The panel an inline panel puts its rows into.
 */
public class ContentPanel extends JPanel
{
}
