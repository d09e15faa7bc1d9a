/*
 * Holder for a rollback's outcome: a success flag, the exception thrown, the migration whose
 * rollback failed and the migrations already rolled back.
 */
package xyz.caltalio.rocket.session;

import java.util.Collection;

import xyz.caltalio.rocket.Versionable;
import xyz.caltalio.rocket.migration.Migration;

public class DefaultRollbackResult<T extends Versionable> implements RollbackSession.RollbackResult<T> {

    private final boolean success;
    private final Throwable rollbackException;
    private final Migration<T> failedMigration;
    private final Collection<Migration<T>> rolledBackMigrations;

    /**
     * Values are kept exactly as passed, without null checks or defensive copies, so later changes
     * to the passed collection show through getRolledBackMigrations.
     */
    public DefaultRollbackResult(boolean success, Throwable rollbackException, Migration<T> failedMigration, Collection<Migration<T>> rolledBackMigrations) {
        this.success = success;
        this.rollbackException = rollbackException;
        this.failedMigration = failedMigration;
        this.rolledBackMigrations = rolledBackMigrations;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public Throwable getRollbackException() {
        return this.rollbackException;
    }

    @Override
    public Migration<T> getFailedMigration() {
        return this.failedMigration;
    }

    @Override
    public Collection<Migration<T>> getRolledBackMigrations() {
        return this.rolledBackMigrations;
    }
}
