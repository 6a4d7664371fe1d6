package feature.desktop;

import scanner.sidecar.LayoutMgr;
import scanner.sidecar.SidecarRegistry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;

import belvalio.Settings;
import belvalio.WindowConfigurationMap;

import jclient.ClientContext;

import ji18n.Language;

import jutils.Logger;

import trader.tab.TradingTab;

/**
 * The program's main window: the menus, the workspace above the desktop pane, and the task bar.
 */
public class MainWindow extends TradingTab {

    private final JMenuBar menuBar = new JMenuBar();
    private final DesktopPane desktopPane = new DesktopPane();
    private final DesktopManager desktopManager;
    private final WindowConfigurationMap windowRegistry = new WindowConfigurationMap();
    private final SidecarRegistry sidecarRegistry = new SidecarRegistry();
    private final LayoutMgr layoutMgr = new LayoutMgr();
    private Component center;
    private JComponent workspace;
    private boolean closing;

    public MainWindow(String title) {
        setTitle(title);
        setJMenuBar(menuBar);
        JMenuItem save = new JMenuItem(Language.get("Save_settings"));
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveSettings();
            }
        });
        getMenu("File").add(save);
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

    /** The scanner sidecars open beside the main window. */
    public SidecarRegistry getSidecarRegistry() {
        return sidecarRegistry;
    }

    /** The layouts of the tables the main window's windows show. */
    public LayoutMgr getLayoutMgr() {
        return layoutMgr;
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

    /**
     * Writes the layout of the docked windows and the preferences into the settings file, then,
     * on the thread returned, uploads the file to the cloud store when cloud sync is on.
     */
    public Thread saveSettings() {
        final ClientContext context = ClientContext.getInstance();
        final Settings settings = context.getSettings();
        desktopManager.saveLayout(settings);
        context.getConfig().getPreferences().store();
        Thread upload = new Thread(new Runnable() {
            public void run() {
                try {
                    settings.save();
                    context.getConfigSync().upload(Files.readAllBytes(settings.getFile().toPath()));
                } catch (IOException e) {
                    Logger.logException("Could not save the settings", e);
                } catch (InterruptedException e) {
                    Logger.warning("Upload of the settings interrupted");
                }
            }
        }, "Save settings");
        upload.start();
        return upload;
    }

    /**
     * The program ends once the settings are saved and uploaded.
     */
    private void close() {
        closing = true;
        Logger.info("Main window closed, exiting");
        final Thread save = saveSettings();
        dispose();
        new Thread(new Runnable() {
            public void run() {
                try {
                    save.join();
                } catch (InterruptedException e) {
                    Logger.warning("Exit interrupted");
                }
                System.exit(0);
            }
        }, "Exit").start();
    }

}
