/*
 * Each tag carries its tooltip text, which format fills in with arguments.
 */
package feature.bulletin;

import java.text.MessageFormat;

import trader.common.tag.ActionTag;

/**
 * The tags of the bulletin window's buttons, with their tooltips.
 */
enum BulletinTags implements ActionTag {
    CLEAR("Remove the bulletins shown from this window"),
    REFRESH("Show all of today's bulletins again");

    private final String text;

    BulletinTags(String text) {
        this.text = text;
    }

    public String text() {
        return text;
    }

    public String format(Object... args) {
        // Single quotes are doubled so MessageFormat keeps them literal; the lone quote in
        // "today's" would otherwise open a quoted section.
        return MessageFormat.format(text.replace("'", "''"), args);
    }
}
