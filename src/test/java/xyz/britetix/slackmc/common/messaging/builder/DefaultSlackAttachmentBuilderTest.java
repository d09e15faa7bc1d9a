/*
 * Checks that an attachment colour is written as a lowercase #rrggbb code. Red 255, green 8 and
 * blue 170 become ff, 08 and aa, so a one-digit value keeps its leading zero.
 */
package xyz.britetix.slackmc.common.messaging.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class DefaultSlackAttachmentBuilderTest {

    @Test
    void colorIsSentAsHexCode() {
        DefaultSlackAttachmentBuilder builder = new DefaultSlackAttachmentBuilder();
        builder.setColor(new Color(255, 8, 170));
        builder.addToJsonArray();

        assertEquals("#ff08aa", builder.getJsonArray().get(0).getAsJsonObject().get("color").getAsString());
    }
}
