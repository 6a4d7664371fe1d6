/*
 * Lays out a titled row of options left to right; add takes any number of components and adds each
 * in order through JPanel's own add.
 */
package com.ib.chart.settings.gui;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A titled row of options of a settings page.
 */
public class ComponentGroup extends JPanel {

    public ComponentGroup(String title) {
        super(new FlowLayout(FlowLayout.LEFT));
        setBorder(BorderFactory.createTitledBorder(title));
    }

    public void add(JComponent... components) {
        for (JComponent component : components)
            super.add(component);
    }
}
