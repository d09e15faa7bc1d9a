/*
 * Declares the contract for setting a Slack field's title, value and short flag, and gathering
 * fields into a Gson JsonArray.
 */
package xyz.britetix.slackmc.common.messaging.model;

import com.google.gson.JsonArray;

public interface SlackField {

  void setTitle(String title);

  void setValue(String value);

  void setShort(Boolean isShort);

  JsonArray getJsonArray(Boolean clearForNextField);

  void addToJsonArray();
}
