/*
 * Maps each message severity to the colour keyword Slack expects in an attachment's color field,
 * read through getSlackColorCode.
 */
package xyz.britetix.slackmc.common.messaging;

public enum SlackColor {

    GOOD("good"),
    WARINING("warning"),
    ERROR("danger");


        private final String slackColorCode;

    SlackColor(String slackColorCode) {
        this.slackColorCode = slackColorCode;
    }

    public String getSlackColorCode() {
        return slackColorCode;
    }
}
