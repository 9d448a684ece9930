/*
 * Holds an XML element tree in memory and writes it out as text; nothing here parses XML. Builders
 * fill a tag through addAttribute, setText and addChild; readers use the lenient lookups that
 * return null or a default, or the strict ones that throw XmlException naming the tag and what it
 * lacks; toString walks the tree recursively. addChild(Tag) stores the given tag itself, so later
 * changes to that tag show in the parent's output.
 */
package com.bridarix.impl.xml;

import com.bridarix.xml.Tag;
import com.bridarix.xml.XmlException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tag kept in memory. Attributes and children keep the order they were added in.
 */
public class TagImpl implements Tag {

    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private final List<Tag> children = new ArrayList<Tag>();
    private String text = null;

    public TagImpl(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isNamed(String name) {
        return this.name.equals(name);
    }

    @Override
    public void addAttribute(String name, String value) {
        // Adding a name again replaces its value but keeps the name's first position in the
        // output.
        attributes.put(name, value);
    }

    @Override
    public String getAttribute(String name, String defaultValue) {
        String value = attributes.get(name);
        // A value stored as null reads as absent, so the default is returned here and the strict
        // form throws.
        return value != null ? value : defaultValue;
    }

    @Override
    public String getAttribute(String name) throws XmlException {
        String value = attributes.get(name);
        if (value == null) {
            throw new XmlException("Tag " + this.name + " has no attribute " + name);
        }
        return value;
    }

    @Override
    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        String value = attributes.get(name);
        // Boolean.parseBoolean gives false for anything but true in any case, so yes or 1 read as
        // false.
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public Tag addChild(String name) {
        Tag child = new TagImpl(name);
        children.add(child);
        return child;
    }

    @Override
    public void addChild(Tag child) {
        children.add(child);
    }

    @Override
    public Tag findChild(String name) {
        for (Tag child : children) {
            if (child.isNamed(name)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public Tag getChild(String name) throws XmlException {
        Tag child = findChild(name);
        if (child == null) {
            throw new XmlException("Tag " + this.name + " has no child " + name);
        }
        return child;
    }

    @Override
    public Iterator<Tag> children() {
        // The iterator walks the live list, so adding a child while iterating makes the next step
        // throw ConcurrentModificationException.
        return children.iterator();
    }

    @Override
    public Iterator<Tag> iterator() {
        return children();
    }

    /**
     * Writes the element as XML text, with special characters in text and attribute values
     * escaped. An element with neither text nor children is written as an empty element.
     */
    @Override
    public String toString() {
        StringBuilder xml = new StringBuilder("<").append(name);
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            // Attribute names are written as given; only the values are escaped.
            xml.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
        }
        // Only null text counts as no text: empty text still writes an opening and a closing tag.
        if (text == null && children.isEmpty()) {
            return xml.append("/>").toString();
        }
        xml.append('>');
        if (text != null) {
            xml.append(escape(text));
        }
        for (Tag child : children) {
            // Appending the child calls its toString, which recurses through the whole subtree.
            xml.append(child);
        }
        return xml.append("</").append(name).append('>').toString();
    }

    private static String escape(String value) {
        // The ampersand is replaced first; done later, it would turn the &lt; just written into
        // &amp;lt;. For example a<b becomes a&lt;b.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

}
