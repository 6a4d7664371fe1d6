package scanner.sidecar.vehicle;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import veldaren.plaf.AbbreviationProvider;

import scanner.DisplayType;

// a combo model that lists display types
// no need for an int -> string mapping, the object here 
// carries that information
// 
public class DisplayTypeComboModel
    extends DefaultComboBoxModel
    implements AbbreviationProvider
{
    public DisplayTypeComboModel(Vector items)
    {
        super(items);
    }

    public String getAbbreviation()
    {
        // The cast assumes every item is a DisplayType. Any other selected item throws
        // ClassCastException.
        DisplayType item = (DisplayType) this.getSelectedItem();
        // No selection gives no abbreviation.
        if (item == null) return null;
        
        return item.abbr();
    }
}
