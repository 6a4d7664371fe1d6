/*
 * Builds the exercise window around the module's data model. The table shows the model, its
 * selection drives the actions object, and every model change rewrites the title and summary
 * labels. In exercise mode, an account chooser subscribes the picked account and refreshes the
 * model with it. Component events report visibility to the manager's handler and store bounds
 * under the manager's title. The constructor registers the window with the exercise processor and
 * the font notifier, and dispose undoes both.
 */
package trader.exercise;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import belvalio.WindowConfiguration;

import jclient.ClientContext;

import trader.action.TagAction;
import trader.common.factory.WindowHandler;
import trader.exercise.data.ExerciseDataModel;
import trader.exercise.data.ExerciseOption;

/**
 * The exercise window: the option positions of an account with how far each is in the money, the quantities to
 * exercise or lapse, the window's buttons and a summary.
 */
public class ExerciseFrame extends JFrame {

  private final ExerciseModule module;
  private final JLabel titleLabel = new JLabel();
  private final JTable optionTable;
  private final JPanel summaryPanel = new JPanel(new GridLayout(1, 2));
  private final JLabel summaryLabel = new JLabel();
  private final JLabel statusLabel = new JLabel(" ");
  private final ExerciseActions actions;
  private final FontChangeListener fontListener = new FontChangeListener(this);

  public ExerciseFrame(final ExerciseModule module) {
    super("Option Exercise");
    setName("exerciseWindow");
    this.module = module;
    final ClientContext client = module.getClient();
    // The table is bound directly to the module's model, so quantity edits go through the model's
    // setValueAt and its clamping.
    optionTable = new JTable(module.getData());
    optionTable.setName("options");
    optionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    optionTable.getColumnModel().getColumn(0).setPreferredWidth(160);
    actions = new ExerciseActions(module, this);
    optionTable.getSelectionModel().addListSelectionListener(e -> actions.onOptionSelectionChanged());
    // Any model event, including rows updated in place, recomputes both labels; until the first
    // event the title and summary stay empty.
    module.getData().addTableModelListener(e -> updateSummary());

    JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
    north.add(titleLabel);
    if (client.isExerciseMode()) {
      // The account list is read once, here, so accounts that appear later are not offered.
      final JComboBox<String> accounts = new JComboBox<String>(client.getAccountManager().getAccounts().toArray(new String[0]));
      accounts.setName("account");
      accounts.setSelectedItem(client.getSelectedAccount());
      accounts.addActionListener(e -> {
        client.subscribeAccount((String) accounts.getSelectedItem(), false);
        // The model is refreshed with the client's selected account, read after the subscribe
        // call, rather than with the combo item itself.
        module.getData().refreshAccount(client.getSelectedAccount());
      });
      north.add(accounts);
    }
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    for (TagAction action : actions.getActions()) {
      JButton button = new JButton(action);
      // Each button is named after its action's NAME value, which must be non-null for toString to
      // work.
      button.setName(action.getValue(TagAction.NAME).toString());
      buttons.add(button);
    }
    JButton load = new JButton(client.getExerciseProcessor().getLoadAction());
    load.setName("load");
    buttons.add(load);
    summaryPanel.add(summaryLabel);
    summaryPanel.add(statusLabel);
    JPanel south = new JPanel(new BorderLayout());
    south.add(summaryPanel, BorderLayout.NORTH);
    south.add(buttons, BorderLayout.SOUTH);

    getContentPane().add(north, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(optionTable), BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
    // Closing only hides the frame, so its registrations with the processor and the font notifier
    // last until dispose.
    setDefaultCloseOperation(HIDE_ON_CLOSE);
    addComponentListener(new ComponentAdapter() {
      @Override
      public void componentShown(ComponentEvent e) {
        getWindowListener().onVisibilityChanged(true);
      }

      @Override
      public void componentHidden(ComponentEvent e) {
        getWindowListener().onVisibilityChanged(false);
      }

      @Override
      public void componentMoved(ComponentEvent e) {
        // Moves and resizes both store the current bounds under the manager's title, the same key
        // that restoreLayout reads.
        client.getWindowsSettings().setBounds(client.getExerciseWindowManager().getTitle(), getBounds());
      }

      @Override
      public void componentResized(ComponentEvent e) {
        client.getWindowsSettings().setBounds(client.getExerciseWindowManager().getTitle(), getBounds());
      }
    });
    client.getExerciseProcessor().setWindow(this);
    client.getFontNotifier().addListener(fontListener);
    // pack runs before restoreLayout, so the fallback size grows from the packed size: a packed
    // 450 by 280 window becomes 600 by 300.
    loadLayout();
    restoreLayout();
  }

  public ExerciseActions getActions() {
    return actions;
  }

  public JLabel getStatusLabel() {
    return statusLabel;
  }

  /** The handler that keeps the window's visibility in the settings. */
  public WindowHandler getWindowListener() {
    return module.getClient().getExerciseWindowManager().getListener();
  }

  /** Takes the program's font. */
  public void loadLayout() {
    fontListener.onFontChanged(module.getClient().getBaseFont(), getFont());
    pack();
  }

  /** Puts the window where it was last, or in the middle of the main window. */
  public void restoreLayout() {
    ClientContext client = module.getClient();
    WindowConfiguration saved = client.getWindowsSettings().getSetting(client.getExerciseWindowManager().getTitle());
    // A saved width of zero or less counts as no saved bounds, and the window is then centred on
    // the main frame.
    if (saved.getBounds().width > 0) {
      setBounds(saved.getBounds());
    } else {
      setSize(Math.max(getWidth(), 600), Math.max(getHeight(), 300));
      setLocationRelativeTo(ClientContext.getMainFrame());
    }
  }

  /** The account shown, and how many of its options are in the money. */
  void updateSummary() {
    ExerciseDataModel data = module.getData();
    titleLabel.setText("Account: " + (data.getAccount() == null ? "" : data.getAccount()));
    int inMoney = 0;
    for (ExerciseOption option : data.getOptions()) {
      // Options whose in-the-money value is not yet known are skipped, and only strictly positive
      // values count, so 0 is not in the money.
      if (option.getInMoney() != null && option.getInMoney().doubleValue() > 0) {
        inMoney++;
      }
    }
    // The row count is the shown account's options: 5 rows with 2 positive values read "5 option
    // positions, 2 in the money".
    summaryLabel.setText(data.getRowCount() + " option positions, " + inMoney + " in the money");
  }

  @Override
  public void dispose() {
    // The processor is cleared before the frame goes, matching the setWindow(this) in the
    // constructor.
    module.getClient().getExerciseProcessor().setWindow(null);
    module.getClient().getFontNotifier().removeListener(fontListener);
    super.dispose();
  }

  /**
   * These static accessors give code in this package the window's private components.
   */
  static JLabel getTitleLabel(ExerciseFrame window) {
    return window.titleLabel;
  }

  static JTable getOptionTable(ExerciseFrame window) {
    return window.optionTable;
  }

  static JPanel getSummaryPanel(ExerciseFrame window) {
    return window.summaryPanel;
  }
}
