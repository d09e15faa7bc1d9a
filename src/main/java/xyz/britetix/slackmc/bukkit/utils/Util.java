/*
 * Sends a chat message after turning '&'-prefixed colour codes into Bukkit colour codes, so "&cHi"
 * arrives red.
 */
package xyz.britetix.slackmc.bukkit.utils;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Util {

    public static void sendPlayerMessage (CommandSender sender, String message){
         sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
     }
}
