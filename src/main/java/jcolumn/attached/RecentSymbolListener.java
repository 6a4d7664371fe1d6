/*
 * SymbolDataSource that records changed symbols for the symbol column. On each change it wraps the
 * handle in a QuoteElement, adds it to the column's combo if the combo lacks it, and appends it to
 * the shared recent list. The list is capped at ten entries by dropping the oldest. Nothing
 * happens while AttachedOrderSideColumn.inverted is true.
 */
package jcolumn.attached;

import jclient.ValueHandle;

import trader.common.data.SymbolDataSource;
import trader.configuration.data.QuoteElement;

class RecentSymbolListener implements SymbolDataSource {

    final AttachedOrderSymbolColumnInitializer outer;

    RecentSymbolListener(AttachedOrderSymbolColumnInitializer outer) {
        this.outer = outer;
    }

    public void onSymbolChanged(ValueHandle value) {
        boolean invokedefault = AttachedOrderSideColumn.inverted;

        QuoteElement element = QuoteElement.create(value);
        // This needs the initializer to have stored the combo before any symbol change arrives.
        boolean exists = AttachedOrderSymbolColumn.getSymbolCombo(outer.column).containsItem((Object) element);

        if (!invokedefault) {
            // A symbol already in the combo leaves both the combo and the recent list untouched.
            if (exists) {
                return;
            }

            // Items are added to the combo here but never removed, so the combo can grow past the
            // ten kept in the recent list.
            AttachedOrderSymbolColumn.getSymbolCombo(outer.column).addItem((Object) element);

            exists = AttachedOrderSymbolColumn.getRecentSymbols().contains(element);
        }

        if (!invokedefault) {
            if (exists) {
                return;
            }

            // The list is treated as full once it holds exactly ten entries.
            exists = AttachedOrderSymbolColumn.getRecentSymbols().size() == 10;
        }

        if (!invokedefault) {
            if (exists) {
                // For example, with ten entries A through J and a new K, A at index 0 is removed
                // and K is appended, so the size stays ten.
                AttachedOrderSymbolColumn.getRecentSymbols().remove(0);
            }

            AttachedOrderSymbolColumn.getRecentSymbols().add(element);
        }
    }

};
