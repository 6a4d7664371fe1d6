/*
 * Formula document that stores inserted text in upper case without attributes, and refreshes its
 * highlighter after each insert or remove made through these overrides.
 */
package feature.customspread;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

class UpperCaseDocument extends DefaultStyledDocument {
    UpperCaseDocument(FormulaEditor pm)
        throws BadLocationException
    {
        owner = pm;
        highlighter = new RecalcTask(this);
    }

    public void insertString(int i, String s, AttributeSet attributeset)
        throws BadLocationException
    {
        // The caller's attribute set is dropped, so the text goes in unstyled.
        super.insertString(i, s.toUpperCase(), null);
        highlighter.refresh();
    }

    public void remove(int i, int j)
        throws BadLocationException
    {
        super.remove(i, j);
        highlighter.refresh();
    }

    public void replace(int i, int j, String s, AttributeSet attributeset)
        throws BadLocationException
    {
        // This is a reference comparison. Only the shared text-attribute set takes this path,
        // which calls the superclass directly, so the new text is neither upper-cased nor followed
        // by a refresh.
        if(attributeset == FormulaEditor.getTextAttributes())
        {
            super.remove(0, j);
            super.insertString(0, s, null);
        } else
        {
            super.replace(i, j, s, attributeset);
        }
    }

    RefreshTask highlighter;

    final FormulaEditor owner;
}
