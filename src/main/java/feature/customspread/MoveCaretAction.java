/*
 * Swing action that moves the caret one visual step in a fixed direction and treats a quoted stock
 * symbol as one unit. It either extends the selection or collapses it to the new position.
 */
package feature.customspread;

import java.awt.event.ActionEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;
import javax.swing.text.NavigationFilter;
import javax.swing.text.Position;
import javax.swing.text.StyledDocument;
import javax.swing.text.TextAction;

class MoveCaretAction extends TextAction {

    /**
     * Direction passed to getNextVisualPositionFrom: 3 and 7 are SwingConstants.EAST and WEST.
     */
    private int granularity;
    private boolean extendSelection;


    MoveCaretAction(String name, boolean extendSelection,
                                              int granularity) {
        super(name);
        this.extendSelection = extendSelection;
        this.granularity = granularity;
    }


    public void actionPerformed(ActionEvent evt) {
        JTextComponent target = this.getTextComponent(evt);
        if (target == null)
            return;

        Caret caret = target.getCaret();
        DefaultCaret dcaret = (caret instanceof DefaultCaret) ? (DefaultCaret) caret : null;
        int dot = caret.getDot();
        Position.Bias[] bias = new Position.Bias[1];
        // A BadLocationException is swallowed before the caret is touched, so the caret stays
        // where it was.
        try {
            NavigationFilter nf = target.getNavigationFilter();

            // An installed NavigationFilter takes precedence over the UI's own positioning.
            dot = (nf != null) ? nf.getNextVisualPositionFrom(target, dot, Position.Bias.Forward,
                this.granularity, bias)
                    : target.getUI().getNextVisualPositionFrom(target, dot,
                        Position.Bias.Forward, this.granularity, bias);

            if (bias[0] == null) {
                bias[0] = Position.Bias.Forward;
            }

            StyledDocument doc = (StyledDocument) target.getDocument();
            // Moving right checks the character just stepped over, and moving left checks the new
            // position. A non-negative result from symbolStartAt is used as the opening quote. In
            // 1+"AB", moving right from 2 lands at 3, checks 2, and jumps to 6, one past the
            // closing quote. Moving left stops at the opening quote.
            int adjustedDot = this.granularity == 3 ? dot - 1 : dot;
            int testPos = FormulaEditor.symbolStartAt(doc, adjustedDot);
            if (testPos >= 0) {
                // Jump over a quoted symbol as a whole
                if (this.granularity == 3) {
                    dot = doc.getText(0, doc.getLength()).indexOf('"', testPos + 1) + 1;
                }

                if (this.granularity == 7) {
                    dot = testPos;
                }

            }

            if (dcaret != null) {
                // moveDot keeps the mark and so extends the selection; setDot moves both ends and
                // clears it.
                if (this.extendSelection) {
                    dcaret.moveDot(dot);
                } else {
                    dcaret.setDot(dot);
                }
            } else if (this.extendSelection) {
                caret.moveDot(dot);
            } else {
                caret.setDot(dot);
            }

        } catch (BadLocationException e) {
        }

    }

}
