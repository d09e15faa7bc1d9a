/*
 * Scans each chat message that reaches this listener for domain names and IPv4 addresses, and
 * reports the first hit to Slack through the configured webhook. Two configuration switches gate
 * the checks, and onPlayerChat tries the patterns in a fixed order. It stops after the first
 * pattern that matches, so one chat message produces at most one report. extractAddress re-runs
 * the winning pattern to pull out the matched text, and sendSlackMessage puts player name, address
 * and full message into one attachment.
 */
package xyz.britetix.slackmc.bukkit.check.player;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

import xyz.britetix.slackmc.bukkit.check.BaseCheck;
import xyz.britetix.slackmc.bukkit.check.Category;
import xyz.britetix.slackmc.bukkit.check.Check;
import xyz.britetix.slackmc.bukkit.config.Configuration;
import xyz.britetix.slackmc.bukkit.messaging.Messenger;
import xyz.britetix.slackmc.common.messaging.builder.DefaultSlackAttachmentBuilder;
import xyz.britetix.slackmc.common.messaging.builder.DefaultSlackFieldBuilder;

/**
 * Checks for messages which might contain an domain or an ip, the player is sending.
 */
@Check(id = 3, name = "chat", category = Category.PLAYER)
public class PlayerChat extends BaseCheck implements Listener {

    private static final Pattern IP_V4 = Pattern.compile("\\b(?:[0-9]{1,3}\\.){3}[0-9]{1,3}\\b");
    private static final Pattern IP_V4_PORT = Pattern.compile("\\b(?:[0-9]{1,3}\\.){3}[0-9]{1,3}\\:[0-9]+\\b");
    private static final Pattern DOMAIN = Pattern.compile("\\b([a-zA-Z0-9-_]+\\.[a-zA-Z]{2,})\\b");
    /**
     * Needs at least two dots, as in "play.example.net"; the "\\.+" also accepts a run of dots
     * between the first two labels.
     */
    private static final Pattern SUB_DOMAIN = Pattern.compile("\\b([a-zA-Z0-9-_]+\\.+[a-zA-Z0-9-_]+\\.[a-zA-Z]{2,})\\b");

    @Override
    public void registerEvents() {
        pluginManager.registerEvents(this, plugin);
    }

    /**
     * ignoreCancelled skips chats another listener already cancelled; this event may be fired off
     * the main server thread, and the Slack send then runs on that same thread.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        String message = event.getMessage();
        if (Configuration.isChatDomain()) {
            // SUB_DOMAIN is tried before DOMAIN so "play.example.net" is reported whole; DOMAIN
            // alone would find only "play.example".
            if (SUB_DOMAIN.matcher(message).find()) {
                sendSlackMessage(event.getPlayer(), message, extractAddress(message, SUB_DOMAIN));
                return;
            } else if (DOMAIN.matcher(message).find()) {
                sendSlackMessage(event.getPlayer(), message, extractAddress(message, DOMAIN));
                return;
            }
        }

        if (Configuration.isChatIpV4()) {
            if (IP_V4_PORT.matcher(message).find()) {
                sendSlackMessage(event.getPlayer(), message, extractAddress(message, IP_V4_PORT));
                return;
            } else if (IP_V4.matcher(message).find()) {
                sendSlackMessage(event.getPlayer(), message, extractAddress(message, IP_V4));
            }
        }
    }

    private void sendSlackMessage(Player player, String message, String address) {
        // Cannot trip from onPlayerChat, which calls this only after the same pattern's find()
        // succeeded on the same message.
        Objects.requireNonNull(address, "Address must not be null.");
        Messenger messenger = new Messenger(plugin, Configuration.getHookUrl());
        DefaultSlackAttachmentBuilder attachmentBuilder = new DefaultSlackAttachmentBuilder();
        DefaultSlackFieldBuilder fieldBuilder = new DefaultSlackFieldBuilder();

        messenger.setBotName("PlayerCheck");
        messenger.setBotIcon(":clipboard:");
        messenger.setMarkDown(true);

        attachmentBuilder.setTitle("Player sent message which contained an ip or a domain.");

        // One field builder is reused: each set-then-addToJsonArray round appends one field, so
        // the fields appear in this order.
        fieldBuilder.setTitle("Player:");
        fieldBuilder.setValue(player.getName());
        fieldBuilder.setShort(true);
        fieldBuilder.addToJsonArray();

        fieldBuilder.setTitle("Domain/Ip:");
        fieldBuilder.setValue(address);
        fieldBuilder.setShort(true);
        fieldBuilder.addToJsonArray();

        fieldBuilder.setTitle("Message:");
        fieldBuilder.setValue(message);
        fieldBuilder.setShort(true);
        fieldBuilder.addToJsonArray();

        attachmentBuilder.setFields(fieldBuilder.getJsonArray(true));
        attachmentBuilder.addToJsonArray();

        messenger.setAttachment(attachmentBuilder.getJsonArray());
        messenger.send();
    }

    /**
     * Returns the first match (group 0) of pattern in message, or null when there is none; a fresh
     * matcher is needed because the one used for the test in onPlayerChat is not kept.
     */
    private String extractAddress(String message, Pattern pattern) {
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return null;
    }
}
