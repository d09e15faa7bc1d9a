/*
 * Read view shared by migration and rollback sessions: the versions before, now and targeted, plus
 * the context and the affected migrations.
 */
package xyz.caltalio.rocket.session;

import java.util.Collection;

import xyz.caltalio.rocket.Versionable;
import xyz.caltalio.rocket.migration.Migration;

public interface Session<T extends Versionable> {

    Integer getPreviousVersion();

    Integer getCurrentVersion();

    Integer getTargetVersion();

    T getContext();

    Collection<Migration<T>> getAffectedMigrations();
}
