/*
 * Shows a small undecorated window near a mouse click, holding read-only text, an optional icon at
 * its left and an optional underlined link button below. The static field keeps the last popup
 * shown, and each call disposes it before building the next one. The window closes itself when it
 * loses the focus, or after its link's action has run.
 */
package jcolumn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * A small note at a click: its text, and a link that runs an action; it closes when it loses the
 * focus or its link is used.
 */
public class InfoPopup {

    /**
     * The popup opened by the last call to show, disposed when the next call opens another.
     */
    private static JWindow current;

    /** linkText null: no link; the link shows disabled unless linkEnabled. */
    public static JWindow show(java.awt.event.MouseEvent e, String text, String linkText, final ActionListener link, Icon icon, boolean linkEnabled) {
        // Opening a popup closes the one shown before it, so repeated clicks do not stack windows.
        if (current != null) {
            current.dispose();
        }
        // The event's source must be a Component, since it is cast without a check; the popup is
        // owned by that component's window.
        Window owner = SwingUtilities.getWindowAncestor((Component) e.getSource());
        final JWindow window = new JWindow(owner);
        JPanel panel = new JPanel(new BorderLayout(4, 4));
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(4, 6, 4, 6)));
        JTextArea area = new JTextArea(text);
        area.setEditable(false);
        area.setOpaque(false);
        panel.add(area, BorderLayout.CENTER);
        if (icon != null) {
            panel.add(new JLabel(icon), BorderLayout.WEST);
        }
        if (linkText != null) {
            // The link text is wrapped in HTML underline tags, so the button reads like a
            // hyperlink.
            JButton button = new JButton("<html><u>" + linkText + "</u></html>");
            button.setName("infoPopup.link");
            button.setBorderPainted(false);
            button.setContentAreaFilled(false);
            button.setForeground(new Color(0x33, 0x66, 0xcc));
            button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            button.setEnabled(linkEnabled);
            // The caller's action runs first, and the popup is disposed only after it returns.
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    link.actionPerformed(ev);
                    window.dispose();
                }
            });
            panel.add(button, BorderLayout.SOUTH);
        }
        window.getContentPane().add(panel);
        window.pack();
        Point p = e.getLocationOnScreen();
        // The window is packed to its content before it is placed, 8 pixels right of and below the
        // click; for example, a click at (100, 200) on screen puts its corner at (108, 208).
        window.setLocation(p.x + 8, p.y + 8);
        // A popup that loses the focus closes.
        window.addWindowFocusListener(new WindowAdapter() {
            @Override
            public void windowLostFocus(WindowEvent ev) {
                window.dispose();
            }
        });
        // The window must be able to take the focus, or it could never lose it and the focus
        // listener above would never run.
        window.setFocusableWindowState(true);
        window.setVisible(true);
        current = window;
        return window;
    }
}
