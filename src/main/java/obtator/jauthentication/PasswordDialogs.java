/*
 * Warns the user about the password's expiry: each message is localized, logged as a warning, then
 * handed to Logger.invokeLater to show as a warning dialog over the owner.
 */
package obtator.jauthentication;

import java.awt.Component;

import javax.swing.JOptionPane;

import ji18n.Language;
import jutils.Logger;

/** Tells the user that the password has expired or soon will. */
class PasswordDialogs {
    static void showPasswordExpired(Component owner) {
        show(owner, Language.get("Password_expired"));
    }

    static void showExpiryWarning(long days, Component owner) {
        // The day count fills the localized pattern.
        show(owner, Language.format("Password_expires_in_days", days));
    }

    private static void show(Component owner, String text) {
        Logger.warning(text);
        Logger.invokeLater(() -> JOptionPane.showMessageDialog(owner, text, Language.get("Authentication"),
                JOptionPane.WARNING_MESSAGE));
    }
}
