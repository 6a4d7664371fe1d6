package feature.customerpanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import veldaren.ContextMenu;

/**
 * One row of the customer panel: a group header or a value. An active row shows its text; an inactive one greys it.
 * While the panel is being configured, a button removes the row.
 */
class RowPanel extends JPanel
{
    /** Decompiler leftover read by the panel's loops; stays false. */
    static boolean flag;

    private final RowId id;
    private final CustomerPanel owner;
    private final boolean header;
    private final JLabel label = new JLabel();
    private final JButton removeButton = new JButton("x");

    RowPanel( final RowId id, final String text, final boolean header, final CustomerPanel owner)
    {
        super(new BorderLayout());
        this.id = id;
        this.owner = owner;
        this.header = header;
        setName(id.toString());
        this.label.setText(text);
        this.label.setBorder(BorderFactory.createEmptyBorder(1, header ? 2 : 12, 1, 2));
        this.removeButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
        this.removeButton.addActionListener(e -> owner.getController().hideRow(owner, id));
        add(this.label, BorderLayout.CENTER);
        add(this.removeButton, BorderLayout.EAST);
        addMouseListener(new PopupMouseListener(owner, this));
        applyFont(owner.getFont());
        refresh(false);
    }

    RowId getId()
    {
        return this.id;
    }

    String getText()
    {
        return this.label.getText();
    }

    void updateText( final String text)
    {
        this.label.setText(text);
    }

    /** Headers in bold. */
    void applyFont( final Font font)
    {
        this.label.setFont(this.header ? font.deriveFont(Font.BOLD) : font);
    }

    void activate()
    {
        this.label.setEnabled(true);
    }

    void deactivate()
    {
        this.label.setEnabled(false);
    }

    /** Shows the remove button while the panel is configured; relayout redoes the layout. */
    void refresh( final boolean relayout)
    {
        this.removeButton.setVisible(this.owner.getController().isEditing());
        if (relayout)
        {
            revalidate();
        }
    }

    /**
     * The panel's menu, for the row clicked on or (row null) for the panel: remove the row, the side panel, the rapid
     * configuration and the news ticker.
     */
    static ContextMenu createPopupMenu( final RowPanel row, final CustomerPanel panel)
    {
        final ContextMenu menu = new ContextMenu();
        menu.setName("customerPanelMenu");
        final JMenuItem remove = new JMenuItem("Remove row");
        remove.setEnabled(row != null);
        if (row != null)
        {
            remove.addActionListener(e -> panel.getController().hideRow(panel, row.getId()));
        }
        menu.add(remove);
        menu.add(panel.getDashboardAction());
        menu.add(panel.getRapidConfigAction());
        menu.add(new AbstractAction("News ticker")
        {
            public void actionPerformed( final ActionEvent e)
            {
                if (CustomerPanel.footerOf(panel) == null)
                {
                    panel.showFooter();
                }
                else
                {
                    CustomerPanel.removeFooterOf(panel);
                }
                panel.revalidateFrame();
            }
        });
        return menu;
    }
}
