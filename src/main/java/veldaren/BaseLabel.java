package veldaren;

import javax.swing.JLabel;

/**
 * The label the sidecar rows build on.
 */
public class BaseLabel extends JLabel {
}
