/*
 * Shows a modal or modeless dialog with a message above a progress bar, for a task that runs
 * elsewhere, and leaves the reaction to closing and finishing to the subclass. Clicking the
 * window's close button does not hide the dialog. It only calls onClose, so the subclass decides
 * whether to stop the task and dispose the dialog. setProgress may be called from worker threads
 * because it queues each bar update on the event thread.
 */
package jutils;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A dialog with a progress bar for a long task; closing it asks the task to stop.
 */
public abstract class ProgressDialog
{
    private final JDialog m_dialog;
    private final JProgressBar m_bar= new JProgressBar();

    public ProgressDialog(Window owner, Icon icon, String message, String title, boolean modal)
    {
        m_dialog= new JDialog(owner, title, modal ? JDialog.DEFAULT_MODALITY_TYPE : JDialog.ModalityType.MODELESS);
        // Without this, the close button would hide the dialog before onClose had a say.
        m_dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        m_dialog.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                onClose();
            }
        });
        // With no message, the label shows the title instead.
        JLabel label= new JLabel(message == null ? title : message, icon, JLabel.LEFT);
        label.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        m_bar.setStringPainted(true);
        m_dialog.getContentPane().add(label, BorderLayout.NORTH);
        m_dialog.getContentPane().add(m_bar, BorderLayout.CENTER);
        m_dialog.setSize(300, 100);
        m_dialog.setLocationRelativeTo(owner);
    }

    public JDialog getDialog()
    {
        return m_dialog;
    }

    /** May be called from any thread. */
    public void setProgress(final int value, final int max)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // The maximum is set before the value because the bar clamps its value to the
                // current range; for example, value 150 of max 200 set the other way round against
                // the default maximum of 100 would stay at 100.
                m_bar.setMaximum(max);
                m_bar.setValue(value);
            }
        });
    }

    /** The task is over. */
    public abstract void finished(int progress);

    /** The user closed the dialog while the task was running. */
    public abstract void onClose();
}
