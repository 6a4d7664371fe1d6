/*
 * Asks for an export file path and format, then hands both to ExportManager.export. The
 * constructor fills the format list, pre-fills the path, builds the layout, and shows the dialog,
 * so creating the object opens it. The OK button is enabled only while the path is non-blank. onOk
 * turns the export's result code into one of three outcomes: keep the dialog open, report an
 * incomplete export, or report a complete one. IO failures are reported as errors.
 */
package jclient;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

import ji18n.Language;

import trader.common.DialogStyle;
import trader.common.FontUtil;
import trader.common.tag.LocalizedLabel;

class ExportDialog extends FileDialogBase {
    private final JComboBox<? extends String> formatCombo;
    private final LocalizedLabel formatTag;
    final ExportManager owner;

    public ExportDialog(final ExportManager owner, final JFrame frame, final String s) {
        super(frame, s, DialogStyle.OK_CANCEL);

        // Items come from ExportManager.getFormatNames, and the first one is preselected below.
        formatCombo = new JComboBox<String>(ExportManager.getFormatNames());
        formatTag = new LocalizedLabel("Export_format");
        this.owner = owner;

        formatCombo.setRenderer( new FormatRenderer(this, owner));
        formatCombo.setSelectedIndex(0);
        // The default path is export.csv in the default directory, whichever format is selected.
        this.getPathField().setText(this.getDefaultDirectory().getAbsolutePath() + File.separator + "export.csv");
        // The layout is built only after the fields are filled, because buildLayout evaluates the
        // OK state from the path text.
        this.buildLayout();
        this.pack();
        FontUtil.apply((RootPaneContainer) this);
        jutils.Logger.center(this);
        this.setVisible(true);
    }

    @Override
    protected Component asComponent() {
        return this;
    }

    @Override
    protected void buildLayout() {
      JPanel mainPanel = new JPanel(new GridBagLayout());
      Insets insets = new Insets(5,5,5,5);
      // Two grid rows: row 0 holds the path label, path field and browse button; row 1 holds the
      // format label and combo. Only the path field has horizontal weight, so it absorbs extra
      // width.
      GridBagConstraints c = new GridBagConstraints(0,0, 1,1, 0,0, GridBagConstraints.EAST,
          GridBagConstraints.NONE, insets, 0,0);
      mainPanel.add(this.getPathLabel(), c);
      c = new GridBagConstraints(1,0, 1,1, 1,0, GridBagConstraints.CENTER,
          GridBagConstraints.HORIZONTAL, insets, 0,0 );
      mainPanel.add(this.getPathField(), c);
      c = new GridBagConstraints(2,0, 1,1, 0,0, GridBagConstraints.CENTER,
        GridBagConstraints.NONE, insets, 0,0);
      mainPanel.add(this.getBrowseButton(), c);
      c =  new GridBagConstraints(0,1, 1,1, 0,0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, insets,0,0);
      mainPanel.add(this.formatTag, c);
      c = new GridBagConstraints(1,1, 1,1, 0,0, GridBagConstraints.EAST,
        GridBagConstraints.HORIZONTAL, insets,0,0);
      mainPanel.add(this.formatCombo, c);
      // Sets the initial OK state from the pre-filled path.
      this.updateOkState();
      mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
      this.setContent((JComponent)mainPanel);
    }

    @Override
    protected void updateOkState() {
      // Whitespace-only text counts as empty and disables OK.
      this.getOkButton().setEnabled( !getPathField().getText().trim().equals("") );
    }

    @Override
    public boolean onOk() {
      boolean flag=false;
      try {
          // A result of 2 returns false and leaves the dialog visible. A result of 1 hides it and
          // shows the incomplete message. Any other value hides it and shows the complete message.
          int format = ExportManager.export( owner, this.getPathField().getText(),  (String)formatCombo.getSelectedItem());
          if (format == 2) {
              return flag;
          }

          this.setVisible(false);

          String formatMarker = (format == 1) ? ExportManager.getIncompleteMessage() : ExportManager.getCompleteMessage();
          jutils.Logger.showMessage(ExportManager.getView(owner).getFrame(), formatMarker);
          flag = true;
      }
      catch(IOException uio) {
          jutils.Logger.exception(uio);
          jutils.Logger.showError(getBrowseButton(),Language.get("File_export_failed"));
      }
      return flag;
    }
}
