package xyz.britetix.slackmc.common.utils;

import java.awt.Color;

public class Utils {

    /**
     * Converts a {@link Color} to the hex code that Slack takes as an attachment color
     *
     * @param color Color to convert
     * @return String hex code, as #rrggbb
     */

    public static String colorToHex(Color color) {
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }
}
