package jutils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import belvalio.Settings;

import ji18n.Language;

import jclient.ClientContext;

/**
 * A dialog with its content above OK and, where it can be cancelled, Cancel. Escape cancels; the
 * position is kept in the settings under the window's id.
 */
public class BaseDialog extends JDialog
{
    private final String m_windowId;
    private final JPanel m_contentPanel= new JPanel(new BorderLayout());
    private final JButton m_okButton= new JButton(Language.get("OK"));
    private final JButton m_cancelButton= new JButton(Language.get("Cancel"));

    /** A modal question whose position is kept under the dialog's class name. */
    public BaseDialog(JFrame owner, boolean resizable)
    {
        this(owner, resizable, null, true);
    }

    public BaseDialog(JFrame owner, boolean resizable, String windowId, boolean modal)
    {
        super(owner, modal);
        m_windowId= windowId;
        setResizable(resizable);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel buttons= new JPanel(new FlowLayout(FlowLayout.RIGHT));
        m_okButton.setName("ok");
        m_okButton.addActionListener(e -> {
            if(onOk())
                dispose();
        });
        buttons.add(m_okButton);
        if(isCancellable())
        {
            m_cancelButton.setName("cancel");
            m_cancelButton.addActionListener(e -> onEscape());
            buttons.add(m_cancelButton);
        }
        getContentPane().add(m_contentPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(m_okButton);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        getRootPane().getActionMap().put("escape", new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                onEscape();
            }
        });
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                onCancel();
            }

            @Override
            public void windowClosed(WindowEvent e)
            {
                savePosition();
            }
        });
    }

    public void setContent(JComponent content)
    {
        m_contentPanel.removeAll();
        m_contentPanel.add(content, BorderLayout.CENTER);
    }

    protected JButton getOkButton()
    {
        return m_okButton;
    }

    protected JButton getCancelButton()
    {
        return m_cancelButton;
    }

    /** Shows the dialog where it was last closed; a modal dialog returns once it is closed. */
    public void showDialog()
    {
        positionWindow();
        setVisible(true);
    }

    /** Whether the dialog has a Cancel button; Escape closes it either way. */
    protected boolean isCancellable()
    {
        return true;
    }

    /** Applies the dialog; the dialog closes when this returns true. */
    public boolean onOk()
    {
        return true;
    }

    /** Closes the dialog without applying it. */
    protected void onEscape()
    {
        onCancel();
        dispose();
    }

    /** The dialog is being dismissed without OK: Cancel, Escape or its close box. */
    public void onCancel()
    {
    }

    /** Where the dialog was last closed, or centred on its owner. */
    public void positionWindow()
    {
        Settings settings= ClientContext.getInstance().getSettings();
        int x= settings.getInt("window." + windowId() + ".x", Integer.MIN_VALUE);
        int y= settings.getInt("window." + windowId() + ".y", Integer.MIN_VALUE);
        if(x == Integer.MIN_VALUE || y == Integer.MIN_VALUE)
            setLocationRelativeTo(getOwner());
        else
            setLocation(x, y);
    }

    private void savePosition()
    {
        Settings settings= ClientContext.getInstance().getSettings();
        settings.set("window." + windowId() + ".x", Integer.toString(getX()));
        settings.set("window." + windowId() + ".y", Integer.toString(getY()));
        try
        {
            settings.save();
        }
        catch(IOException e)
        {
            Logger.logException("Cannot save the position of " + windowId(), e);
        }
    }

    private String windowId()
    {
        return m_windowId != null ? m_windowId : getClass().getSimpleName();
    }
}
