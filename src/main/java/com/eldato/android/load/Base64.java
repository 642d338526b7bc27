package com.eldato.android.load;

/**
 * Base64 of the downloaded config file, handed on to the platform's decoder.
 */
public class Base64 {

	/**
	 * @param str
	 *            //Base64 text
	 * @param flags
	 *            //android.util.Base64 flags, 0 for the default alphabet
	 * @return //the decoded bytes
	 */
	public static byte[] decode(String str, int flags) {
		return android.util.Base64.decode(str, flags);
	}

}
