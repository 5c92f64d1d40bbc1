// Stand-in for the activation toolkit's application data (com.apticraft.toolkit300.activation), not served by any registry.
package com.apticraft.toolkit300.activation;

import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * The toolkit's labels and product information, as far as the program reads them: the label
 * "About" and the program's name under "appName".
 */
public class Application
{
	/** Labels by key. */
	public static final ResourceBundle RES_LABEL = new ListResourceBundle()
	{
		@Override
		protected Object[][] getContents()
		{
			return new Object[][] { { "About", "About" } };
		}
	};

	/** Product information by key. */
	public static final HashMap<String, String> PROD_INFO_HASHMAP = new HashMap<String, String>();

	static
	{
		PROD_INFO_HASHMAP.put("appName", "DaltaVio");
	}
}
