/*
 * Handles the /slack command for players and the console, checking a base permission and then one
 * permission per subcommand before running it. onCommand dispatches on argument count and
 * case-insensitive words. One word selects testconnection, help or version, two words accept only
 * "reload config", and every other shape gets a red hint pointing to /slack help. Every branch
 * returns true, so Bukkit never falls back to the command's usage text. sendTestMessage posts to
 * Slack through the configured webhook, while sendHelpMessage and sendPluginVersion only write
 * chat lines back to the sender.
 */
package xyz.britetix.slackmc.bukkit.command;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

import xyz.britetix.slackmc.bukkit.Permissions;
import xyz.britetix.slackmc.bukkit.SlackMcPlugin;
import xyz.britetix.slackmc.bukkit.config.Configuration;
import xyz.britetix.slackmc.bukkit.messaging.Messenger;
import xyz.britetix.slackmc.bukkit.utils.Util;
import xyz.britetix.slackmc.common.messaging.SlackColor;
import xyz.britetix.slackmc.common.messaging.builder.DefaultSlackAttachmentBuilder;
import xyz.britetix.slackmc.common.messaging.builder.DefaultSlackFieldBuilder;

public class SlackCommand implements CommandExecutor {

    /**
     * Used for the Messenger in sendTestMessage and for the version lookup in sendPluginVersion.
     */
    private final SlackMcPlugin plugin;

    public SlackCommand(SlackMcPlugin plugin) {
        // Fails at construction rather than at the first /slack use.
        this.plugin = Objects.requireNonNull(plugin, "Plugin must not be null.");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Any other kind of sender, such as a command block, is ignored without a reply.
        if (!(sender instanceof Player) && !(sender instanceof ConsoleCommandSender)) {
            return true;
        }

        if (!Permissions.checkPermission(sender, Permissions.COMMAND_SLACK)) {
            return true;
        }

        if (args.length < 1) {
            Util.sendPlayerMessage(sender, "&cNot enough Arguments!");
            Util.sendPlayerMessage(sender, "&cTry /slack help for more information.");
            return true;
        }

        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("testconnection")) {
                // A sender lacking the subcommand permission still gets true back, and this method
                // prints nothing further for them.
                if (Permissions.checkPermission(sender, Permissions.COMMAND_SLACK_TESTCONNECTION)) {
                    sendTestMessage(sender);
                }
                return true;
            } else if (args[0].equalsIgnoreCase("help")) {
                if (Permissions.checkPermission(sender, Permissions.COMMAND_SLACK_HELP)) {
                    sendHelpMessage(sender);
                }
                return true;
            } else if (args[0].equalsIgnoreCase("version")) {
                if (Permissions.checkPermission(sender, Permissions.COMMAND_SLACK_VERSION)) {
                    sendPluginVersion(sender);
                }
                return true;
            }

            // Any other single word, for example "/slack foo", falls through to the same hint as
            // an empty argument list.
            Util.sendPlayerMessage(sender, "&cNot enough Arguments!");
            Util.sendPlayerMessage(sender, "&cTry /slack help for more information.");
            return true;
        }

        if (args.length == 2) {
            // Both words must match; "/slack reload" alone takes the one-argument path and only
            // gets the hint.
            if (args[0].equalsIgnoreCase("reload") && args[1].equalsIgnoreCase("config")) {
                if (Permissions.checkPermission(sender, Permissions.COMMAND_SLACK_RELOAD)) {
                    Configuration.reloadConfig(sender);
                }
                return true;
            }

            Util.sendPlayerMessage(sender, "&cNot enough Arguments!");
            Util.sendPlayerMessage(sender, "&cTry /slack help for more information.");
            return true;
        }

        // Reached only with three or more arguments.
        Util.sendPlayerMessage(sender, "&cToo much Arguments!");
        Util.sendPlayerMessage(sender, "&cTry /slack help for more information.");

        return true;
    }

    private void sendTestMessage(CommandSender sender) {
        // Sent before the webhook call, so it confirms only the attempt, not delivery.
        Util.sendPlayerMessage(sender, "&aTried to send a message to slack, please take a look at your slack team.");

        Messenger messenger = new Messenger(plugin, Configuration.getHookUrl());
        DefaultSlackAttachmentBuilder attachmentBuilder = new DefaultSlackAttachmentBuilder();
        DefaultSlackFieldBuilder fieldBuilder = new DefaultSlackFieldBuilder();

        messenger.setBotName("SlackMc");
        messenger.setMessage("Slack connection test, executed by " + sender.getName());

        fieldBuilder.setTitle("PlayerCount");
        // Online player count at the moment of the test, for example "3".
        fieldBuilder.setValue(String.valueOf(Bukkit.getOnlinePlayers().size()));
        fieldBuilder.setShort(true);
        fieldBuilder.addToJsonArray();

        fieldBuilder.setTitle("Version");
        fieldBuilder.setValue(Bukkit.getVersion());
        fieldBuilder.setShort(true);
        fieldBuilder.addToJsonArray();

        attachmentBuilder.setFields(fieldBuilder.getJsonArray(true));
        attachmentBuilder.setColor(SlackColor.GOOD.getSlackColorCode());
        attachmentBuilder.addToJsonArray();

        messenger.setAttachment(attachmentBuilder.getJsonArray());
        messenger.send();
    }

    private void sendHelpMessage(CommandSender sender) {
        Util.sendPlayerMessage(sender, "&7----------------[ &eSlackMc &a- &eHelp &7]---------------");
        // Empty strings act as spacer lines around the help entries.
        Util.sendPlayerMessage(sender, "");
        Util.sendPlayerMessage(sender, "  &9/slack testconnection &7- Send a test message to slack.");
        Util.sendPlayerMessage(sender, "  &9/slack version &7- Displays the plugin version.");
        Util.sendPlayerMessage(sender, "  &9/slack help &7- Displays this help message.");
        Util.sendPlayerMessage(sender, "");
        Util.sendPlayerMessage(sender, "&7----------------------------------------------");
    }

    private void sendPluginVersion(CommandSender sender) {
        Util.sendPlayerMessage(sender, "&7--------------[ &eSlackMc &a- &eVersion &7]--------------");
        Util.sendPlayerMessage(sender, "");
        // The Bukkit line reads the version from the plugin description; the Common line is a
        // fixed string.
        Util.sendPlayerMessage(sender, "  &9Bukkit: &7- &c" + plugin.getDescription().getVersion());
        Util.sendPlayerMessage(sender, "  &9Common: &7- &c1.0-SNAPSHOT");
        Util.sendPlayerMessage(sender, "");
        Util.sendPlayerMessage(sender, "&7----------------------------------------------");
    }
}
