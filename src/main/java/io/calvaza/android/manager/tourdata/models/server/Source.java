/*
 * XML-mapped source file of an asset, with format, lastModified, md5, uri and size attributes plus
 * inline PropertySet children, and unknown content skipped because strict is false. When parsed,
 * Simple XML fills the fields. When built, the Builder sets md5, uri, size and format only,
 * leaving lastModified null and the property-set list empty.
 */
package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Source {

    @Attribute(name = "format", required = true)
    private String format = null;

    @Attribute(name = "lastModified", required = true)
    private String lastModified = null;

    /**
     * md5 and size are optional attributes, so a parsed Source without them keeps "" and 0.
     */
    @Attribute(name = "md5", required = false)
    private String md5 = "";

    @Attribute(name = "uri", required = true)
    private String uri = null;

    @Attribute(name = "size", required = false)
    private long size = 0;

    /**
     * inline means PropertySet elements sit directly under Source with no wrapper element. The
     * list starts empty, so the getter returns an empty list, not null, when there are none.
     */
    @ElementList(entry = "PropertySet", inline = true, required = false)
    private ArrayList<PropertySet> propertySetList = new ArrayList<>();

    public Source() {}

    /**
     * The builder's fields default to null and 0 and overwrite the field initializers, so a Source
     * built without withMd5 has a null md5, not "".
     */
    public Source(final Builder builder) {

        this.md5 = builder.md5;
        this.uri = builder.uri;
        this.size = builder.size;
        this.format = builder.format;

    }

    public String getMd5() {
        return this.md5;
    }

    public String getUri() {
        return this.uri;
    }

    public long getSize() {
        return this.size;
    }

    public String getFormat() {
        return this.format;
    }

    /**
     * Returns the live list held by this Source, not a copy.
     */
    public ArrayList<PropertySet> getPropertySetList() {
        return this.propertySetList;
    }

    public static class Builder {

        private String format;
        private String md5;
        private String uri;
        private long size;

        public static Builder source() {
            return new Builder();
        }

        public Builder withMd5(final String md5) {
            this.md5 = md5;

            return this;
        }

        public Builder withUri(final String uri) {
            this.uri = uri;

            return this;
        }

        public Builder withSize(final long size) {
            this.size = size;

            return this;
        }

        public Builder withFormat(final String format) {
            this.format = format;

            return this;
        }

        public Source build() {
            return new Source(this);
        }

    }


}
