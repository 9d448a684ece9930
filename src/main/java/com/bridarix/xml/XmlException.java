/*
 * Thrown by TagImpl's strict getAttribute and getChild, with messages naming the tag and what it
 * lacks.
 */
package com.bridarix.xml;

/**
 * Checked exception for a tag that lacks a required attribute or child; carries only a message
 * text.
 */
public class XmlException extends Exception
{

	private static final long	serialVersionUID	= 2960581742355315316L;

	public XmlException(String text)
	{
		super(text);
	}

}
