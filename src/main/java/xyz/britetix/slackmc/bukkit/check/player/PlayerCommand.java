/*
 * Reports to Slack whenever a player runs a command whose name is on the configured watch list.
 * onReload copies that list into a static field, which onPlayerCommand reads on every command
 * event. onReload must therefore have run before the first event, or the lookup fails on a null
 * list. onPlayerCommand splits the raw text into name and arguments, resolves the name through
 * CommandUtil and hands a hit to sendSlackMessage, which builds one warning-coloured attachment.
 */
package xyz.britetix.slackmc.bukkit.check.player;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

import xyz.britetix.slackmc.bukkit.check.BaseCheck;
import xyz.britetix.slackmc.bukkit.check.Category;
import xyz.britetix.slackmc.bukkit.check.Check;
import xyz.britetix.slackmc.bukkit.config.Configuration;
import xyz.britetix.slackmc.bukkit.messaging.Messenger;
import xyz.britetix.slackmc.bukkit.utils.CommandUtil;
import xyz.britetix.slackmc.common.messaging.SlackColor;
import xyz.britetix.slackmc.common.messaging.builder.DefaultSlackAttachmentBuilder;
import xyz.britetix.slackmc.common.messaging.builder.DefaultSlackFieldBuilder;

/**
 * Checks for all monitored commands which are send by a player.
 */
@Check(id = 1, name = "command", category = Category.PLAYER)
public class PlayerCommand extends BaseCheck implements Listener {

    /**
     * Shared by all instances; entries only match when written as "/name" in lower case, because
     * the resolved name is lowered and prefixed with a slash before the lookup.
     */
    private static List<String> commands;

    @Override
    public void onReload() {
        commands = Configuration.getCommandsToCheck();
    }

    @Override
    public void registerEvents() {
        pluginManager.registerEvents(this, plugin);
    }

    /**
     * Without ignoreCancelled, commands that another listener cancelled are reported as well.
     */
    @EventHandler
    public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
        String message = event.getMessage();
        // The message begins with the slash, hence index 1: "/gamemode creative" gives "gamemode",
        // and a bare "/" gives an empty name that is never resolved.
        String command = message.substring(1, message.contains(" ") ? message.indexOf(" ") : message.length());
        // Keeps the leading space: the same message gives " creative"; with no space the arguments
        // are empty and are passed on as null.
        String args = message.contains(" ") ? message.substring(message.indexOf(" ")) : "";
        Command check = null;

        if (!command.isEmpty()) {
            check = CommandUtil.getCommand(command);
        }
        // Matching uses the resolved command's own name rather than the label the player typed.
        if (check != null && commands.contains("/" + check.getName().toLowerCase())) {
            sendSlackMessage(event.getPlayer(), check, args.isEmpty() ? null : args);
        }
    }

    private void sendSlackMessage(Player player, Command command, String arguments) {
        Messenger messenger = new Messenger(plugin, Configuration.getHookUrl());
        DefaultSlackAttachmentBuilder attachmentBuilder = new DefaultSlackAttachmentBuilder();
        DefaultSlackFieldBuilder fieldBuilder = new DefaultSlackFieldBuilder();

        messenger.setBotName("PlayerCheck");
        messenger.setBotIcon(":keyboard:");

        attachmentBuilder.setTitle("Player executed monitored command");
        attachmentBuilder.setColor(SlackColor.WARINING.getSlackColorCode());

        fieldBuilder.setTitle("Player:");
        fieldBuilder.setValue(player.getName());
        fieldBuilder.setShort(true);
        fieldBuilder.addToJsonArray();

        fieldBuilder.setTitle("Command:");
        fieldBuilder.setValue(command.getName());
        fieldBuilder.setShort(true);
        fieldBuilder.addToJsonArray();

        // The Arguments field is added only when the player typed any.
        if (arguments != null) {
            fieldBuilder.setTitle("Arguments:");
            fieldBuilder.setValue(arguments);
            fieldBuilder.setShort(true);
            fieldBuilder.addToJsonArray();
        }

        fieldBuilder.setTitle("Permission:");
        // Bukkit's getPermission returns null for a command with no permission set.
        fieldBuilder.setValue(command.getPermission());
        fieldBuilder.setShort(true);
        fieldBuilder.addToJsonArray();

        attachmentBuilder.setFields(fieldBuilder.getJsonArray(true));
        attachmentBuilder.addToJsonArray();

        messenger.setAttachment(attachmentBuilder.getJsonArray());
        messenger.send();
    }
}
