// Stand-in for the Bukkit API, not Bukkit itself: only the members that SlackMc and the stand-in server call.
package org.bukkit.scheduler;

public interface BukkitTask {

    int getTaskId();
}
