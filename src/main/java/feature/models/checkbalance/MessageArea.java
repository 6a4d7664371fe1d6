package feature.models.checkbalance;

import javax.swing.JTextArea;

/**
 * The read-only text above the table of unbalanced models.
 */
class MessageArea extends JTextArea {
}
