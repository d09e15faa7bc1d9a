// Stand-in for the Bukkit API, not Bukkit itself: only the members that SlackMc and the stand-in server call.
package org.bukkit.command;

import org.bukkit.permissions.Permission;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(Permission perm);

    String getName();
}
