package com.jalvetor.linkapix.json;

/**
 * The JSONException is thrown by the JSON.org classes when things are amiss.
 */
public class JSONException extends RuntimeException {

	/**
	 * A fixed serialization id, so serialized forms stay compatible while it is unchanged.
	 */
	private static final long serialVersionUID = 0l;

	/**
	 * Constructs a JSONException with an explanatory message.
	 * @param message Detail about the reason for the exception.
	 */
	public JSONException(String message) {
		super(message);
	}

	public JSONException(String message, Throwable cause) {
		super(message, cause);
	}

	public JSONException(Throwable cause) {
		// The message is copied from the cause, so getMessage matches the wrapped exception's
		// message.
		super(cause.getMessage(), cause);
	}
}
