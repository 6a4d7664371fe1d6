package trader.exercise.choose;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.ValueHolder;

import jfix.FixOrderState;

import jexec.ChooseRequest;

import trader.exercise.data.ExerciseOption;

/**
 * The back-end's question about an exercise or lapse instruction, with one button per choice; the choice picked goes
 * back through the exercise window manager (message -3). Closing the dialog leaves the question unanswered.
 */
public class ExerciseChoiceDialog extends JDialog {

  public ExerciseChoiceDialog(Window owner, final ChooseRequest request, ExerciseOption option, boolean lapse) {
    super(owner, (lapse ? "Lapse" : "Exercise") + (option == null ? "" : " " + option.getSymbol()));
    setName("exerciseChoice");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    JLabel prompt = new JLabel(request.getPrompt());
    prompt.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    for (int i = 0; i < request.getChoices().size(); i++) {
      final int index = i;
      JButton button = new JButton(request.getChoices().get(i));
      button.setName("choice" + i);
      button.addActionListener(e -> {
        dispose();
        ClientContext.getInstance().getExerciseWindowManager().onChoose(request, -3, index);
      });
      buttons.add(button);
      if (i == request.getOptionIndex()) {
        getRootPane().setDefaultButton(button);
      }
    }
    getContentPane().add(prompt, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(owner);
    // the prompt closes once its instruction is no longer pending, e.g. cancelled from the window
    final ValueHolder order = ClientContext.getInstance().getOrderBook().find(Integer.parseInt(request.getId()));
    if (order != null) {
      order.attach(new Observer() {
        public void update(Observable observable, Object arg) {
          if (order.getState() != FixOrderState.PENDING) {
            order.detach(this);
            dispose();
          }
        }
      });
    }
  }
}
