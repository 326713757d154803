package com.jalvetor.linkapix.json;

/**
 * The JSONPointerException is thrown by the JSON.org classes then things are amiss
 * through the JSONPointer interface's methods. The JSONPointerException is a
 * subclass of the JSONException class and is used to distinguish between the
 * two.
 *
 */
public class JSONPointerException extends JSONException
{
	/**
	 * Has its own serialization id, separate from JSONException's.
	 */
	private static final long serialVersionUID = 8872944667561856751L;

	/**
	 * There is no cause-only constructor here, so a message must always be given.
	 */
	public JSONPointerException( final String message )
	{
		super( message );
	}

	public JSONPointerException( final String message, final Throwable cause )
	{
		super( message, cause );
	}
}
