/*
 * Combo box model tied to a chart window config. When it is given null or an item not in its list,
 * it falls back to the first element. It calls the subclass hook onSelectionChanged after each
 * selection it makes itself.
 */
package com.ib.chart.settings.gui;

import javax.swing.DefaultComboBoxModel;

import cybezo.settings.ChartWindowConfig;

public abstract class ChartConfigComboModel extends DefaultComboBoxModel {

    private final ChartWindowConfig config;

    protected ChartWindowConfig getConfig() {
        return config;
    }

    public ChartConfigComboModel(ChartWindowConfig config) {
        this.config = config;
    }

    @Override
    public void setSelectedItem(Object anObject) {
        if (anObject != null) {
            // The item is accepted only if it is already in the model. Any other non-null object
            // takes the same fallback as null.
            int index = getIndexOf( anObject);
            if (index >= 0) {
                super.setSelectedItem( anObject);
                onSelectionChanged();
                return;
            }
        }
        int count = getSize();
        // An empty model keeps its current selection and does not call the hook.
        if (count <= 0)
            return;
        // Selects the first element directly, which is always listed.
        super.setSelectedItem( getElementAt( 0) );
        onSelectionChanged();
    }
    
    /**
     * An out-of-range index makes getElementAt return null, so the fallback selects the first
     * element.
     */
    public void selectItemAt(int index) {
        setSelectedItem( getElementAt( index) );
    }

    public int getSelectedIndex() {
        // Gives -1 when the current selection is not found in the list.
        return getIndexOf( getSelectedItem() );
    }


    protected abstract void onSelectionChanged();
}
