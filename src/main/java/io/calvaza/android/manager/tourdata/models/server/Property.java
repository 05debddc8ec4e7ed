/*
 * Maps one Property XML element through Simple XML. name is a required attribute, lang falls back
 * to "" when missing, and the element's text body becomes text, which stays null when there is
 * none.
 */
package io.calvaza.android.manager.tourdata.models.server;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * A named value in one language (lang "" when absent), e.g.
 * &lt;Property name="title" lang="fr_FR"&gt;...&lt;/Property&gt;.
 */
@Root(strict = false)
public class Property {

    @Attribute(name = "name")
    private String name;

    @Attribute(name = "lang", required = false)
    private String lang = "";

    @Text(required = false)
    private String text;

    public String getName() {
        return name;
    }

    public String getLang() {
        return lang;
    }

    public String getText() {
        return text;
    }
}
