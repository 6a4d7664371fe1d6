/*
 * Base for modal dialogs that ask for a file path, typed into the text field or picked with a
 * save-style file chooser. Subclasses supply the layout, the rule that enables OK and the work
 * done on OK. Every edit of the path field calls updateOkState, and OK closes the dialog only when
 * onOk returns true. Cancel and the window's close button dispose it.
 */
package jclient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileSystemView;

import ji18n.Language;

import trader.common.DialogStyle;

/**
 * A modal dialog that asks for a file path, typed or browsed for, with the buttons of its style
 * below its content. OK closes it once onOk has succeeded; Cancel closes it at once.
 */
public abstract class FileDialogBase extends JDialog {
    private final JLabel pathLabel = new JLabel( Language.get( "File_name"));
    private final JTextField pathField = new JTextField( 30);
    private final JButton browseButton = new JButton( Language.get( "Browse"));
    private final JButton okButton;
    private final JButton cancelButton;

    protected FileDialogBase( JFrame frame, String title, DialogStyle style) {
        // The dialog is modal, so setVisible(true) blocks the caller until the dialog is disposed.
        super( frame, title, true);
        setDefaultCloseOperation( DISPOSE_ON_CLOSE);
        okButton = new JButton( style.getOkText());
        cancelButton = new JButton( style.getCancelText());
        okButton.addActionListener( e -> {
            // A false result keeps the dialog open, so the user can correct the path and press OK
            // again.
            if( onOk()) {
                dispose();
            }
        });
        cancelButton.addActionListener( e -> dispose());
        browseButton.addActionListener( e -> browse());
        // Each insert, removal or attribute change in the path text re-evaluates the OK state,
        // including changes made by browse.
        pathField.getDocument().addDocumentListener( new DocumentListener() {
            public void insertUpdate( DocumentEvent e) {
                updateOkState();
            }

            public void removeUpdate( DocumentEvent e) {
                updateOkState();
            }

            public void changedUpdate( DocumentEvent e) {
                updateOkState();
            }
        });
    }

    protected abstract Component asComponent();

    protected abstract void buildLayout();

    protected abstract void updateOkState();

    /** Does the dialog's work; false keeps the dialog open. */
    public abstract boolean onOk();

    public JLabel getPathLabel() {
        return pathLabel;
    }

    public JTextField getPathField() {
        return pathField;
    }

    public JButton getBrowseButton() {
        return browseButton;
    }

    public JButton getOkButton() {
        return okButton;
    }

    /** The user's documents folder, as the platform names it. */
    public File getDefaultDirectory() {
        return FileSystemView.getFileSystemView().getDefaultDirectory();
    }

    /** Shows the content above a row of the OK and Cancel buttons. */
    protected void setContent( JComponent content) {
        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT));
        buttons.add( okButton);
        buttons.add( cancelButton);
        // Clearing the pane first lets a subclass call this again without stacking panels; making
        // OK the default button means Enter also runs onOk.
        getContentPane().removeAll();
        getContentPane().setLayout( new BorderLayout());
        getContentPane().add( content, BorderLayout.CENTER);
        getContentPane().add( buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton( okButton);
    }

    private void browse() {
        // The chooser opens in the documents folder and preselects whatever path is currently
        // typed.
        JFileChooser chooser = new JFileChooser( getDefaultDirectory());
        chooser.setSelectedFile( new File( pathField.getText()));
        // Only an approved choice replaces the field's text, with the absolute path; cancelling
        // the chooser leaves the typed path unchanged.
        if( chooser.showSaveDialog( asComponent()) == JFileChooser.APPROVE_OPTION) {
            pathField.setText( chooser.getSelectedFile().getAbsolutePath());
        }
    }
}
