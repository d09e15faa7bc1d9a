/*
 * Immutable holder for a check's id, name, enabled flag and Category: the constructor stores its
 * arguments unchecked, so a null name or category reaches the getters as is, and nothing can
 * change after construction.
 */
package xyz.britetix.slackmc.bukkit.check;

/**
 * Data of a {@link BaseCheck}, taken from its {@link Check} annotation
 */

public class CheckData {

    private final int id;
    private final String name;
    private final boolean enabled;
    private final Category category;

    public CheckData(final int id, final String name, final boolean enabled, final Category category) {
        this.id = id;
        this.name = name;
        this.enabled = enabled;
        this.category = category;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Category getCategory() {
        return category;
    }
}
