package xyz.britetix.slackmc.bukkit.check;

/**
 * Categories of {@link Check}'s, used as keys in the config paths of the checks
 */

public enum Category {

    PLAYER("player");

    private final String name;

    Category(final String name) {
        this.name = name;
    }

    /**
     * Get Name of {@link Category}
     *
     * @return String name, contains its key in config paths
     */

    public String getName() {
        return name;
    }
}
