/*
 * Shared base for sessions, holding a context, fixed previous and target versions, and a read-only
 * view of the affected migrations; the current version is taken from the context.
 */
package xyz.caltalio.rocket.session;

import java.util.Collection;
import java.util.Collections;

import xyz.caltalio.rocket.Versionable;
import xyz.caltalio.rocket.migration.Migration;
import xyz.caltalio.rocket.utils.Args;

public abstract class DefaultAbstractSession<T extends Versionable> implements Session<T> {

    private final T context;
    /**
     * Stored as given, null included; only the context and the migrations pass through Args.
     */
    private final Integer previousVersion;
    private final Integer targetVersion;
    private final Collection<Migration<T>> migrations;

    public DefaultAbstractSession(T context, Integer previousVersion, Integer targetVersion, Collection<Migration<T>> migrations) {
        this.context = Args.requireNonNull(context, "context must not be null.");
        this.previousVersion = previousVersion;
        this.targetVersion = targetVersion;
        // The wrapper blocks changes made through this session, but changes made to the passed-in
        // collection still show through.
        this.migrations = Collections.unmodifiableCollection(Args.requireNonNull(migrations, "migrations must not be null."));
    }

    @Override
    public Integer getPreviousVersion() {
        return this.previousVersion;
    }

    @Override
    public Integer getCurrentVersion() {
        // Read from the context on each call, unlike the previous and target versions, which are
        // fixed at construction.
        return this.getContext().getVersion();
    }

    @Override
    public Integer getTargetVersion() {
        return this.targetVersion;
    }

    @Override
    public T getContext() {
        return context;
    }

    @Override
    public Collection<Migration<T>> getAffectedMigrations() {
        return migrations;
    }
}
