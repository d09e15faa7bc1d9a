/*
 * Holds the plugin's settings in static fields, so any class can read them through the static
 * getters without an instance. loadConfig fills them from a section it is given. reloadConfig
 * rereads the plugin's config file, refills the same fields, asks RegisteredChecks to reload, and
 * tells the sender how it went. Until one of the two loaders has run, the fields keep their Java
 * defaults of false or null.
 */
package xyz.britetix.slackmc.bukkit.config;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;

import xyz.britetix.slackmc.bukkit.SlackMcPlugin;
import xyz.britetix.slackmc.bukkit.check.RegisteredChecks;
import xyz.britetix.slackmc.bukkit.utils.Util;

public class Configuration {

    private static ConfigurationSection section;
    private static boolean debug;
    private static String hookUrl;
    private static boolean playerIpCheck;
    private static boolean playerCommandCheck;
    private static boolean playerChatCheck;
    private static boolean chatIpV4;
    private static boolean chatDomain;
    private static List<String> commandsToCheck;

    public Configuration() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getHookUrl() {
        return hookUrl;
    }

    public static boolean getDebug() {
        return debug;
    }

    public static boolean isPlayerIpCheck() {
        return playerIpCheck;
    }

    public static boolean isPlayerCommandCheck() {
        return playerCommandCheck;
    }

    public static boolean isPlayerChatCheck() {
        return playerChatCheck;
    }

    public static boolean isChatIpV4() {
        return chatIpV4;
    }

    public static boolean isChatDomain() {
        return chatDomain;
    }

    public static List<String> getCommandsToCheck() {
        return commandsToCheck;
    }

    /**
     * Each boolean falls back to false when its key is absent. Unlike reloadConfig, this method
     * does not call RegisteredChecks.reloadAll and sends no message.
     */
    public void loadConfig(ConfigurationSection configSection) {
        section = configSection;
        debug = configSection.getBoolean("debug", false);
        hookUrl = configSection.getString("slack.hookurl");
        playerCommandCheck = configSection.getBoolean("check.player.command", false);
        playerIpCheck = configSection.getBoolean("check.player.ip", false);
        playerChatCheck = configSection.getBoolean("check.player.chat", false);
        chatIpV4 = configSection.getBoolean("check.chat.ipv4", false);
        chatDomain = configSection.getBoolean("check.chat.domain", false);
        commandsToCheck = configSection.getStringList("check.commands");
    }

    /**
     * Fields are assigned one at a time. If an exception is thrown partway, the fields already
     * assigned keep their new values and the rest keep their old ones. The sender then gets only
     * the red failure message, and the exception itself is discarded.
     */
    public static void reloadConfig(CommandSender sender) {
        try {
            SlackMcPlugin.PLUGIN.reloadConfig();
            section = SlackMcPlugin.PLUGIN.getConfig();
            debug = section.getBoolean("debug", false);
            hookUrl = section.getString("slack.hookurl");
            playerCommandCheck = section.getBoolean("check.player.command");
            playerIpCheck = section.getBoolean("check.player.ip");
            playerChatCheck = section.getBoolean("check.player.chat");
            chatIpV4 = section.getBoolean("check.chat.ipv4");
            chatDomain = section.getBoolean("check.chat.domain");
            commandsToCheck = section.getStringList("check.commands");
            // This runs only after every field holds its new value. If it throws, the sender still
            // sees the failure message even though the settings were already replaced.
            RegisteredChecks.reloadAll();
            Util.sendPlayerMessage(sender, "&aConfiguration reloaded");
        } catch (final Exception ignored) {
            Util.sendPlayerMessage(sender, "&cAn exception occurred while reloading the configuration!");
        }
    }
}
