/*
 * Posts a message to a Slack incoming-webhook URL. Callers set whichever optional fields they need
 * and then call send. send turns the set fields into a JSON object and posts it from an
 * asynchronous scheduler task, which keeps the network call off the server's main thread. Fields
 * persist between sends until they are overwritten, so one instance can be reused.
 */
package xyz.britetix.slackmc.bukkit.messaging;

import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.bukkit.plugin.java.JavaPlugin;

import xyz.britetix.slackmc.common.messaging.model.SlackMessenger;

public class Messenger implements SlackMessenger {

    private final JavaPlugin plugin;
    private final String slackHookUrl;
    private String message;
    private String botName;
    private String botIcon;
    private JsonArray attachment;
    private String channel;
    /**
     * Boxed so that null means never set. This lets toJsonObject leave mrkdwn out instead of
     * sending false.
     */
    private Boolean markDown;

    public Messenger(final JavaPlugin plugin, final String slackHookUrl) {
        this.plugin = Objects.requireNonNull(plugin, "Plugin must not be null.");
        this.slackHookUrl = Objects.requireNonNull(slackHookUrl, "SlackHookUrl must not be null.");
    }

    @Override
    public void setMessage(final String message) {
        this.message = message;
    }

    @Override
    public void setBotName(final String botName) {
        this.botName = botName;
    }

    @Override
    public void setBotIcon(final String botIcon) {
        this.botIcon = botIcon;
    }

    @Override
    public void setAttachment(final JsonArray attachments) {
        this.attachment = attachments;
    }

    @Override
    public void setChannel(final String channel) {
        this.channel = channel;
    }

    @Override
    public void setMarkDown(final boolean markDown) {
        this.markDown = markDown;
    }

    @Override
    public void send() {
        // The JSON is built on the calling thread before the task is scheduled. Setter calls made
        // after send returns therefore do not change the text, name, icon, channel or markdown of
        // this post.
        final JsonObject object = toJsonObject();
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            Objects.requireNonNull(object, "Object must not be null.");

            try {
                // The body is form-encoded: the JSON text is URL-encoded in UTF-8 and sent as the
                // single form field payload.
                final String payload = "payload=" + URLEncoder.encode(object.toString(), "UTF-8");
                final HttpURLConnection connection = (HttpURLConnection) new URL(slackHookUrl).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);

                final BufferedOutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
                outputStream.write(payload.getBytes(StandardCharsets.UTF_8));
                outputStream.flush();
                outputStream.close();

                final int serverResponse = connection.getResponseCode();
                // For 4xx and 5xx responses, the body is read from the error stream and printed
                // together with the status code. Other codes are not inspected.
                if (serverResponse >= 400 && serverResponse < 600) {
                    final BufferedInputStream errorStream = new BufferedInputStream(connection.getErrorStream());
                    final String errorMessage = CharStreams.toString(new InputStreamReader(errorStream, Charsets.UTF_8));
                    System.out.println(errorMessage);
                    System.out.println(serverResponse);
                    errorStream.close();
                }
                connection.disconnect();
            } catch (final IOException exception) {
                System.out.println("An error occurred while sending message to slack!");
            }
        });
    }

    /**
     * Adds only the fields that were set, so an unset field is absent from the JSON rather than
     * sent as null.
     */
    private JsonObject toJsonObject() {
        final JsonObject object = new JsonObject();
        if (this.message != null) {
            object.addProperty("text", this.message);
        }
        if (this.botName != null) {
            object.addProperty("username", this.botName);
        }
        if (this.botIcon != null) {
            // An icon wrapped in colons, such as :ghost:, is sent as an emoji name. Any other
            // value is treated as an image URL.
            if (this.botIcon.startsWith(":") && this.botIcon.endsWith(":")) {
                object.addProperty("icon_emoji", this.botIcon);
            } else {
                object.addProperty("icon_url", this.botIcon);
            }
        }
        if (this.markDown != null) {
            object.addProperty("mrkdwn", this.markDown);
        }
        if (this.attachment != null) {
            object.add("attachments", this.attachment);
        }
        if (this.channel != null) {
            object.addProperty("channel", this.channel);
        }
        return object;
    }
}
