package feature.activitymonitor.ui;

import java.awt.event.ActionListener;

import javax.swing.JButton;

import trader.common.tag.ActionTag;

/**
 * A flat button named by a tag, with a caption of its own.
 */
public class TagButton extends JButton {

    public TagButton(ActionTag tag) {
        super(tag.text());
        setName(tag.toString());
        setFocusable(false);
    }

    public void setCaption(String caption) {
        setText(caption);
    }

    public void addButtonListener(ActionListener listener) {
        addActionListener(listener);
    }

    public void removeButtonListener(ActionListener listener) {
        removeActionListener(listener);
    }
}
