/*
 * Collects Slack attachment properties through setters and turns them, on demand, into JSON
 * objects gathered in an array. Each call to addToJsonArray snapshots whichever properties are
 * currently non-null into one new object and appends it. Setters never reset, so values carry over
 * into later attachments unless overwritten. getJsonArray hands back everything gathered so far
 * and starts a fresh, empty array, so the usual order is set, add, repeat, then get once per
 * message.
 */
package xyz.britetix.slackmc.common.messaging.builder;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.util.Objects;

import xyz.britetix.slackmc.common.messaging.model.SlackAttachment;
import xyz.britetix.slackmc.common.utils.Utils;

public class DefaultSlackAttachmentBuilder implements SlackAttachment {
    private String title;
    private String titleLink;
    private String fallbackText;
    private String preText;
    private String text;
    private String authorName;
    private String authorLink;
    private String authorIcon;
    private JsonArray fields;
    private String color;
    private String imageUrl;
    private String thumbUrl;
    private String footerText;
    private String footerIcon;
    private Integer timeStamp;

    /**
     * Attachments accumulated since the last getJsonArray call; it starts empty and is replaced,
     * not cleared in place, when drained.
     */
    private JsonArray jsonArray = new JsonArray();

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setTitleLink(String titleLink) {
        this.titleLink = titleLink;
    }

    @Override
    public void setFallbackText(String fallbackText) {
        this.fallbackText = fallbackText;
    }

    @Override
    public void setPreText(String preText) {
        this.preText = preText;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    @Override
    public void setAuthorLink(String authorLink) {
        this.authorLink = authorLink;
    }

    @Override
    public void setAuthorIcon(String authorIcon) {
        this.authorIcon = authorIcon;
    }

    @Override
    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public void setFields(JsonArray fields) {
        this.fields = fields;
    }

    /**
     * Converts an AWT colour to a hex string with Utils.colorToHex and stores it through the
     * String setter, so both overloads end in the same field.
     */
    public void setColor(Color color){
        setColor(Utils.colorToHex(color));
    }

    @Override
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    @Override
    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    @Override
    public void setFooterIcon(String footerIcon) {
        this.footerIcon = footerIcon;
    }

    @Override
    public void setTimeStamp(Integer timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Returns a new array holding the gathered attachments and swaps in an empty one, so a second
     * call with no adds in between yields an empty array.
     */
    @Override
    public JsonArray getJsonArray() {
        Objects.requireNonNull(this.jsonArray, "JsonArray");
        JsonArray arrayToReturn = new JsonArray();
        arrayToReturn.addAll(this.jsonArray);
        this.jsonArray = new JsonArray();
        return arrayToReturn;
    }

    /**
     * Builds one attachment object from the current field values; unset properties are left out
     * entirely rather than written as null, so a builder with only text set yields an object with
     * just a "text" key.
     */
    public void addToJsonArray() {
        JsonObject object = new JsonObject();

        if (this.title != null) {
            object.addProperty("title", this.title);
        }
        if (this.titleLink != null) {
            object.addProperty("title_link", this.titleLink);
        }
        if (this.preText != null) {
            object.addProperty("pretext", this.preText);
        }
        if (this.fallbackText != null) {
            object.addProperty("fallback", this.fallbackText);
        }
        if (this.text != null) {
            object.addProperty("text", this.text);
        }
        if (this.authorName != null) {
            object.addProperty("author_name", this.authorName);
        }
        if (this.authorLink != null) {
            object.addProperty("author_link", this.authorLink);
        }
        if (this.authorIcon != null) {
            object.addProperty("author_icon", this.authorIcon);
        }
        if(this.color != null){
            object.addProperty("color", this.color);
        }
        // The fields array is embedded as a nested JSON array, not converted to a string like the
        // other properties.
        if(this.fields != null){
            object.add("fields", this.fields);
        }
        if (this.imageUrl != null) {
            object.addProperty("image_url", this.imageUrl);
        }
        if(this.thumbUrl != null){
            object.addProperty("thumb_url", this.thumbUrl);
        }
        if (this.footerText != null) {
            object.addProperty("footer", this.footerText);
        }
        if(this.footerIcon != null){
            object.addProperty("footer_icon", this.footerIcon);
        }
        // The timestamp is written as a JSON number under the key ts.
        if (this.timeStamp != null) {
            object.addProperty("ts", this.timeStamp);
        }

        this.jsonArray.add(object);
    }
}
