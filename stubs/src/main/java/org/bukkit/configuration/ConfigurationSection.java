// Stand-in for the Bukkit API, not Bukkit itself: only the members that SlackMc and the stand-in server call.
package org.bukkit.configuration;

import java.util.List;

public interface ConfigurationSection {

    Object get(String path);

    void set(String path, Object value);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    String getString(String path);

    List<String> getStringList(String path);
}
