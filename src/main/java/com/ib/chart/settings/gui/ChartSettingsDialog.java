/*
 * Wraps a settings page in a non-modal dialog: the constructor runs page.init first, then reads
 * the contract selector's background and the tabs init made. OK and Apply both go through
 * ChartSettingsEditor.submit, which tints the contract selector on failure and restores its color
 * on success; closing resets the page before disposing.
 */
package com.ib.chart.settings.gui;

import com.ib.chart.ChartHost;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ji18n.Language;

import cybezo.settings.ColorAccessor;

/**
 * A dialog around a chart settings page: OK applies the page and closes, Apply applies it, Cancel
 * closes. A page that does not validate stays open, its contract marked.
 */
public class ChartSettingsDialog extends JDialog {
    /** The contracts chosen in the chart settings dialogs of this session. */
    public static final ChartSessionSettings SESSION = new ChartSessionSettings();
    public static final String OK_NAME = "chartSettingsOk";
    /**
     * The background of the contract selector after a failed submit.
     */
    private static final Color ERROR_COLOR = new Color(255, 220, 220);

    private final BaseChartSettingsPanel page;
    private final ChartSettingsEditor editor;
    private final ColorAccessor colors = ComponentBackgroundAccessor.getInstance();
    /**
     * The selector's background right after init, put back after a good submit.
     */
    private final Color normal;

    public ChartSettingsDialog(ChartHost host, BaseChartSettingsPanel page, String title) {
        super(host.getFrame(), title, false);
        this.page = page;
        this.editor = new ChartSettingsEditor(page);
        // The page must be built before its selector's color and its tabs are read below.
        page.init();
        normal = colors.getBackground(page.getContractSelector());
        // Each tabbed pane among the tabs container's direct children re-packs the dialog when its
        // tab changes.
        for (Component tabs : page.getTabsContainer().getComponents()) {
            if (tabs instanceof JTabbedPane)
                ((JTabbedPane) tabs).addChangeListener(new PackOnChangeListener(this));
        }
        JButton ok = new JButton(Language.get("OK"));
        ok.setName(OK_NAME);
        ok.addActionListener(e -> {
            // OK closes only after a successful submit; Apply leaves the dialog open either way.
            if (submit())
                close();
        });
        JButton apply = new JButton(Language.get("Apply"));
        apply.addActionListener(e -> submit());
        JButton cancel = new JButton(Language.get("Cancel"));
        cancel.addActionListener(e -> close());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(apply);
        buttons.add(cancel);
        getContentPane().add(page, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(host.getFrame());
    }

    public BaseChartSettingsPanel getPage() {
        return page;
    }

    private boolean submit() {
        boolean done = editor.submit();
        colors.setBackground(page.getContractSelector(), done ? normal : ERROR_COLOR);
        return done;
    }

    public void onCancel() {
        close();
    }

    private void close() {
        // The page is reset before disposing, so its tabs and message do not outlive the dialog.
        page.reset();
        dispose();
    }
}
