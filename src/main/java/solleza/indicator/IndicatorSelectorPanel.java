/*
 * A Swing panel that shows a label and a combo box of indicator descriptors above an editor
 * component built from the selected descriptor's editor key. rebuild swaps in a fresh editor, then
 * loads it from the current settings or resets it, then redoes the layout and puts back the last
 * handler text. In plain mode, loading selects the exponential moving average class and saving
 * creates a new settings child at the index. Otherwise the child already at that index is read and
 * edited in place. Name and index selection only take effect in plain mode.
 */
package solleza.indicator;

import com.ib.support.ib.ParameterEditor;
import com.ib.support.indicator.AttachedEntry;
import com.ib.support.indicator.IndicatorEditor;
import com.ib.support.indicator.LoadMode;

import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import belvalio.chart.TwsIndicatorSettings;

public class IndicatorSelectorPanel extends JPanel implements com.ib.support.indicator.IndicatorSelector {
    IndicatorSelectorPanel(boolean plain, ArIndicatorDescriptor descs) {
        this.descs = descs;
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        this.plain = plain;
        {
            IndicatorDescriptor[] arr = this.descs.getDescriptors();
            // The combo is filled before the listener is attached, so adding items fires no
            // selection handling. Its first item becomes selected, which getSelectedDescriptor
            // relies on just below.
            for (int i = 0; i < arr.length; ++ i)
                combo.addItem(arr[i]);
        }
        handler = AttachedEntry.createEditor(getSelectedDescriptor().getDefinition().getEditorKey());
        combo.addActionListener(new SelectionListener(this));
        grid.add(label);
        grid.add(combo);
        // Replaces the editor made above, loads or resets it, lays out the grid and editor, and
        // applies the saved text, which starts empty.
        rebuild();
    }
    
    public void selectByName(String name) {
        if (!plain)
            return ;
        setSelectedDescriptor(descs.findByClassName(name));
    }
    
    public void setLabelText(String text) {
        label.setText(text);
    }
    
    public void selectIndex(int index) {
        if (!plain)
            return ;
        ((ParameterEditor) handler).setIndex(index);
    }
    
    /**
     * The text is kept so that rebuild can reapply it after a new editor replaces the current one.
     */
    public void setHandlerText(String text) {
        savedText = text;
        ((ParameterEditor) handler).setText(text);
    }
    
    public void setComboVisible(boolean v) {
        // The grid stays in the panel even when hidden; only its label and combo are removed.
        grid.removeAll();
        if (v) {
            grid.add(label);
            grid.add(combo);
        }
        revalidate();
    }
    
    public void setShowComponent(boolean show) {
        showComponent = show;
        relayout();
    }
    
    public void loadSettings(TwsIndicatorSettings settings, int index) {
        // In plain mode currentSettings stays null until a save, so refreshHandler resets the
        // editor. After a save it loads the child created there.
        if (!plain)
            currentSettings = (TwsIndicatorSettings)settings.getChildren()[index];
        
        if (plain)
            setSelectedDescriptor(descs.findByClassName("com.ib.indicators.ema.ExponentialMovingAvgIndicator"));
        else
            setSelectedDescriptor(currentSettings.getIndicator());
        refreshHandler();
    }
    
    public boolean saveSettings(TwsIndicatorSettings settings, int index) {
        boolean layoutChanged;
        
        // Each plain-mode save stores a brand-new child at the index. In non-plain mode this
        // relies on an earlier loadSettings having set currentSettings.
        if (plain) {
            currentSettings = new TwsIndicatorSettings();
            currentSettings.setOwnerId(settings.getOwnerId());
            settings.setChild(index, currentSettings);
        }
        currentSettings.setIndicator(getSelectedDescriptor().getInfo());
        // The editor writes into the settings, and its result tells the caller whether the layout
        // changed.
        layoutChanged = handler.apply(currentSettings, true);
        
        return layoutChanged;
    }
    
    private void refreshHandler() {
        if (currentSettings != null) 
            handler.load(currentSettings, LoadMode.DEFAULT);
        else 
            handler.reset(LoadMode.DEFAULT);
    }
    
    static void rebuildFor(IndicatorSelectorPanel panel) {
        panel.rebuild();
    }
    
    /**
     * A null descriptor, for example when the class name is not found, leaves the current combo
     * selection unchanged.
     */
    private void setSelectedDescriptor(com.ib.support.indicator.IndicatorInfo desc) {
        if (desc != null) 
            combo.setSelectedItem(desc);
    }
    
    private IndicatorDescriptor getSelectedDescriptor() { 
        return (IndicatorDescriptor)combo.getSelectedItem(); 
    }
    
    private void rebuild() {
        // The text is read before the editor is replaced, so it survives the swap.
        String text = getSavedText();

        handler = AttachedEntry.createEditor(getSelectedDescriptor().getDefinition().getEditorKey());
        refreshHandler();
        relayout();

        setHandlerText(text);
    }

    private void relayout() {
        // The grid is always first. The editor component follows only when showComponent is set
        // and the editor supplies one.
        removeAll();

        add(grid);

        if (showComponent) {
            JComponent comp = handler.getComponent();
            if (comp != null) 
                add(comp);
        }

        revalidate();
    }

    private String getSavedText() {
        return savedText;
    }


    private final boolean plain;
    private final ArIndicatorDescriptor descs;
    private JComboBox combo = new JComboBox();
    private final JLabel label = new JLabel();
    private final JPanel grid = new JPanel(new GridLayout(0, 2, 5, 0));
    private IndicatorEditor handler;
    private TwsIndicatorSettings currentSettings;
    private boolean showComponent = true;
    private String savedText = "";
}
