package feature.desktop;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;

import belvalio.WindowConfigurationMap;

import ji18n.Language;

import jutils.Logger;

/**
 * The program's main window: the menus, the workspace above the desktop pane, and the task bar.
 */
public class MainWindow extends JFrame {

    private final JMenuBar menuBar = new JMenuBar();
    private final DesktopPane desktopPane = new DesktopPane();
    private final DesktopManager desktopManager;
    private final WindowConfigurationMap windowRegistry = new WindowConfigurationMap();
    private Component center;
    private JComponent workspace;
    private boolean closing;

    public MainWindow(String title) {
        super(title);
        setJMenuBar(menuBar);
        JMenuItem exit = new JMenuItem(Language.get("Exit"));
        exit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        getMenu("File").add(exit);
        getMenu("Window");

        desktopManager = new DesktopManager(this, desktopPane);
        center = desktopPane;
        getContentPane().add(desktopPane, BorderLayout.CENTER);
        getContentPane().add(desktopPane.getTaskBar(), BorderLayout.SOUTH);

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
    }

    /**
     * The menu with the given language key, added at the end of the menu bar if it is not there.
     */
    public JMenu getMenu(String name) {
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            JMenu menu = menuBar.getMenu(i);
            if (name.equals(menu.getName())) {
                return menu;
            }
        }
        JMenu menu = new JMenu(Language.get(name));
        menu.setName(name);
        menuBar.add(menu);
        menuBar.revalidate();
        return menu;
    }

    /**
     * The workspace goes above the desktop pane, in a vertical split.
     */
    public void setWorkspace(JComponent workspace) {
        this.workspace = workspace;
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, workspace, desktopPane);
        split.setResizeWeight(0.5);
        getContentPane().remove(center);
        center = split;
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().revalidate();
    }

    public DesktopManager getDesktopManager() {
        return desktopManager;
    }

    public WindowConfigurationMap getWindowRegistry() {
        return windowRegistry;
    }

    public boolean isClosing() {
        return closing;
    }

    /**
     * An active desktop takes the keyboard focus; an inactive one gives it to the workspace.
     */
    public void setDesktopActive(boolean active) {
        if (active) {
            desktopPane.requestFocusInWindow();
        } else if (workspace != null) {
            workspace.requestFocusInWindow();
        }
    }

    private void close() {
        closing = true;
        Logger.info("Main window closed, exiting");
        dispose();
        System.exit(0);
    }

}
