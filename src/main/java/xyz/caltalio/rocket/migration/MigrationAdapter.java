/*
 * Base class that fixes a migration's version and description at construction; subclasses supply
 * doMigration and doRollback, and ordering comes from the version alone.
 */
package xyz.caltalio.rocket.migration;

import xyz.caltalio.rocket.Versionable;
import xyz.caltalio.rocket.utils.Args;

public abstract class MigrationAdapter<T extends Versionable> implements Migration<T> {

    private final int version;
    private final String description;

    public MigrationAdapter(int version, String description) {
        this.version = Args.requirePositive(version, "version must not be negative.");
        this.description = Args.requireNonNull(description, "description must not be null.");
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int compareTo(Migration<?> o) {
        // Integer.compare avoids the overflow a subtraction could hit; versions 3 and 7 give a
        // negative result, and equal versions give 0.
        return Integer.compare(this.getVersion(), o.getVersion());
    }
}
