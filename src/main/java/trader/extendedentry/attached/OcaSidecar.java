/*
 * Popup sidecar that edits an entry's OCA type through a lowercased combo, a type checkbox, an
 * apply button and a second checkbox under that button. getSelectedOcaType turns the controls into
 * an OCAType, and updateButtons compares it with the controller's current type, enabling apply
 * only while they differ. Every setVisible call resets the controls from the controller, so
 * changes that were not applied are dropped. The static accessors at the end expose the private
 * controls and updateButtons to other classes in the package.
 */
package trader.extendedentry.attached;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.plaf.ButtonUI;

import jfix.OCAType;

import veldaren.plaf.JtsCheckBoxUI;
import veldaren.sidecar.SidecarFieldRow;
import veldaren.sidecar.SidecarLayout;
import veldaren.sidecar.SidecarView;
import veldaren.sidecar.TitledSidecarPanel;

import trader.common.FontUtil;
import trader.common.tag.ExerciseTags;

public class OcaSidecar extends SidecarView {

    private static final Color grayColor = Color.GRAY;
    private static final int defaultGap = 60;
    private final AttachedOrdersController attachedEntry;
    /**
     * Index 0 is the default entry and index 1 the alternate. Both getSelectedOcaType and
     * applyOcaType rely on that order.
     */
    private JComboBox typeCombo = new JComboBox(new String[]{ ExerciseTags.OCA_COMBO_DEFAULT.text().toLowerCase(), ExerciseTags.OCA_COMBO_ALTERNATE.text().toLowerCase() });
    private final ActionListener changeListener = new OkListener(this);
    private final JButton applyButton = ExerciseTags.OCA_APPLY_BUTTON.createButton();
    private final JCheckBox typeCheck = ExerciseTags.OCA_TYPE_CHECK.createCheckBox();
    private final JCheckBox applyCheck = ExerciseTags.OCA_APPLY_CHECK.createCheckBox();

    /**
     * Fixed 300 by 68, regardless of the preferred sizes of the controls inside.
     */
    @Override
    public int getSidecarWidth() {
        return 300;
    }

    @Override
    public int getSidecarHeight() {
        return 68;
    }

    public OcaSidecar(AttachedOrdersController attachedEntry) {
        // Arguments to super may only call static code, so the layout is built by the static
        // createBaseSidecar.
        super(defaultAnchor(), createBaseSidecar());
        this.attachedEntry = attachedEntry;
        // Run after super returns, because buildControls uses the combo, buttons and checkboxes,
        // which are field initializers that run only then.
        getSidecarBody().setContent(createContentPanel());
        this.setAlwaysOnTop(false);
    }

    @Override
    public void setVisible(boolean visible) {
        // Resets the controls on every visibility change, hiding included. For ALTERNATE,
        // DEFAULT_CHECKED or DEFAULT the reset selection maps back to the same type, so
        // updateButtons leaves both apply controls disabled.
        super.setVisible(visible);
        applyOcaType(attachedEntry.getOcaType());
        updateButtons();
    }

    private static SidecarLayout createBaseSidecar() {
        return new SidecarPopupWindow(defaultAnchor());
    }

    private TitledSidecarPanel createContentPanel() {
        TitledSidecarPanel contentPanel = new TitledSidecarPanel(ExerciseTags.OCA_TITLE.text());
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(buildControls(), BorderLayout.NORTH);
        return contentPanel;
    }

    private Component buildControls() {
        final int variant = AttachedOrdersManager.flowState;
        SidecarFieldRow combosPanel;
        Box leftCol;
        // One CancelListener instance is registered on both the type checkbox and the combo.
        CancelListener cancelListener = new CancelListener(this);
        {
            applyCheck.setOpaque(false);
            applyCheck.setForeground(grayColor);
            applyCheck.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
            applyCheck.setAlignmentX(0.5f);
            // Starts disabled. updateButtons enables it together with the apply button.
            applyCheck.setEnabled(false);
            ButtonUI applyUI = applyCheck.getUI();
            if (applyUI instanceof JtsCheckBoxUI) {
                ((JtsCheckBoxUI) applyUI).setCheckColor(grayColor);
            }

            // The gray styling and 15-pixel left indent are applied only when flowState is 0, but
            // the listener below is added in every case.
            if (variant == 0) {
                typeCheck.setOpaque(false);
                typeCheck.setForeground(grayColor);
                typeCheck.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
                typeCheck.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
                ButtonUI typeCheckUI = typeCheck.getUI();
                if (typeCheckUI instanceof JtsCheckBoxUI) {
                    ((JtsCheckBoxUI) typeCheckUI).setCheckColor(grayColor);
                }
            }
            typeCheck.addActionListener(cancelListener);

            typeCombo.setForeground(grayColor);
            typeCombo.setBackground(Color.BLACK);
            typeCombo.setBorder(BorderFactory.createLineBorder(grayColor));
            typeCombo.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
            // Both OcaTypeListener and the shared CancelListener react to combo selection changes.
            typeCombo.addActionListener(new OcaTypeListener(this));
            typeCombo.addActionListener(cancelListener);
            typeCombo.setUI(new OcaComboBoxUI(this));
            combosPanel = new SidecarFieldRow(ExerciseTags.OCA_FIELD_LABEL.text());
            combosPanel.addField("%", typeCombo);
        }
        Component pushButtonPanel;
        {
            applyButton.addActionListener(changeListener);
            applyButton.setForeground(Color.WHITE);
            applyButton.setBackground(grayColor);
            // Starts disabled until updateButtons finds that the selection differs from the
            // current type.
            applyButton.setEnabled(false);
            FontUtil.styleButton(applyButton);
            Box buttonBox = Box.createVerticalBox();
            applyButton.setAlignmentX(0.5f);
            buttonBox.setOpaque(false);
            // Glue above, between and below stacks the apply button over the side checkbox and
            // spreads the spare height.
            buttonBox.add(Box.createVerticalGlue());
            buttonBox.add(applyButton);
            buttonBox.add(Box.createVerticalGlue());
            buttonBox.add(applyCheck);
            buttonBox.add(Box.createVerticalGlue());
            buttonBox.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            pushButtonPanel = buttonBox;
        }
        {
            Box leftBox = Box.createVerticalBox();
            leftBox.setOpaque(false);
            leftBox.add(Box.createVerticalGlue());
            leftBox.add(combosPanel);
            leftBox.add(Box.createVerticalGlue());
            leftBox.add(FontUtil.alignLeft((Component) typeCheck));
            leftBox.add(Box.createVerticalGlue());
            leftCol = leftBox;
        }
        // Controls go west and the apply column goes east; the center region stays empty.
        JPanel outerPanel = new JPanel(new BorderLayout());
        outerPanel.setOpaque(false);
        outerPanel.add(leftCol, BorderLayout.WEST);
        outerPanel.add(pushButtonPanel, BorderLayout.EAST);
        return outerPanel;
    }

    /**
     * With flowState 0, the alternate combo entry gives ALTERNATE, and otherwise the checkbox
     * picks DEFAULT_CHECKED or DEFAULT. With a nonzero flowState only the combo counts: index 1
     * gives DEFAULT_CHECKED and index 0 gives DEFAULT.
     */
    private OCAType getSelectedOcaType() {
        int typeComboSelectedIndex = typeCombo.getSelectedIndex();
        if (AttachedOrdersManager.flowState == 0) {
            if (typeComboSelectedIndex != 0) {
                return OCAType.ALTERNATE;
            }

            // otherwise the type checkbox decides
            typeComboSelectedIndex = (typeCheck.isSelected() ? 1 : 0);
        }
        return typeComboSelectedIndex != 0 ? OCAType.DEFAULT_CHECKED : OCAType.DEFAULT;
    }

    /**
     * The combo shows alternate only for ALTERNATE. With flowState 0 the checkbox is ticked for
     * DEFAULT_CHECKED or ALTERNATE and enabled for DEFAULT_CHECKED or DEFAULT, so ALTERNATE shows
     * it ticked but disabled.
     */
    private void applyOcaType(OCAType param) {
        int variant = AttachedOrdersManager.flowState;
        boolean isOcaSelection = (param == OCAType.ALTERNATE);
        typeCombo.setSelectedIndex(isOcaSelection ? 1 : 0);
        boolean typeCheckSelect = (param == OCAType.DEFAULT_CHECKED || (variant == 0 && param == OCAType.ALTERNATE));
        typeCheck.setSelected(typeCheckSelect);
        boolean typeCheckEnabled = (param == OCAType.DEFAULT_CHECKED || (variant == 0 && param == OCAType.DEFAULT));
        typeCheck.setEnabled(typeCheckEnabled);
    }

    /**
     * Both apply controls share one rule: they are enabled exactly while the selected type differs
     * by identity from the controller's type.
     */
    private void updateButtons() {
        OCAType selected = getSelectedOcaType();
        OCAType current = attachedEntry.getOcaType();
        applyButton.setEnabled(current != selected);
        applyCheck.setEnabled(current != selected);
    }

    /**
     * Package accessors, each returning or forwarding to the private member it names.
     */
    static OCAType selectedType(OcaSidecar share) {
        return share.getSelectedOcaType();
    }

    static JCheckBox getSecondaryCheck(OcaSidecar processor) {
        return processor.applyCheck;
    }

    static AttachedOrdersController getEntry(OcaSidecar finder) {
        return finder.attachedEntry;
    }

    static void refreshState(OcaSidecar clazz) {
        clazz.updateButtons();
    }

    static JComboBox getTypeCombo(OcaSidecar helper) {
        return helper.typeCombo;
    }

    static JCheckBox getPrimaryCheck(OcaSidecar container) {
        return container.typeCheck;
    }

    static Color getGrayColor() {
        return grayColor;
    }
}
