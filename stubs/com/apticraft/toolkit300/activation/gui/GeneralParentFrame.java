// Stand-in for the activation toolkit's parent window (com.apticraft.toolkit300.activation.gui), not served by any registry.
package com.apticraft.toolkit300.activation.gui;

import javax.swing.JFrame;

/** An invisible frame that owns the toolkit's dialogs. */
public class GeneralParentFrame extends JFrame
{
}
