/*
 * Describes how a screen header is drawn: whether it is shown, its two colors, whether it overlays
 * content, its background, logo and title, and the kind and icon of its left and right buttons.
 * NO_OP is a ready-made instance with the header turned off.
 */
package io.calvaza.app.mvp.configurations.views;

public interface HeaderConfiguration {

    enum LeftButtonType { NONE, MENU, BACK;

        /**
         * Matches only the exact lowercase strings "menu" and "back"; any other value, including
         * null or "Menu", yields NONE, and null is safe because equals is called on the literal.
         */
        public static LeftButtonType from(final String name){
            if ("menu".equals(name)) {
                return MENU;
            }
            if ("back".equals(name)) {
                return BACK;
            }
            return NONE;
        }
    }

    enum RightButtonType {
        NONE, NOTIFICATION
    }

    /**
     * Answers false for both flags, 0 for both colors and null for every other value, so callers
     * reading button types here get null rather than NONE.
     */
    HeaderConfiguration NO_OP  = new HeaderConfiguration() {
        @Override
        public boolean withHeader() {
            return false;
        }

        @Override
        public int backgroundColor() {
            return 0;
        }

        @Override
        public int statusBarColor() {
            return 0;
        }

        @Override
        public boolean isOverlay() {
            return false;
        }

        @Override
        public String backgroundUri() {
            return null;
        }

        @Override
        public String logoUri() {
            return null;
        }

        @Override
        public CharSequence title() {
            return null;
        }

        @Override
        public LeftButtonType leftButtonType() {
            return null;
        }

        @Override
        public String leftButtonIconUri() {
            return null;
        }

        @Override
        public RightButtonType rightButtonType() {
            return null;
        }

        @Override
        public String rightButtonIconUri() {
            return null;
        }
    };

    boolean withHeader();

    int backgroundColor();

    int statusBarColor();

    boolean isOverlay();

    String backgroundUri();

    String logoUri();

    CharSequence title();

    LeftButtonType leftButtonType();

    String leftButtonIconUri();

    RightButtonType rightButtonType();

    String rightButtonIconUri();
}
