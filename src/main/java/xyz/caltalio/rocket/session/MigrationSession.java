/*
 * Session that applies its affected migrations and reports a MigrationResult, or hands back a
 * RollbackSession for undoing them.
 */
package xyz.caltalio.rocket.session;

import java.util.Collection;

import xyz.caltalio.rocket.Versionable;
import xyz.caltalio.rocket.migration.Migration;

public interface MigrationSession<T extends Versionable> extends Session<T> {

    MigrationResult<T> migrate();

    RollbackSession<T> rollback();

    interface MigrationResult<T extends Versionable> {
        boolean isSuccess();

        Throwable getMigrationException();

        /**
         * The nested outcome of a rollback, separate from the migration exception above.
         */
        RollbackSession.RollbackResult<T> getRollbackResult();

        Collection<Migration<T>> getAppliedMigrations();
        Migration<T> getFailedMigration();
    }
}
