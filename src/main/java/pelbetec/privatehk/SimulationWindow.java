/*
 * A frame that lists the registered simulation actions by their descriptions. Pressing Run gives
 * the selected action the trimmed parameters line and a helper over the window, then performs it.
 * Any exception is shown and logged instead of escaping.
 */
package pelbetec.privatehk;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import jclient.ClientContext;

import jutils.Logger;

import obtator.jutils.Helper;

/**
 * Lists the registered simulation actions; runs the selected one with the parameters line.
 */
public class SimulationWindow extends JFrame {

    private final SimulationActions m_actions;
    private final DefaultListModel m_model = new DefaultListModel();
    private final JList m_list = new JList(m_model);
    private final JTextField m_parameters = new JTextField(40);

    public SimulationWindow(SimulationActions actions) {
        super("Simulation");
        m_actions = actions;
        setName("SimFrame");
        // Closing only hides the frame, so the same window, with its list and parameters, can be
        // shown again.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        // The constructor does not fill the list; it stays empty until refresh is called.
        buildContent(this, getContentPane(), m_list, m_parameters);
    }

    /** The list, the parameters line and the Run button, in the window or the modal dialog. */
    static void buildContent(final Window window, Container content, final JList list, final JTextField parameters) {
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setVisibleRowCount(20);
        JButton run = new JButton("Run");
        // With nothing selected the cast passes null, and runSelected then asks the user to select
        // an action.
        run.addActionListener(e -> runSelected(window, (PrivateHotkeyAction) list.getSelectedValue(), parameters.getText()));
        JPanel bottom = new JPanel(new BorderLayout(4, 4));
        bottom.add(new JLabel("Parameters:"), BorderLayout.WEST);
        bottom.add(parameters, BorderLayout.CENTER);
        bottom.add(run, BorderLayout.EAST);
        content.setLayout(new BorderLayout());
        content.add(new JScrollPane(list), BorderLayout.CENTER);
        content.add(bottom, BorderLayout.SOUTH);
        // The list items are action objects, so the renderer shows each one's description instead
        // of its toString.
        list.setCellRenderer(new javax.swing.DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList l, Object value, int index, boolean selected, boolean focus) {
                return super.getListCellRendererComponent(l, ((PrivateHotkeyAction) value).getDescription(), index, selected, focus);
            }
        });
    }

    /** Gives the action the parameters line and a helper over the window, then runs it on the program's context. */
    static void runSelected(Window window, PrivateHotkeyAction action, String parameters) {
        // A new helper for each run ties its messages to the window that ran the action.
        Helper helper = new Helper(window);
        if (action == null) {
            helper.show("Please select an action");
            return;
        }
        // Actions read their input through getLabel and getHelper, so both must be set before
        // perform. The label stays on the registered action after the run.
        action.setLabel(parameters.trim());
        action.setHelper(helper);
        try {
            action.perform(ClientContext.getInstance(), window);
        } catch (Exception e) {
            Logger.logException("Simulation failed: " + action.getDescription(), e);
            helper.show("Simulation failed: " + e);
        }
    }

    /** Lists the actions registered now. */
    static void fill(DefaultListModel model, SimulationActions actions) {
        // Clearing first means repeated refreshes do not duplicate entries; the order follows
        // getActions.
        model.clear();
        for (Object action : actions.getActions()) {
            model.addElement(action);
        }
    }

    public void refresh() {
        fill(m_model, m_actions);
    }
}
