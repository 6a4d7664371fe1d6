package feature.customerpanel;

import javax.swing.SwingUtilities;

import jaccount.AccountUpdate;
import jaccount.models.Callback;

/**
 * Takes the account updates of the CUSTOMER_PANEL selector to the panel's rows, while the panel is active.
 */
class DataListener implements Callback
{
    private final CustomerPanel panel;

    DataListener( final CustomerPanel panel)
    {
        this.panel = panel;
    }

    public void execute( final Object value)
    {
        SwingUtilities.invokeLater(() -> {
            if (this.panel.isActive())
            {
                this.panel.getController().onData(this.panel, (AccountUpdate)value);
            }
        });
    }
}
