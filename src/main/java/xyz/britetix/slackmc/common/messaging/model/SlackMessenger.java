/*
 * Declares setters for a Slack message's text, bot identity, attachments, channel and markdown
 * flag, and send to deliver it.
 */
package xyz.britetix.slackmc.common.messaging.model;

import com.google.gson.JsonArray;

public interface SlackMessenger {

  void setMessage(String message);

  void setBotName(String botName);

  void setBotIcon(String botIcon);

  void setAttachment(JsonArray attachmentArray);

  void setChannel(String channelName);

  void setMarkDown(boolean isMarkDown);

  void send();
}
