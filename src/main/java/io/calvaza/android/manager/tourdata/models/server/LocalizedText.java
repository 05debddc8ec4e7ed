package io.calvaza.android.manager.tourdata.models.server;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * A text in one language, e.g. &lt;Title lang="fr_FR"&gt;Le parcours&lt;/Title&gt;. A text without
 * lang has lang "".
 */
@Root(strict = false)
public class LocalizedText {

    @Attribute(name = "lang", required = false)
    private String lang = "";

    @Text(required = false)
    private String text;

    public String getLang() {
        return lang;
    }

    public String getText() {
        return text;
    }
}
