package obtator.jauthentication;

import javax.swing.JOptionPane;

/** What the user entered in an auth dialog; a closed window counts as cancelled too. */
class AuthInput {
    private final String value;
    private final boolean cancelled;
    private final boolean closed;

    AuthInput(String value, boolean cancelled, boolean closed) {
        this.value = value;
        this.cancelled = cancelled;
        this.closed = closed;
    }

    /** The input of a pane that has been closed: OK, Cancel, or its window closed (no value); no text typed is no value. */
    static AuthInput of(JOptionPane pane) {
        Object option = pane.getValue();
        Object input = pane.getInputValue();
        boolean closed = option == null;
        boolean cancelled = closed || !Integer.valueOf(JOptionPane.OK_OPTION).equals(option);
        return new AuthInput(input instanceof String && input != JOptionPane.UNINITIALIZED_VALUE ? (String) input : null, cancelled, closed);
    }

    String getValue() {
        return value;
    }

    boolean isCancelled() {
        return cancelled;
    }

    boolean isClosed() {
        return closed;
    }
}
