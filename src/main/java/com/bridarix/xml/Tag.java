/*
 * Declares the element model that descriptions are written into and read from. For each lookup,
 * readers choose between lenient methods that return null or a default and strict ones that throw
 * the checked XmlException, so a required part missing from a tag surfaces as an exception the
 * caller must handle.
 */
package com.bridarix.xml;

import java.util.Iterator;

/**
 * An XML element: a name, attributes, text and children, kept in the order they were added.
 * Iterating a tag visits its children; toString() gives the element's XML text.
 */
public interface Tag extends Iterable<Tag> {

    String getName();

    boolean isNamed(String name);

    void addAttribute(String name, String value);

    /**
     * Returns defaultValue when the attribute is absent.
     */
    String getAttribute(String name, String defaultValue);

    /**
     * Strict form: throws XmlException when the attribute is absent.
     */
    String getAttribute(String name) throws XmlException;

    /**
     * Returns defaultValue when the attribute is absent; otherwise true only for "true", in any
     * case.
     */
    boolean getBooleanAttribute(String name, boolean defaultValue);

    String getText();

    /**
     * Text may be null, which writes no text.
     */
    void setText(String text);

    /**
     * Adds a new child with no attributes, text or children, and returns it.
     */
    Tag addChild(String name);

    void addChild(Tag child);

    /**
     * Returns the first child of that name, or null when there is none.
     */
    Tag findChild(String name);

    /**
     * Strict form of findChild: throws XmlException instead of returning null.
     */
    Tag getChild(String name) throws XmlException;

    Iterator<Tag> children();

}
