// Stand-in for the activation toolkit's message bundle (com.apticraft.product.data), not served by any registry.
package com.apticraft.product.data;

/** Messages by key. The toolkit's message texts are not available, so each message is its key. */
public class MSGBundle
{
	public static String getValue(String _key)
	{
		return _key;
	}
}
