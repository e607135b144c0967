/*
 * Builds a Swing Metal theme whose colors start from DefaultMetalTheme's palette, plus three extra
 * colors for error, changed and required states, and then lets environment properties override any
 * of them. The constructor fills every field in initColors before loadProperties runs, because
 * each override uses the field's current value as its fallback when the text cannot be parsed. A
 * color is read either as one token passed to Color.decode or as three comma- or space-separated
 * components, integer or fractional. The overridden getters simply return the stored fields.
 */
package com.portal.bas;

import java.awt.Color;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

class BAppTheme extends DefaultMetalTheme
{
    // Public methods

    /**
     * The name of the theme as displayed to the user.
     *
     * @return The name of the theme
     */
    public String getName()
    {
        return name;
    }

    // DefaultMetalTheme overrides

    protected ColorUIResource getPrimary1() {
        return primary1;
    }

    protected ColorUIResource getPrimary2() {
        return primary2;
    }

    protected ColorUIResource getPrimary3() {
        return primary3;
    }

    protected ColorUIResource getSecondary1() {
        return secondary1;
    }

    protected ColorUIResource getSecondary2() {
        return secondary2;
    }

    protected ColorUIResource getSecondary3() {
        return secondary3;
    }

    protected ColorUIResource getBlack() {
        // Metal's black slot is served by the text color, so the look.colors.metal.text property
        // changes what Metal draws with getBlack.
        return text;
    }

    protected ColorUIResource getWhite() {
        // Metal's white slot is served by the highlight color, set by look.colors.metal.highlight.
        return highlight;
    }

    // BAppTheme-specific methods

    protected ColorUIResource getError() {
        return error;
    }

    protected ColorUIResource getRequired() {
        return required;
    }

    protected ColorUIResource getChanged() {
        return changed;
    }

    // Package-private constructors

    BAppTheme( Properties environmentProperties )
    {
        super();
        // Order matters: loadProperties passes getPrimary1() and the other getters as fallbacks,
        // and these would return null if initColors had not run first.
        initColors();
        loadProperties(environmentProperties);
    }

    // Private members

    private void initColors()
    {
        // The super call is needed here because this class's own getPrimary1 returns the field,
        // which is still null at this point.
        primary1 = super.getPrimary1();
        primary2 = super.getPrimary2();
        primary3 = super.getPrimary3();

        secondary1 = super.getSecondary1();
        secondary2 = super.getSecondary2();
        secondary3 = super.getSecondary3();

        text = super.getBlack();
        highlight = super.getWhite();

        // The three extra colors have no Metal counterpart, so they start from fixed RGB values
        // rather than from the superclass.
        error = new ColorUIResource(255, 127, 127);
        changed = new ColorUIResource(127, 255, 127);
        required = new ColorUIResource(127, 127, 255);
    }

    private void loadProperties( Properties environmentProperties )
    {
        String color = null;

        // A missing or empty property leaves the color unchanged; for example
        // look.colors.metal.primary.1=102,102,153 sets primary1 to RGB 102, 102, 153.
        if ((color = environmentProperties.getProperty("look.colors.metal.primary.1")) != null
                && color.length() > 0)
        {
            primary1 =
                parseColor(color, getPrimary1());
        }
        if ((color = environmentProperties.getProperty("look.colors.metal.primary.2")) != null
                && color.length() > 0)
        {
            primary2 =
                parseColor(color, getPrimary2());
        }
        if ((color = environmentProperties.getProperty("look.colors.metal.primary.3")) != null
                && color.length() > 0)
        {
            primary3 =
                parseColor(color, getPrimary3());
        }

        if ((color = environmentProperties.getProperty("look.colors.metal.secondary.1")) != null
                && color.length() > 0)
        {
            secondary1 =
                parseColor(color, getSecondary1());
        }
        if ((color = environmentProperties.getProperty("look.colors.metal.secondary.2")) != null
                && color.length() > 0)
        {
            secondary2 =
                parseColor(color, getSecondary2());
        }
        if ((color = environmentProperties.getProperty("look.colors.metal.secondary.3")) != null
                && color.length() > 0)
        {
            secondary3 =
                parseColor(color, getSecondary3());
        }

        if ((color = environmentProperties.getProperty("look.colors.metal.text")) != null
                && color.length() > 0)
        {
            text = parseColor(color, getBlack());
        }
        if ((color = environmentProperties.getProperty("look.colors.metal.highlight")) != null
                && color.length() > 0)
        {
            highlight = parseColor(color, getWhite());
        }

        if ((color = environmentProperties.getProperty("look.colors.error")) != null
                && color.length() > 0)
        {
            error = parseColor(color, getError());
        }
        if ((color = environmentProperties.getProperty("look.colors.changed")) != null
                && color.length() > 0)
        {
            changed = parseColor(color, getChanged());
        }
        if ((color = environmentProperties.getProperty("look.colors.required")) != null
                && color.length() > 0)
        {
            required = parseColor(color, getRequired());
        }
    }

    private ColorUIResource parseColor( String token, ColorUIResource defaultColor )
    {
        try
        {
            // Commas and spaces both separate tokens, so "10, 20, 30" and "10 20 30" both give
            // three tokens.
            StringTokenizer tokens = new StringTokenizer(token.trim(), ", ");

            if (tokens.countTokens() == 1)
            {
                // A single token such as "#6666CC" or "0x6666CC" goes to Color.decode; text it
                // cannot read throws and the default is returned.
                return new ColorUIResource(Color.decode(token.trim()));
            }
            else
            {
                token = tokens.nextToken();
                // Only the first token decides integer or fractional parsing: "0.5,1,1" is read as
                // floats, but "1,0.5,1" fails in parseInt and falls back to the default.
                if (token.indexOf(".") == -1)
                {
                    int red = Integer.parseInt(token);
                    // Fewer than three tokens makes nextToken throw NoSuchElementException; tokens
                    // after the third are ignored.
                    int green = Integer.parseInt(tokens.nextToken());
                    int blue = Integer.parseInt(tokens.nextToken());

                    // Integer components outside 0 to 255 make the color constructor throw, which
                    // also falls back to the default.
                    return new ColorUIResource(red, green, blue);
                }
                else
                {
                    // Fractional components are read in the range 0.0 to 1.0; a value outside it
                    // throws and falls back to the default.
                    float red = Float.parseFloat(token);
                    float green = Float.parseFloat(tokens.nextToken());
                    float blue = Float.parseFloat(tokens.nextToken());

                    return new ColorUIResource(red, green, blue);
                }
            }
        }
        catch (Exception exception)
        {
            // Every parse failure is printed and then ignored, so a bad property never stops the
            // theme from being built.
            exception.printStackTrace();
        }
        return defaultColor;
    }

    private String name =
            "Custom Theme for Infranet Applications";

    private ColorUIResource primary1;
    private ColorUIResource primary2;
    private ColorUIResource primary3;

    private ColorUIResource secondary1;
    private ColorUIResource secondary2;
    private ColorUIResource secondary3;

    private ColorUIResource text;
    private ColorUIResource highlight;

    private ColorUIResource error;
    private ColorUIResource changed;
    private ColorUIResource required;
}
