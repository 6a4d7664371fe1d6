/*
 * Swing text action that runs FormulaEditor.removeFormula on the text component the event targets,
 * and does nothing when no component is found or it is not editable.
 */
package feature.customspread;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

class RemoveFormulaAction extends TextAction {

    final FormulaEditor editor;


    RemoveFormulaAction(FormulaEditor editor, String name) {
        super(name);
        this.editor = editor;
    }


    public void actionPerformed(ActionEvent evt) {
        JTextComponent target = this.getTextComponent(evt);
        if (target == null)
            return;
        if (!target.isEditable())
            return;

        FormulaEditor.removeFormula(target);

    }

}
