/*
 * XML-mapped asset read by Simple XML: a required id attribute, plus optional Source and Content
 * elements, with unknown content ignored because strict is false. The Builder path sets only id
 * and source, so content stays null for assets built that way.
 */
package io.calvaza.android.manager.tourdata.models.server;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Asset {

    @Attribute(name = "id", required = true)
    private String id = null;

    @Element(name = "Source", required = false)
    private Source source = null;

    @Element(name = "Content", required = false)
    private Content content = null;

    /**
     * Simple XML calls this no-argument constructor and then fills the annotated fields.
     */
    public Asset() {}

    public Asset(final Builder builder) {

        this.id = builder.id;
        this.source = builder.source;

    }

    public String getId() {

        return this.id;
    }

    public Source getSource() {

        // When the Source element is missing, this returns a fresh empty Source instead of null.
        // hasSource is the way to tell "absent" from "present", since the empty Source has a null
        // uri and format, md5 "" and size 0.
        return this.source == null ? new Source() : this.source;
    }

    public boolean hasSource() {

        return this.source != null;
    }

    public static class Builder {

        private String id;
        private Source source;


        public static Builder asset() {

            return new Builder();
        }

        public Builder withId(final String id) {

            this.id = id;

            return this;
        }

        public Builder withSource(final Source source) {

            this.source = source;

            return this;
        }

        public Asset build() {

            return new Asset(this);
        }
    }
}
