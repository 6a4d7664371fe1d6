package pelbetec.privatehk;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;

/**
 * The simulation list in a dialog owned by a modal dialog, which would block the simulation window.
 */
public class ModalSimulationDialog extends JDialog {

    private final SimulationActions m_actions;
    private final DefaultListModel m_model = new DefaultListModel();

    public ModalSimulationDialog(SimulationActions actions, JDialog owner) {
        super(owner, "Simulation", true);
        m_actions = actions;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        SimulationWindow.buildContent(this, getContentPane(), new JList(m_model), new JTextField(40));
    }

    public void refresh() {
        SimulationWindow.fill(m_model, m_actions);
    }
}
