/*
 * Declares setters for the parts of a Slack message attachment and getJsonArray to read the result
 * as a Gson JsonArray, the type SlackMessenger.setAttachment takes.
 */
package xyz.britetix.slackmc.common.messaging.model;

import com.google.gson.JsonArray;

public interface SlackAttachment {

  void setTitle(String title);

  void setTitleLink(String titleLink);

  void setFallbackText(String fallbackText);

  void setPreText(String preText);

  void setText(String text);

  void setAuthorName(String authorName);

  void setAuthorLink(String authorLink);

  void setAuthorIcon(String authorIcon);

  void setFields(JsonArray fields);

  void setColor(String color);

  void setImageUrl(String imageUrl);

  void setThumbUrl(String thumbUrl);

  void setFooterText(String footerText);

  void setFooterIcon(String footerIcon);

  /**
   * Takes a boxed Integer, so callers may pass null.
   */
  void setTimeStamp(Integer timeStamp);

  JsonArray getJsonArray();
}
