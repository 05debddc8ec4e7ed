package io.calvaza.android.manager.tourdata.models.server;

import org.simpleframework.xml.Root;

/**
 * An asset's inline content. Nothing of it is read, so its children are skipped.
 */
@Root(strict = false)
public class Content {
}
