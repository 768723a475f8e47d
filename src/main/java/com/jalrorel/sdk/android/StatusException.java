/*
 * Carries a nonzero status code whose message comes from StorageSession.getStatusMessage, or the
 * code as text when that lookup gives null or an empty string. A code of 0 makes the constructor
 * throw IllegalArgumentException.
 */
package com.jalrorel.sdk.android;

public class StatusException extends Exception
{
	private String message = null;
	private int code = 0;

	public StatusException(int code)
	{
		super("" + code);

		this.code = code;
		
		if (this.code == 0)
		{
			throw new IllegalArgumentException("YCE-OK");
		}

		message = StorageSession.getStatusMessage(code);
		if (message == null || message.length() <= 0)
		{
			message = "" + this.code;
		}
	}

	public int getCode()
	{
		return code;
	}

	public boolean isFirstCode()
	{
		return code == 1001;
	}

	public boolean isSecondCode()
	{
		return code == 1002;
	}

	public String toString()
	{
		return getMessage();
	}

	@Override
	public String getMessage()
	{
		return message;
	}
}
