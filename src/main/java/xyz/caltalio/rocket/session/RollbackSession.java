/*
 * Session that undoes migrations and reports a RollbackResult with success, exception, the failing
 * migration and those rolled back.
 */
package xyz.caltalio.rocket.session;

import java.util.Collection;

import xyz.caltalio.rocket.Versionable;
import xyz.caltalio.rocket.migration.Migration;

public interface RollbackSession<T extends Versionable> extends Session<T> {

    RollbackResult<T> rollback();

    interface RollbackResult<T extends Versionable> {
        boolean isSuccess();

        Throwable getRollbackException();

        Migration<T> getFailedMigration();

        Collection<Migration<T>> getRolledBackMigrations();
    }
}
