/*
 * Base for hotkey actions with a fixed description and a helper and label that are set after
 * construction and read by subclasses through protected getters.
 */
package pelbetec.privatehk;

import jclient.ApplicationMode;

import pelbetec.HotkeyAction;

public abstract class PrivateHotkeyAction extends HotkeyAction {

    private final String m_description;
    /**
     * Transient, so helper and label are skipped by Java serialization and stay null until their
     * setters run again.
     */
    private transient obtator.jutils.Helper helper;
    private transient String label;
    public static int counter;

    @Override
    public String getDescription() {
        return m_description;
    }

    protected obtator.jutils.Helper getHelper() {
        return helper;
    }

    protected String getLabel() {
        return label;
    }

    public void setHelper(obtator.jutils.Helper helper) {
        this.helper = helper;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public PrivateHotkeyAction(String description) {
        // The String cast gives the null argument a type for constructor overload resolution;
        // every subclass uses FINANCIAL_DATA mode.
        super((String) null, ApplicationMode.FINANCIAL_DATA);
        m_description = description;
    }

}
