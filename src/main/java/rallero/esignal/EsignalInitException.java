/*
 * Models a failure to start the eSignal feed as one of three kinds, each with a language key and a
 * flag for whether its text needs a parameter; the exception carries that kind, an optional
 * parameter and a cause.
 */
package rallero.esignal;

/** Why the eSignal feed could not be started; the error's text is in the language bundle, some with a parameter. */
public class EsignalInitException extends Exception {
    public enum Error {
        HOST_UNREACHABLE("Esignal_host_unreachable", true),
        LOGIN_REFUSED("Esignal_login_refused", true),
        LIBRARY_FAILED("Esignal_library_failed", false);

        private final String languageKey;
        private final boolean parameterRequired;

        Error(String languageKey, boolean parameterRequired) {
            this.languageKey = languageKey;
            this.parameterRequired = parameterRequired;
        }

        public String getLanguageKey() {
            return languageKey;
        }

        public boolean isParameterRequired() {
            return parameterRequired;
        }
    }

    private final Error error;
    private final String parameter;

    public EsignalInitException(Error error, String parameter, Throwable cause) {
        // The message is the constant's name, then a space and the parameter if there is one:
        // LOGIN_REFUSED with parameter "x" reads "LOGIN_REFUSED x", and a null parameter adds
        // nothing.
        super(error + (parameter == null ? "" : " " + parameter), cause);
        this.error = error;
        this.parameter = parameter;
    }

    public Error getError() {
        return error;
    }

    public String getParameter() {
        return parameter;
    }
}
