/*
 * Value holder for one backend endpoint: the host, type, label and port are set only in the
 * constructor, and only the host is readable, which RestFacadeFactory uses for logging.
 */
package de.evrirel.backend.model;

public class AudiBackend {

    public enum BackendType {
        // @formatter:off
        TI("TI"),
        PRE_LIVE("PreLive"),
        LIVE("Live");
        // @formatter:on

        private String name;

        BackendType(final String pName) {
            name = pName;
        }

        /**
         * Returns the display label rather than the constant name, so PRE_LIVE prints as
         * "PreLive".
         */
        @Override
        public String toString() {
            return name;
        }
    }

    private String host;
    private BackendType type;
    private String label;
    private int port;

    public AudiBackend(final String pHost, final BackendType pType, final String pLabel, final int pPort) {
        super();
        host = pHost;
        type = pType;
        label = pLabel;
        port = pPort;
    }

    public String getHost() {
        return host;
    }
}
