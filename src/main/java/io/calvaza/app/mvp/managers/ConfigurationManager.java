package io.calvaza.app.mvp.managers;

/**
 * One device setting or permission the GPS needs: its key, whether it is on, and a request to turn it on.
 */
public interface ConfigurationManager {

    /**
     * Nothing to configure: always enabled.
     */
    ConfigurationManager NO_OP = new ConfigurationManager() {
        @Override
        public String key() {
            return "noOp";
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public void enable() {
        }
    };

    String key();

    boolean isEnabled();

    void enable();
}
