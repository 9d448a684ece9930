/*
 * Checked exception that carries only a message text and no cause.
 */
package com.bridarix.impl.switches;

public class SwitchException extends Exception
{

	private static final long	serialVersionUID	= -545212019301858708L;

	public SwitchException(String text)
	{
		super(text);
	}

}
