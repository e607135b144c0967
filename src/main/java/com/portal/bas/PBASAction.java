package com.portal.bas;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 *  An action identified by a tag.
 * <p>This class extends the AbstractAction class, and helps you create Actions
 *  for which the text/labels on the buttons is loaded from a configuration
 *  file.  This is useful if you build multi-lingual applications, or
 *  applications with frequently changing GUIs.  Besides loading in basic
 *  button text, the class also allows you to associate an Action with other
 *  resources like helpset IDs, accelerators for keyboard control, and
 *  multiple buttons with different Icons and rollover.
 * 
 *  The GUI elements are loaded from the resources named by the
 *  PClientComponent-derived object identified in the PBASAction constructor,
 *  or from "main" when there is none.
 */
public abstract class PBASAction extends AbstractAction
{
    /**
     *  Action key for identifying Accelerator.
     *  The value is a KeyStroke parsed from the ".accel" resource.
     */
    public final static String  ACCEL = "accelerator";
    /**
     *  Action key for identifying Mnemonic.
     *  The value should be a single character.
     */
    public final static String  MNEM = "mnemonic";
    /**
     *  Action key for identifying Tooltip label.
     *  Do not use the default "ShortDescription".  This allows you
     *  to set the "ShortDescription" value to any string you like,
     *  and then use TOOL_TITLE for the intended byte-oriented value.
     */
    public final static String  TOOL_TITLE = "tooltitle";
    /// The key String for ImageIcon used for disabled buttons and menus
    public final static String  ICON_DISABLED = "disabledIcon";
    /// The key String for ImageIcon used for selected disabled buttons and menus        
    public final static String  ICON_DISABLED_SELECTED = "disabledSelectedIcon";
    /// The key String for ImageIcon used for selected (pressed) buttons and menus    
    public final static String  ICON_SELECTED = "selectedIcon";
    /// The key String for ImageIcon used when the mouse cursor rolls over buttons    
    public final static String  ICON_ROLLOVER = "rolloverIcon";
    /// The key String for ImageIcon used for selected buttons when the mouse cursor rolls over            
    public final static String  ICON_ROLLOVER_SELECTED = "rolloverSelectedIcon";
    /// The key String for ImageIcon used when pushing down on a button
    public final static String  ICON_PRESSED = "pressedIcon";
    /**
     * The key String for the toolbar label corresponds
     * with the ".label" resource.
     */
    public final static String  TOOLBAR_LABEL = "toolbar_label";                        

    /**
     *  Constructor.
     *  Takes the name of the action, and retrieves its info from the
     *  resources.
     *  @param  tag Name of action, correlates to properties
     */
    public PBASAction(String tag)
    {
        this(null, tag);
    }

    /**
     *  Constructor with parent.
     *  Pulls up the parent object to be used when looking up tag properities.
     *  @param  comp    Parent component
     *  @param  tag     Name of action, correlates to properties
     */
    public PBASAction(PClientComponent comp, String tag)
    {
        this(comp, tag, null);
    }

    /**
     * The class wraps the behavior of the Swing Action for use in the Framework.
     * Put in mHelpId as that is the way to register the help with the framework.
     * Registration takes place when the actions are set for a
     * component.
     * @param comp The component to which the actions apply
     * @param tag The name of the Action
     * @param mHelpId The help tag to use
     */
    public PBASAction(PClientComponent comp, String tag, String mHelpId)
    {
        super();
        mComp = comp;
        mHelpID = mHelpId;
        mTag = tag;

        PClientServices services = PClientContext.getServices();

        try
        {
            PClientServices svc = PClientContext.getServices();
            // "main" is used when no component is supplied.
            String resources = "main";
            if (mComp != null)
                resources = mComp.getResourceName();

            StringBuffer buf = new StringBuffer().append(tag).append(".name");
            String name = svc.getResource(resources, buf.toString());
            // A resource counts as missing when the returned string ends with the suffix looked
            // up. A missing name falls back to the tag, so tag "open" without "open.name" gets the
            // Name "open".
            if (name.endsWith(".name"))
                putValue("Name", tag);
            else
                putValue("Name", name);

            // Tool title - intended for speakable label print.
            buf.setLength(0);
            buf.append(tag).append(".tooltitle");
            name = svc.getResource(resources, buf.toString());
            // A missing tool title or toolbar label is stored as "" so readers never get null. A
            // missing description, accelerator, mnemonic or icon is left unset instead.
            if (name.endsWith(".tooltitle"))
                putValue(TOOL_TITLE, "");
            else
            	putValue(TOOL_TITLE, name);

            // Toolbar label - Small Shorthand for text under the icon.
            buf.setLength(0);
            buf.append(tag).append(".label");
            name = svc.getResource(resources, buf.toString());
            if (name.endsWith(".label"))
                putValue(TOOLBAR_LABEL, "");
            else
                putValue(TOOLBAR_LABEL, name);


            // Short description - used in tooltips
            buf.setLength(0);
            buf.append(tag).append(".desc");
            name = svc.getResource(resources, buf.toString());
            if (!name.endsWith(".desc"))
            	putValue(SHORT_DESCRIPTION, name);

            // Accel sequence - useful for keyboard accessible actions
            buf.setLength(0);
            buf.append(tag).append(".accel");
            name = svc.getResource(resources, buf.toString());
            // An empty value is skipped as well. An accelerator that cannot be parsed yields null,
            // and ACCEL stays unset.
            if (!name.endsWith(".accel") && name.length() > 0)
            {
            	KeyStroke stroke = parseAccel(name);
            	if (stroke != null)
					putValue(ACCEL, stroke);
			}

            // Mnemonic
            buf.setLength(0);
            buf.append(tag).append(".mnemonic");
            name = svc.getResource(resources, buf.toString());
            // The mnemonic is stored as a trimmed string, not as a key code.
            if (!name.endsWith(".mnemonic") && name.length() > 0)
                putValue(MNEM, name.trim());

            // Icons
            buf.setLength(0);
            buf.append(tag).append(".icon");
            name = svc.getResource(resources, buf.toString());
            if (!name.endsWith(".icon") && name.length() > 0)
                putValue(SMALL_ICON, services.loadImageIcon(name));

            buf.setLength(0);
            buf.append(tag).append(".icon.disabled");
            name = svc.getResource(resources, buf.toString());
            if (!name.endsWith(".icon.disabled") && name.length() > 0)
                putValue(ICON_DISABLED, services.loadImageIcon(name));

            buf.setLength(0);
            buf.append(tag).append(".icon.selected");
            name = svc.getResource(resources, buf.toString());
            if (!name.endsWith(".icon.selected") && name.length() > 0)
                putValue(ICON_SELECTED, services.loadImageIcon(name));

            buf.setLength(0);
            buf.append(tag).append(".icon.rollover");
            name = svc.getResource(resources, buf.toString());
            if (!name.endsWith(".icon.rollover") && name.length() > 0)
                putValue(ICON_ROLLOVER, services.loadImageIcon(name));

            buf.setLength(0);
            buf.append(tag).append(".icon.pressed");
            name = svc.getResource(resources, buf.toString());
            if (!name.endsWith(".icon.pressed") && name.length() > 0)
                putValue(ICON_PRESSED, services.loadImageIcon(name));

            buf.setLength(0);
            buf.append(tag).append(".icon.disabled.selected");
            name = svc.getResource(resources, buf.toString());
            if (!name.endsWith(".icon.disabled.selected") && name.length() > 0)
                putValue(ICON_DISABLED_SELECTED, services.loadImageIcon(name));

            buf.setLength(0);
            buf.append(tag).append(".icon.rollover.selected");
            name = svc.getResource(resources, buf.toString());
            if (!name.endsWith(".icon.rollover.selected") && name.length() > 0)
                putValue(ICON_ROLLOVER_SELECTED, services.loadImageIcon(name));

            // Registry things
            buf.setLength(0);
            buf.append(tag).append(".menu");
            // The menu defaults to the tag. If an earlier step throws, mMenu stays null until
            // setPreferredMenu is called.
            mMenu = svc.getResource(resources, buf.toString());
            if (mMenu.endsWith(".menu"))
                mMenu = tag;
        }
        catch (Exception exc)
        {
            // Any exception stops the remaining lookups. Values already put stay in place.
            services.errorMsg(null, "error.props", true);
        }
    }

    /**
     *  Associates menu with action.
     *  Overrides menu in the resources.
     *  @param      menu    Name of menu with which to associate action
     */
    public void setPreferredMenu(String menu)
    {
        // A null menu is accepted. equals then matches this action only against other null-menu
        // actions with the same tag.
        mMenu = menu;
    }

    /**
     *  Gets menu associated with action.
     *  If it is null, call getTag instead.
     *  @return     Menu tag
     */
    public String getPreferredMenu()
    {
        return mMenu;
    }

    /**
     *  Gets tag identifying name of action.
     *  Returned by getPreferredMenu if not otherwise set.
     *  @return     Tag
     */
    public String getTag()
    {
        return mTag;
    }

    /**
     *  Gets embedded help tag.
     *  @return Help tag
     */
    public String getHelpID()
    {
        return mHelpID;
    }

    /** 
     * Set's the Actions help based on the id. This is used by the framework, but
     * other UI components may wish to use it if they are not formed within the
     * framework using the menu or toolbar. This allows a registry driven mechanism that
     * is the same as the framework to register the components help.
     */
    public void setActionHelpOn(Component component)
    {
        if (mHelpID != null)
            PClientContext.getServices().registerHelpIDFor(component, mHelpID);
    }

    
    /** This method returns the component (screen) for the action. If
     * the action was defined without a component in the constructor,
     * null will be returned.
     * @return The component the action is directed at
     */
    public PClientComponent getComponent()
    {
        return mComp;
    }

    /**
     *  Handles errors that occur on actionPerformed.
     *  Override to provide error handling.  Default is no error handling.
     *  @param thr Exception
     *  @return Per overrides: true says error was handled (recovered), false says 
     *          otherwise (e.g. not handled).
     */
    public boolean handleError(Throwable thr)
    {
        return false;
    }

    /**
     *  Overrides equals.
     *  Considers equivalence based on tag and menu names.
     */
    public boolean equals(Object other)
    {
        if (!(other instanceof PBASAction))
            return false;
        PBASAction otherAction = (PBASAction)other;
        // Actions with null menus equal each other when their tags match. A null menu never equals
        // a non-null one.
        if (mMenu == null || otherAction.mMenu == null)
        {
            if (mMenu == null && otherAction.mMenu == null)
                return mTag.equals(otherAction.mTag);
            else
                return false;
        }
        return mTag.equals(otherAction.mTag)
            && mMenu.equals(otherAction.mMenu);
    }

    /**
     *  Overrides hashCode.
     *  Consistent with equals: based on tag and menu names.
     */
    public int hashCode()
    {
        return (mTag == null ? 0 : mTag.hashCode()) * 31
            + (mMenu == null ? 0 : mMenu.hashCode());
    }

    /**
     *  Parses accelerator sequence.
     *  Cycles through each character in the sequence until it detects
     *  a '-' character.  Characters before this point are -control-
     *  characters, such as "c" for "Ctrl-", "a" for "Alt-" (like the Emacs
     *  console), "s" for "Shift-", and "m" for "Meta-" (Sun's meta key.).
     *  Everything beyond is the key string.  If the key String is longer than
     *  one character, the PBASAction looks for it as a KeyEvent code
     *  with prepended VK_.
     *  If fields from KeyEvent can't be found by the name constructed from
     *  the input sequence, null is returned.  If the mode is illegal though,
     *  a normal key stroke should still be returned.
     *  @param input    Accelerator sequence from properties
     *  @return Accelerator, or null
     */
    private KeyStroke parseAccel(String input)
    {
        int modes = 0;
        // Only the first '-' splits modifiers from the key. For example, "cs-F5" gives Ctrl|Shift
        // with VK_F5. Unknown modifier letters are ignored, and their order has no effect because
        // the masks are ORed.
        int offset = input.indexOf("-");

		String key = input;
		if (offset != -1)
		{
			String modes_str = input.substring(0, offset).toLowerCase();
			char[] modes_ca = modes_str.toCharArray();
			for (int i = modes_ca.length - 1; i >= 0; i--)
			{
				switch (modes_ca[i])
				{
					case 's':
						modes |= InputEvent.SHIFT_MASK;
						break;
					case 'c':
						modes |= InputEvent.CTRL_MASK;
						break;
					case 'a':
						modes |= InputEvent.ALT_MASK;
						break;
					case 'm':
						modes |= InputEvent.META_MASK;
						break;
				}
			}
			key = input.substring(offset + 1);
		}
		
		// Upper case matters for single keys. The char is widened to an int and used as a key
		// code, and VK_A..VK_Z and VK_0..VK_9 equal 'A'..'Z' and '0'..'9'. So "c-x" becomes
		// Ctrl+VK_X. An empty key after the dash throws here.
		key = key.toUpperCase().trim();
		// Any key longer than one character is resolved only as a KeyEvent "VK_" field, for
		// example "ENTER" as VK_ENTER. If no field matches, null is returned.
		if (key.length() > 1) // It's a cheesy way to test if its an event code.
		{
			try
			{
				String field_name = "VK_" + key;
				// The KeyEvent class is loaded once and kept in a static field. Concurrent first
				// calls at worst load it twice and get the same Class.
				Field[] fields = (keyEventClass == null
					? (keyEventClass = loadClass("java.awt.event.KeyEvent"))
					: keyEventClass).getFields();
				for (int i = 0; i < fields.length; i++)
				{
					try
					{
						if (fields[i].getName().equals(field_name))
							return KeyStroke.getKeyStroke(fields[i].getInt(null), modes);
					}
					catch (IllegalAccessException iae) {}
					catch (IllegalArgumentException iae1) {}
				}
			}
			catch (SecurityException ex) {}
			return null;
		}
		// Just use the built in lookup
		return KeyStroke.getKeyStroke(key.charAt(0), modes);
	}

	static Class loadClass(String fullyQualName)
	{
		try
		{
			return Class.forName(fullyQualName);
		}
		catch (ClassNotFoundException e)
		{
			// This is an Error, not an Exception, so the constructor's catch does not intercept
			// it.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

    private PClientComponent mComp;
    private String mHelpID;
    private String mMenu;
    private String mTag;

	static Class keyEventClass;
}
