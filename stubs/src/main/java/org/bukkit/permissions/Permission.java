// Stand-in for the Bukkit API, not Bukkit itself: only the members that SlackMc and the stand-in server call.
package org.bukkit.permissions;

/**
 * A permission that, as in Bukkit by default, operators have and other players don't.
 */
public class Permission {

    private final String name;

    public Permission(String name) {
        this.name = name;
    }
}
