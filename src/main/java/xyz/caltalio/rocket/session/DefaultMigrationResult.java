/*
 * Holder for the outcome of a migration run: a success flag, the thrown exception, the result of
 * any rollback, the migrations applied and the one that failed.
 */
package xyz.caltalio.rocket.session;

import java.util.Collection;

import xyz.caltalio.rocket.Versionable;
import xyz.caltalio.rocket.migration.Migration;

public class DefaultMigrationResult<T extends Versionable> implements MigrationSession.MigrationResult<T> {

    private final boolean success;
    private final Throwable migrationException;
    /**
     * Kept apart from migrationException; it is a full rollback outcome carrying its own exception
     * and failed migration.
     */
    private final RollbackSession.RollbackResult<T> rollbackResult;
    private final Collection<Migration<T>> appliedMigrations;
    private final Migration<T> failedMigration;

    /**
     * Arguments are stored as given, with no null checks or copies, so the caller decides which
     * fields are null and still owns the applied collection.
     */
    public DefaultMigrationResult(boolean success, Throwable migrationException, RollbackSession.RollbackResult<T> rollbackResult, Collection<Migration<T>> appliedMigrations, Migration<T> failedMigration) {
        this.success = success;
        this.migrationException = migrationException;
        this.rollbackResult = rollbackResult;
        this.appliedMigrations = appliedMigrations;
        this.failedMigration = failedMigration;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public Throwable getMigrationException() {
        return migrationException;
    }

    @Override
    public RollbackSession.RollbackResult<T> getRollbackResult() {
        return rollbackResult;
    }

    @Override
    public Collection<Migration<T>> getAppliedMigrations() {
        return appliedMigrations;
    }

    @Override
    public Migration<T> getFailedMigration() {
        return failedMigration;
    }
}
