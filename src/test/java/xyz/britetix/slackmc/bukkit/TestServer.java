package xyz.britetix.slackmc.bukkit;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import xyz.britetix.slackmc.standin.StandInServer;
import xyz.britetix.slackmc.standin.WebhookStandIn;

/**
 * The plug-in as the stand-in server loads it from plugin.yml, in a folder of its own, with a webhook stand-in as its hook.
 */
public final class TestServer {

    /**
     * Port 0 takes a free loopback port, and its url is what goes into config.yml.
     */
    public final WebhookStandIn hook = new WebhookStandIn(0);
    /**
     * A fresh folder per server, so no config.yml from another test carries over.
     */
    private final File root = Files.createTempDirectory("slackmc").toFile();
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * Autoflush, so each printed line is in the buffer before output() reads it.
     */
    private final StandInServer server = new StandInServer(root, new PrintStream(output, true, "UTF-8"));

    /**
     * @param check the check section of config.yml as a YAML flow mapping, or null to start with no config.yml
     */
    public TestServer(String check) throws Exception {
        // Written before start, so the plug-in finds this file rather than writing the defaults.
        if (check != null) {
            writeConfig(hook.getUrl(), check);
        }
        server.start();
    }

    public File configFile() {
        return new File(root, "plugins/SlackMc/config.yml");
    }

    public void writeConfig(String hookUrl, String check) throws IOException {
        configFile().getParentFile().mkdirs();
        // check is pasted in as YAML flow text, so it must be a valid flow mapping; __version 1 is
        // the version the defaults carry.
        String yaml = "slack: {hookurl: '" + hookUrl + "'}\ncheck: " + check + "\n__version: 1\n";
        Files.write(configFile().toPath(), yaml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * @return what the server printed since it started, or since the last line was run
     */
    public String output() throws IOException {
        return output.toString("UTF-8");
    }

    /**
     * Runs one console line and returns what it printed.
     */
    public String run(String line) throws IOException {
        // Cleared first, so the result holds only what this line printed.
        output.reset();
        server.console(line);
        return output();
    }

    public String stop() throws Exception {
        // Cleared first, so the result holds only what shutdown printed, such as the unloaded
        // checks.
        output.reset();
        server.stop();
        hook.stop();
        return output();
    }

    public JsonObject nextMessage() throws InterruptedException {
        // Waits up to five seconds, since the message may reach the hook after the console line
        // returns.
        JsonObject message = hook.poll(5000);
        assertNotNull(message, "no message reached the webhook");
        return message;
    }

    /**
     * @return the first attachment's fields of a message, title to value
     */
    public static Map<String, String> fields(JsonObject message) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (JsonElement field : attachment(message).getAsJsonArray("fields")) {
            JsonObject object = field.getAsJsonObject();
            // A field without a value maps to null instead of being left out.
            fields.put(object.get("title").getAsString(), object.has("value") ? object.get("value").getAsString() : null);
        }
        return fields;
    }

    public static JsonObject attachment(JsonObject message) {
        // Only the first attachment is read; a message without attachments throws.
        return message.getAsJsonArray("attachments").get(0).getAsJsonObject();
    }
}
