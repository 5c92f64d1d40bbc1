// Stand-in for the activation toolkit's application data (com.apticraft.toolkit300.activation), not served by any registry.
package com.apticraft.toolkit300.activation;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * The toolkit's labels and product information. The toolkit's own texts are not available, so
 * every label and every product entry is its key.
 */
public class Application
{
	/** Labels by key; each label is its key. */
	public static final ResourceBundle RES_LABEL = new ResourceBundle()
	{
		@Override
		protected Object handleGetObject(String _key)
		{
			return _key;
		}

		@Override
		public Enumeration<String> getKeys()
		{
			return Collections.emptyEnumeration();
		}
	};

	/** Product information by key; it holds nothing, and each key reads as itself. */
	public static final HashMap<String, String> PROD_INFO_HASHMAP = new HashMap<String, String>()
	{
		@Override
		public String get(Object _key)
		{
			String value = super.get(_key);
			return (value != null || _key == null) ? value : _key.toString();
		}
	};
}
