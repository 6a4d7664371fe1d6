/*
 * Settings page for the persistent ticket. The ticket-option checkbox and its hint sit in the top
 * panel, and the market/limit mode panel sits in the bottom panel. load copies the config into
 * both controls. save writes them back and marks the settings context as changed.
 */
package trader.permticket;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.border.Border;

import veldaren.LabelFactory;

import trader.common.FontUtil;
import trader.common.tag.ExerciseTags;
import trader.common.tag.TagCheckBox;
import trader.configuration.data.SettingsContext;
import trader.configuration.data.SettingsEditor;
import trader.configuration.data.SettingsPage;

/**
   Order ticket settings (configuration)
 */
public class PersistentOrderTicketSettingsPanel 
    extends SettingsPage 
    implements SettingsEditor {
    private static final int SPACING = 6;
                               
    /**
     * A 21-pixel left indent; the mode panel uses it to indent descriptions under its radio
     * buttons.
     */
    private static final Border INDENT_BORDER = BorderFactory.createEmptyBorder(
        0, 21, 0, 0); 

    private final PersistentOrderTicketConfig config;
    
    private final JCheckBox checkBox = 
        new TagCheckBox(ExerciseTags.TICKET_OPTION);
    
    private final PersistentOrderTicketModePanel modePanel = 
        new PersistentOrderTicketModePanel();
    
    public PersistentOrderTicketSettingsPanel(PersistentOrderTicketConfig configX) {
        // The same config is passed to the page and kept here so load and save edit it directly.
        super(configX, true);
        
        config = configX;

        getTopPanel().add(
            FontUtil.createBox(2,
                new Component [] {
                    checkBox, 
                    LabelFactory.create(ExerciseTags.TICKET_OPTION_HINT.text())
                }));

        getBottomPanel().add(modePanel);
    }
    
    public void load(SettingsContext source) {
        checkBox.setSelected(config.isTicketOption());
        modePanel.updateFromConfig(config);
    }

    /**
     * The context is marked changed on every save, even when no value differs.
     */
    public void save(SettingsContext source) {
        config.setTicketOption(checkBox.isSelected());
        modePanel.saveToConfig(config);
        source.markChanged();
    }

    /**
       Indent border used by the mode panel
     */
    static Border indentBorder() { return INDENT_BORDER; }
}
