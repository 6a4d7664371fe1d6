/*
 * Builds the modal challenge dialog once; setImage swaps the picture so the same dialog can be
 * shown again. The constructor makes every way of ending the dialog set the pane's value and hide
 * the window. getInput then reads that value through AuthInput.
 */
package obtator.jauthentication;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import ji18n.Language;

/** A modal dialog that shows the challenge image and asks for the characters in it. */
class ImageDialog extends JDialog {
    private final JLabel imageLabel = new JLabel();
    private final JOptionPane pane;

    private ImageDialog(Window owner, BufferedImage image) {
        super(owner, Language.get("Authentication"), ModalityType.APPLICATION_MODAL);
        imageLabel.setIcon(new ImageIcon(image));
        // The message array stacks the image above the prompt text.
        pane = new JOptionPane(new Object[] {imageLabel, Language.get("Enter_image_challenge")},
                JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        pane.setWantsInput(true);
        // OK, Cancel or closing the window ends the dialog.
        pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> setVisible(false));
        // The window is not hidden directly on close. The listener sets a null value, which
        // AuthInput reads as closed and cancelled.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                pane.setValue(null);
            }
        });
        setContentPane(pane);
        pack();
        setLocationRelativeTo(owner);
    }

    static ImageDialog create(Window owner, BufferedImage image) {
        return new ImageDialog(owner, image);
    }

    void setImage(BufferedImage image) {
        imageLabel.setIcon(new ImageIcon(image));
        // Repacks so the dialog fits the new image's size.
        pack();
    }

    /** Shows the dialog until the user ends it. */
    AuthInput getInput() {
        // Resetting the value means the next answer is a real change, so it fires the listener and
        // an earlier answer is not read again. setVisible blocks here because the dialog is modal.
        pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
        setVisible(true);
        return AuthInput.of(pane);
    }
}
