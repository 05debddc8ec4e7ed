/*
 * Holds the resolved look of a screen header: colors, images, button types and a styled title.
 * Each builder method looks its key up through calvazaUiRetriever when it is called and stores the
 * result. The order of with* calls matters only when the same setting is written twice. build()
 * passes the builder to the private constructor, which derives the status bar color and merges
 * title and subject into one spannable. The getters then serve the header interface, turning
 * stored image paths into file URIs on each call.
 */
package io.calvaza.app.ui.header;

import android.graphics.Color;
import android.text.SpannableStringBuilder;

import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.app.mvp.configurations.views.HeaderConfiguration;
import io.calvaza.app.utils.HtmlUtils;
import io.calvaza.app.views.textview.IndentationLevel;

import static io.calvaza.android.ui.CalvazaUi.calvazaUiRetriever;
import static io.calvaza.android.utils.UriUtils.pathToFileUri;
import static io.calvaza.app.utils.ColorUtils.darkerColor;

public class UiHeaderConfiguration
        implements HeaderConfiguration {

    /**
     * Null when no background color was set; it is kept boxed so the constructor and
     * backgroundColor() can tell that case apart from a real color.
     */
    private final Integer bgColor;
    private final int statusBarColor;

    private final String bgImage;
    private final String logoImage;

    private final LeftButtonType leftButtonType;
    private final String leftButtonImage;

    private final boolean isOverlay;

    private final CharSequence title;

    private final RightButtonType rightButtonType;
    private final String rightButtonImage;

    private UiHeaderConfiguration(Builder builder) {
        bgColor = builder.bgColor;
        // Without a background color the status bar falls back to black. Otherwise it gets the
        // same hue at 80% brightness, e.g. a value component of 1.0 becomes 0.8.
        statusBarColor =  bgColor == null ? Color.BLACK : darkerColor(bgColor);

        bgImage = builder.bgImage;
        logoImage = builder.logoImage;

        leftButtonType = builder.leftButtonType;
        leftButtonImage = builder.leftButtonImage;

        isOverlay = builder.isOverlay;

        rightButtonType = builder.rightButtonType;
        rightButtonImage = builder.rightButtonImage;

        // Title and subject share one builder so they form a single text: the title first at TITLE
        // indentation, then the subject at SUBTITLE indentation, each with its own text style.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        HtmlUtils.appendTo(ssb, builder.title, builder.titleTextStyle, IndentationLevel.TITLE);
        HtmlUtils.appendTo(ssb, builder.subject, builder.subjectTextStyle, IndentationLevel.SUBTITLE);
        title = ssb;
    }

    @Override
    public int backgroundColor() {
        // An unset color is reported as 0, which as an ARGB int is fully transparent.
        return bgColor == null ? 0 : bgColor;
    }

    @Override
    public int statusBarColor() {
        return statusBarColor;
    }

    @Override
    public String logoUri() {
        return pathToFileUri(logoImage);
    }

    @Override
    public LeftButtonType leftButtonType() {
        return leftButtonType;
    }

    @Override
    public String leftButtonIconUri() {
        return pathToFileUri(leftButtonImage);
    }

    @Override
    public boolean isOverlay() {
        return isOverlay;
    }

    @Override
    public String backgroundUri() {
        return pathToFileUri(bgImage);
    }

    @Override
    public CharSequence title() {
        return title;
    }

    @Override
    public String rightButtonIconUri() {
        return pathToFileUri(rightButtonImage);
    }

    @Override
    public RightButtonType rightButtonType() {
        return rightButtonType;
    }

    /**
     * Instances always describe a header that is present.
     */
    @Override
    public boolean withHeader() {
        return true;
    }

    public static class Builder {

        private Integer bgColor;

        private String title;

        private TextStyle titleTextStyle;

        private String subject;

        private TextStyle subjectTextStyle;

        private String bgImage;

        private String logoImage;

        /**
         * Both button types default to NONE, so build() without any button call yields NONE rather
         * than null.
         */
        private LeftButtonType leftButtonType = LeftButtonType.NONE;

        private String leftButtonImage;

        private boolean isOverlay;

        private RightButtonType rightButtonType = RightButtonType.NONE;

        private String rightButtonImage;

        public static Builder uiHeaderConfiguration() {
            return new Builder();
        }

        public Builder withBackgroundColor(String key) {
            bgColor = calvazaUiRetriever().getColor(key);
            return this;
        }

        public Builder withBackgroundImage(String key) {
            bgImage = calvazaUiRetriever().getImagePath(key);
            return this;
        }

        public Builder withLeftButton(String type, String iconKey) {
            // The type key is first resolved to text, which LeftButtonType.from then maps to an
            // enum value before the shared overload stores it.
            return withLeftButton(LeftButtonType.from(calvazaUiRetriever().getText(type)), iconKey);
        }

        public Builder withLeftButton(LeftButtonType type, String iconKey) {
            leftButtonType = type;
            leftButtonImage = calvazaUiRetriever().getImagePath(iconKey);
            return this;
        }

        public Builder withLogoImage(String key) {
            logoImage = calvazaUiRetriever().getImagePath(key);
            return this;
        }

        public Builder withIsOverlay(boolean isOverlay) {
            this.isOverlay = isOverlay;
            return this;
        }

        public Builder withTitle(String key) {
            title = calvazaUiRetriever().getText(key);
            return this;
        }

        public Builder withTitleTextStyle(String key) {
            titleTextStyle = calvazaUiRetriever().getTextStyle(key);
            return this;
        }

        public Builder withSubject(String key) {
            subject = calvazaUiRetriever().getText(key);
            return this;
        }

        public Builder withSubjectTextStyle(String key) {
            subjectTextStyle = calvazaUiRetriever().getTextStyle(key);
            return this;
        }

        public Builder withNotificationButton(boolean withNotificationButton) {
            // Passing false leaves any earlier right-button setting as it was. This is the only
            // place the right button is set: to the notification type, with the image found under
            // a fixed configuration key.
            if (withNotificationButton) {
                rightButtonType = RightButtonType.NOTIFICATION;
                rightButtonImage = calvazaUiRetriever().getImagePath("template.mobile2.notification.button.image");
            }
            return this;
        }

        public UiHeaderConfiguration build() {
            return new UiHeaderConfiguration(this);
        }
    }
}
