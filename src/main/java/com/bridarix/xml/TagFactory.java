/*
 * Creates tags through the in-memory TagImpl so callers need only the Tag interface.
 */
package com.bridarix.xml;

import com.bridarix.impl.xml.TagImpl;

public final class TagFactory {

    private TagFactory() {
    }

    /**
     * Returns a new tag with no attributes, text or children.
     */
    public static Tag createTag(String name) {
        return new TagImpl(name);
    }

}
