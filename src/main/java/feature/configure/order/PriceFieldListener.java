/*
 * Reacts to a selection in a PriceFieldPanel's price combo. It parses the selected text, writes
 * the formatted number back to the panel's model, stores the parsed value and refreshes the view.
 * If parsing fails, it marks the model as in error instead.
 */
package feature.configure.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.InvalidInputException;

import belvalio.OrderDefault;

import jutils.Logger;

class PriceFieldListener implements ActionListener {
    final PriceFieldPanel owner;

    PriceFieldListener(PriceFieldPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        try {
            // The selected item is cast to String. If parseValue throws InvalidInputException,
            // none of the following steps run, so the stored value and the view keep their
            // previous state.
            double val = OrderDefault.parseValue((String) PriceFieldPanel.priceCombo(owner).getSelectedItem());
            PriceFieldPanel.model(owner).setValue(Logger.formatNumber(val));
            PriceFieldPanel.storeValue(owner, val);
            PriceFieldPanel.refreshView(owner);
        }
        catch (InvalidInputException ex) {
            PriceFieldPanel.model(owner).showError();
        }
    }
}
