/*
 * Collects Slack attachment field values (title, value, short flag) and appends each set as a JSON
 * object to an internal array, which is then read out whole. Setters keep their values between
 * addToJsonArray calls, so unchanged properties repeat in the next field.
 */
package xyz.britetix.slackmc.common.messaging.builder;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Objects;

import xyz.britetix.slackmc.common.messaging.model.SlackField;

public class DefaultSlackFieldBuilder implements SlackField {

    private String title;
    private String value;
    private Boolean fieldShort;
    private JsonArray jsonArray;

    public DefaultSlackFieldBuilder() {
        jsonArray = new JsonArray();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void setShort(Boolean fieldShort) {
        this.fieldShort = fieldShort;
    }

    /**
     * With true, returns a copy and resets the internal array for the next batch; with false,
     * returns the live array itself, so later adds also appear in it. A null argument throws
     * NullPointerException on unboxing.
     */
    @Override
    public JsonArray getJsonArray(Boolean clearForNextField) {
        Objects.requireNonNull(this.jsonArray, "JsonArray");
        if (clearForNextField) {
            JsonArray arrayToReturn = new JsonArray();
            arrayToReturn.addAll(this.jsonArray);
            this.jsonArray = new JsonArray();
            return arrayToReturn;
        }
        return this.jsonArray;
    }

    @Override
    public void addToJsonArray() {
        JsonObject object = new JsonObject();

        if (this.title != null) {
            object.addProperty("title", this.title);
        }
        if (this.value != null) {
            object.addProperty("value", this.value);
        }
        // The flag is stored as the string "true" or "false", not as a JSON boolean.
        if (this.fieldShort != null) {
            object.addProperty("short", this.fieldShort.toString());
        }
        this.jsonArray.add(object);
    }
}
