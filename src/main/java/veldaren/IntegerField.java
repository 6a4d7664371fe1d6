/*
 * Text field for whole numbers whose content is governed by a swappable document. Setting a number
 * format installs a NumberDocument built from it and replaces the caret with one from that
 * document. applyDisplayType picks one of four document kinds and carries the old document's
 * listeners over. getIntValue parses the text with the most recently stored format.
 */
package veldaren;

import java.text.NumberFormat;

import javax.swing.text.AbstractDocument;

import feature.configure.order.DocumentUtil;
import feature.details.order.ui.size.SizeDocumentFactory;
import jattrib.attribs.format.SizeNumberFormat;
import belvalio.SizeDisplayType;
import jutils.Logger;
import jutils.NumberDocument;
import trader.common.document.DocumentFactory;
import trader.common.document.FormattedDocument;

public class IntegerField extends BaseTextField {

    // instance fields
    private NumberFormat numberFormat;

    public IntegerField() {

        this(NumberFormat.getIntegerInstance());

    }

    public IntegerField(NumberFormat format) {

        this.setNumberFormat(format);

    }

    public IntegerField(int columns) {

        this(NumberFormat.getIntegerInstance(), columns);

    }

    private IntegerField(NumberFormat format, int columns) {

        super(columns);
        this.setNumberFormat(format);

    }

    /**
     * The stored format is the one getIntValue parses with, so it is kept alongside the document
     * built from it.
     */
    private void setNumberFormat(NumberFormat numberFormat) {

        this.numberFormat = numberFormat;
        this.installDocument(new NumberDocument(this.numberFormat));

    }

    private void installDocument(NumberDocument document) {

        this.setDocument(document);
        // The blink rate is read before the caret is swapped so the document's new caret keeps it;
        // with no caret or a rate of 0 the new caret keeps its own default.
        int blinkRate = this.getCaret() != null ? this.getCaret()
                .getBlinkRate() : 0;
        this.setCaret(document.createCaret());
        if (blinkRate > 0) this.getCaret().setBlinkRate(blinkRate);

    }

    public void applyDisplayType(SizeDisplayType type) {

        // Captured before any branch replaces the document, so listeners registered on it can be
        // moved to whichever document ends up installed.
        AbstractDocument oldDoc = (AbstractDocument) getDocument();
        if (type.usesFormattedDocument()) {
        
            FormattedDocument document = DocumentFactory.createFormattedDocument();
            document.setAllowNegative(false);
            this.setDocument(document);
            
        } else if (type.usesSizeFormat()) {
            
            NumberFormat format = new SizeNumberFormat();
            this.setNumberFormat(format);
                    
        } else if (type.usesSizeDocument()) {
            
            this.setDocument(SizeDocumentFactory.createDocument());
            
        } else {
            
            this.setNumberFormat(NumberFormat.getIntegerInstance());
            
        }
        
        AbstractDocument newDoc = (AbstractDocument) getDocument();
        if (oldDoc != null && newDoc != null)
            DocumentUtil.transferListeners(oldDoc, newDoc);
    }

    /**
     * Empty text yields 0, and so does unparseable text after the error is logged, so a result of
     * 0 does not prove the field held zero. For example, "42" gives 42.
     */
    public int getIntValue() {

        int value = 0;
        if (!Logger.isEmpty(this.getText())) {
            try {
                value = this.numberFormat.parse(this.getText()).intValue();
            } catch (Exception e) {
                Logger.logException("Error parsing value", e);
            }

        }
        return value;

    }

    public void setIntValue(int value) {

        // Zero clears the text; negative values leave the current text untouched.
        if (value > 0) this.setText("" + value);
        else if (value == 0) this.setText("");

    }

    /**
     * Only a NumberDocument takes this setting; with a formatted or size document installed the
     * call does nothing.
     */
    public void setAllowNegative(boolean allowNegative) {

        if (this.getDocument() instanceof NumberDocument) {

            ((NumberDocument) this.getDocument()).setAllowNegative(allowNegative);
            
        }

    }

}
