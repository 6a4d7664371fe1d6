/*
 * Hosts the editor for a custom spread's name and formula. Edits reach recalculate or
 * formulaChanged through the static accessors. recalculate reparses the formula text through the
 * symbol lookup and keeps any ParseException2. formulaChanged redoes the highlighting and the
 * preview and tells the callback whether the spread can be applied. The m_updating flag gates
 * both: it starts true, so nothing runs until setUpdating clears it, and cleanup sets it again.
 * The Preview listens to the legs' records and drops those listeners on release.
 */
package feature.customspread;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

import jaccount.models.Callback;

import jclient.RecordEvent;
import jclient.ValueHandle;
import jclient.record.RecordListener;

import ji18n.Language;

import jutils.Logger;

/**
 * Edits a custom spread: its name and its formula, with highlighted legs, parse errors, the legs'
 * lookups and a preview of the spread's bid, ask and last. The callback gets Boolean.TRUE while the
 * edited spread is valid.
 */
public class FormulaEditor extends JPanel
{
    private static final AttributeSet TEXT_ATTRIBUTES = new SimpleAttributeSet();

    private final CustomSpread m_spread;
    private final Callback m_callback;
    private final UpperCaseDocument m_document;
    private final JTextPane m_formulaField;
    private final JTextField m_nameField = new JTextField();
    private final ApplyNameTask m_nameTask = new ApplyNameTask(this);
    private final SymbolTextRefresh m_lookup;
    private final StockTokenHighlighter m_highlighter;
    private final Preview m_preview = new Preview();
    /**
     * Parse error from the last recalculate; null after a successful parse.
     */
    private ParseException2 m_error;
    /**
     * formulaChanged reports the spread as not applicable while this is false.
     */
    private boolean m_upToDate = true;
    /**
     * Starts true so that recalculate and formulaChanged return at once until editing is enabled
     * through setUpdating; cleanup sets it back to true.
     */
    private boolean m_updating = true;
    /**
     * Set by the first activate, so the spread is loaded only once even when both addNotify and
     * the window call activate.
     */
    private boolean m_loaded;
    private boolean m_cleanedUp;

    public FormulaEditor(CustomSpread spread, Callback callback)
    {
        super(new BorderLayout(0, 5));
        this.m_spread = spread;
        this.m_callback = callback;
        // The document's constructor can throw BadLocationException; it is rethrown unchecked
        // because the editor cannot work without its document.
        try
        {
            this.m_document = new UpperCaseDocument(this);
        }
        catch (BadLocationException e)
        {
            throw new IllegalStateException(e);
        }
        this.m_formulaField = new JTextPane(this.m_document);
        this.m_formulaField.setName("formula");
        this.m_nameField.setName("spreadName");
        this.m_lookup = new SymbolTextRefresh(this, this.m_formulaField);
        this.m_lookup.initialize(spread, false);
        SpreadScrollPane scrollPane = new SpreadScrollPane(this, this.m_formulaField);
        scrollPane.setPreferredSize(new Dimension(350, 60));
        this.m_highlighter = new StockTokenHighlighter(this, scrollPane);
        // installActions rebinds keys on m_formulaField, so it must run after the field is built.
        installActions();
        // The new transfer handler is handed the field's previous handler.
        this.m_formulaField.setTransferHandler(new SpreadTransferHandler(this, this.m_formulaField.getTransferHandler()));

        JPanel namePanel = new JPanel(new BorderLayout(5, 0));
        namePanel.setOpaque(false);
        namePanel.add(new JLabel(Language.get("Spread_name")), BorderLayout.WEST);
        namePanel.add(this.m_nameField, BorderLayout.CENTER);
        add(namePanel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        add(this.m_preview, BorderLayout.SOUTH);
        this.m_nameField.getDocument().addDocumentListener(this.m_nameTask);
        // nothing can be applied before the formula is parsed
        this.m_callback.execute(Boolean.FALSE);
    }

    private void installActions()
    {
        // Arrow, Backspace and Delete keys are rebound on the formula field only, replacing the
        // text pane's own bindings for these strokes.
        bind(KeyStroke.getKeyStroke("RIGHT"), new MoveCaretAction(DefaultEditorKit.forwardAction, false, 3));
        bind(KeyStroke.getKeyStroke("LEFT"), new MoveCaretAction(DefaultEditorKit.backwardAction, false, 7));
        bind(KeyStroke.getKeyStroke("shift RIGHT"), new MoveCaretAction(DefaultEditorKit.selectionForwardAction, true, 3));
        bind(KeyStroke.getKeyStroke("shift LEFT"), new MoveCaretAction(DefaultEditorKit.selectionBackwardAction, true, 7));
        bind(KeyStroke.getKeyStroke("BACK_SPACE"), new RemoveFormulaAction(this, DefaultEditorKit.deletePrevCharAction));
        bind(KeyStroke.getKeyStroke("DELETE"), new ApplyFormulaAction(this, DefaultEditorKit.deleteNextCharAction));
    }

    private void bind(KeyStroke key, javax.swing.Action action)
    {
        // The action's NAME is the key in both maps, so two actions sharing a name would overwrite
        // each other's binding.
        String name = (String) action.getValue(javax.swing.Action.NAME);
        this.m_formulaField.getInputMap().put(key, name);
        this.m_formulaField.getActionMap().put(name, action);
    }

    /**
     * Loads the spread's texts and gives the formula the focus once the editor is shown.
     */
    public void activate()
    {
        // The load is queued once and never after cleanup, while the focus request is queued on
        // every call.
        if (!this.m_loaded && !this.m_cleanedUp)
            SwingUtilities.invokeLater(new PanelResetRunnable(this));
        this.m_loaded = true;
        SwingUtilities.invokeLater(new FocusRunnable(this));
    }

    public CustomSpread getEditedSpread()
    {
        return this.m_spread;
    }

    /**
     * Stops the pending recalculations; lookups that still answer no longer change the editor.
     */
    public void cleanup()
    {
        // With m_updating true, recalculate and formulaChanged return at once, so lookups that
        // answer later no longer touch the editor or the callback.
        this.m_cleanedUp = true;
        this.m_updating = true;
        this.m_nameField.getDocument().removeDocumentListener(this.m_nameTask);
        this.m_lookup.clearStocks();
        this.m_preview.release();
    }

    /**
     * The editor loads its spread when it is first shown, whether or not its window activates it.
     */
    @Override
    public void addNotify()
    {
        // super.addNotify runs first so the component is displayable before activate queues its
        // work.
        super.addNotify();
        activate();
    }

    private void recalculate()
    {
        if (this.m_updating)
            return;
        this.m_error = null;
        try
        {
            // The lookup is reinitialized before each parse of the document's current text.
            this.m_lookup.initialize(this.m_spread, true);
            this.m_spread.parse(this.m_document.getText(0, this.m_document.getLength()), this.m_lookup);
        }
        catch (ParseException2 e)
        {
            this.m_error = e;
        }
        catch (BadLocationException e)
        {
            // A bad range is only logged; m_error stays null and m_upToDate is still set.
            Logger.exception(e);
        }
        // Set before formulaChanged so the callback can report the new parse.
        this.m_upToDate = true;
        formulaChanged();
    }

    /**
     * Re-highlights the formula, refills the preview and reports whether the spread can be applied.
     */
    private void formulaChanged()
    {
        if (this.m_updating)
            return;
        this.m_highlighter.refreshStocks();
        this.m_preview.update();
        // Example: an up-to-date parse with no error and a valid spread gives Boolean.TRUE; if any
        // one of the three fails, the result is FALSE.
        this.m_callback.execute(Boolean.valueOf(this.m_upToDate && this.m_error == null && this.m_spread.isValid()));
    }

    /**
     * The position of the opening quote of the symbol that holds the position, from the marks the
     * highlighter sets; -1 outside symbols.
     */
    static int symbolStartAt(StyledDocument doc, int pos)
    {
        if (pos < 0 || pos >= doc.getLength())
            return -1;
        // Walks left from pos. An end mark at pos itself is allowed, so the closing quote finds
        // its own opening quote, but an end mark further left means the walk has left the symbol.
        // Example: in A+"XY" with positions 2 to 5 marked stock and 5 marked end, pos 5 returns 2
        // and pos 1 returns -1.
        for (int i = pos; i >= 0; i--)
        {
            AttributeSet attributes = doc.getCharacterElement(i).getAttributes();
            boolean end = attributes.isDefined("ATTRIBUTE_STOCK_END");
            if (i < pos && end)
                return -1;
            if (!end && attributes.isDefined("ATTRIBUTE_STOCK") && isQuote(doc, i))
                return i;
        }
        return -1;
    }

    private static boolean isQuote(StyledDocument doc, int pos)
    {
        try
        {
            return doc.getText(pos, 1).charAt(0) == Stock.QUOTE;
        }
        catch (BadLocationException e)
        {
            return false;
        }
    }

    /**
     * Deletes forwards: the selection, a whole symbol from its opening quote, or one character.
     */
    static void applyFormula(JTextComponent target)
    {
        StyledDocument doc = (StyledDocument) target.getDocument();
        int dot = target.getSelectionStart();
        int end = target.getSelectionEnd();
        if (dot == end)
        {
            int start = symbolStartAt(doc, dot);
            // Without a symbol, one character is deleted, clamped at the document's end. Example:
            // a caret at 3 inside a symbol spanning 2 to 5 gives remove(2, 6).
            end = start >= 0 ? symbolEnd(doc, start) : Math.min(dot + 1, doc.getLength());
            dot = start >= 0 ? start : dot;
        }
        remove(target, dot, end);
    }

    /**
     * Deletes backwards: the selection, a whole symbol ending before the caret, or one character.
     */
    static void removeFormula(JTextComponent target)
    {
        StyledDocument doc = (StyledDocument) target.getDocument();
        int start = target.getSelectionStart();
        int end = target.getSelectionEnd();
        if (start == end)
        {
            // Looks at the character just before the caret. At position 0 this passes -1, which
            // symbolStartAt rejects; start then clamps to 0, and remove gets an empty range.
            int symbol = symbolStartAt(doc, end - 1);
            start = symbol >= 0 ? symbol : Math.max(0, end - 1);
            // end is stretched to the symbol's close, so a caret inside a symbol still removes it
            // whole.
            end = symbol >= 0 ? Math.max(end, symbolEnd(doc, symbol)) : end;
        }
        remove(target, start, end);
    }

    private static int symbolEnd(StyledDocument doc, int start)
    {
        try
        {
            // The search starts after the opening quote, and an unclosed symbol runs to the
            // document's end. Example: in A+"XY", start 2 finds the quote at 5 and returns 6.
            int close = doc.getText(0, doc.getLength()).indexOf(Stock.QUOTE, start + 1);
            return close < 0 ? doc.getLength() : close + 1;
        }
        catch (BadLocationException e)
        {
            return start + 1;
        }
    }

    private static void remove(JTextComponent target, int start, int end)
    {
        // Empty or reversed ranges, such as Backspace at position 0, change nothing.
        if (end <= start)
            return;
        try
        {
            target.getDocument().remove(start, end - start);
            // The caret goes to where the removed text began.
            target.setCaretPosition(start);
        }
        catch (BadLocationException e)
        {
            Logger.exception(e);
        }
    }

    /**
     * The attribute set that makes the formula document replace its whole text unchanged.
     */
    static AttributeSet getTextAttributes()
    {
        return TEXT_ATTRIBUTES;
    }

    static UpperCaseDocument getFormulaDocument(FormulaEditor editor)
    {
        return editor.m_document;
    }

    static CustomSpread getSpread(FormulaEditor editor)
    {
        return editor.m_spread;
    }

    static JTextPane getFormulaField(FormulaEditor editor)
    {
        return editor.m_formulaField;
    }

    static JTextField getNameField(FormulaEditor editor)
    {
        return editor.m_nameField;
    }

    static AbstractSymbolLookup extraStockSourceOf(FormulaEditor editor)
    {
        return editor.m_lookup;
    }

    static Preview getPreview(FormulaEditor editor)
    {
        return editor.m_preview;
    }

    static void setUpToDate(FormulaEditor editor, boolean upToDate)
    {
        editor.m_upToDate = upToDate;
    }

    static boolean isUpToDate(FormulaEditor editor)
    {
        return editor.m_upToDate;
    }

    static void setUpdating(FormulaEditor editor, boolean updating)
    {
        editor.m_updating = updating;
    }

    static void recalculate(FormulaEditor editor)
    {
        editor.recalculate();
    }

    static void notifyFormulaChanged(FormulaEditor editor)
    {
        editor.formulaChanged();
    }

    /**
     * A name change does not reparse; it only re-reports through formulaChanged.
     */
    static void nameChanged(FormulaEditor editor)
    {
        editor.formulaChanged();
    }

    /**
     * Typing waits for a pause; text set by the program is handled at once.
     */
    static boolean useLongDelay(FormulaEditor editor)
    {
        // True while either field holds the focus, that is, while the change comes from typing.
        return editor.m_formulaField.isFocusOwner() || editor.m_nameField.isFocusOwner();
    }

    static boolean isHighlightingErrors(FormulaEditor editor)
    {
        // Errors are highlighted only while editing is enabled.
        return !editor.m_updating;
    }

    /**
     * The spread's bid, ask and last as its legs tick, the parse error and a resolve label for each
     * unresolved leg.
     */
    class Preview extends BoundedPanel implements RecordListener
    {
        /**
         * Starts empty, so a release before the first update does nothing.
         */
        private List<ValueHandle> m_handles = Collections.emptyList();
        private final JLabel[] m_values = { new JLabel(), new JLabel(), new JLabel() };
        private final JLabel m_errorLabel = new JLabel();
        private final JPanel m_legs = new JPanel(new WrapFlowLayout());

        Preview()
        {
            JPanel values = new JPanel(new GridLayout(2, 3, 10, 0));
            values.setOpaque(false);
            values.add(new JLabel(Language.get("Bid")));
            values.add(new JLabel(Language.get("Ask")));
            values.add(new JLabel(Language.get("Last")));
            for (JLabel value : this.m_values)
                values.add(value);
            this.m_values[0].setName("previewBid");
            this.m_values[1].setName("previewAsk");
            this.m_values[2].setName("previewLast");
            this.m_errorLabel.setName("parseError");
            this.m_errorLabel.setForeground(Color.RED);
            this.m_legs.setOpaque(false);
            setOpaque(false);
            setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
            add(values, BorderLayout.NORTH);
            add(this.m_errorLabel, BorderLayout.CENTER);
            add(this.m_legs, BorderLayout.SOUTH);
        }

        void reset()
        {
            for (JLabel value : this.m_values)
                value.setText(" ");
            this.m_errorLabel.setText(" ");
            this.m_legs.removeAll();
            revalidate();
            repaint();
        }

        void update()
        {
            reset();
            // Listeners on the old legs are removed before m_handles is replaced; otherwise they
            // would never be dropped.
            release();
            this.m_handles = m_spread.getStockCodes();
            for (ValueHandle handle : this.m_handles)
                handle.getRecords().addListener(this, 6);
            showValues();
            if (m_error != null)
                this.m_errorLabel.setText(m_error.getMessage());
            this.m_legs.setForeground(getForeground());
            // Adds a resolve label to m_legs for each leg the lookup has not resolved.
            m_spread.addEmptyLabels(m_lookup, this.m_legs, true);
            revalidate();
        }

        /** In the finest market rule of the legs, as the quote monitor shows them. */
        private void showValues()
        {
            int[] columns = { 4, 5, 7 };
            for (int i = 0; i < columns.length; i++)
                this.m_values[i].setText(m_spread.evaluateToString(columns[i]).isEmpty() ? " " : SpreadPriceDecorator.format(m_spread, columns[i]));
        }

        void release()
        {
            for (ValueHandle handle : this.m_handles)
                handle.getRecords().removeListener(this);
        }

        @Override
        public void onUpdate(RecordEvent event)
        {
            // Record events may arrive off the event thread, so the labels are refreshed through
            // invokeLater.
            SwingUtilities.invokeLater(this::showValues);
        }
    }
}
