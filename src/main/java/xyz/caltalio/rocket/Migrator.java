package xyz.caltalio.rocket;

import xyz.caltalio.rocket.session.MigrationSession;
import xyz.caltalio.rocket.session.RollbackSession;

/**
 * Interface describing common behaviour between all migrators.
 * A migrator is a service used to obtain the required {@link MigrationSession sessions} used to either {@code migrate} or {@code rollback} {@code context}s.
 *
 * @param <T> Migration context
 */
public interface Migrator<T extends Versionable> {

  /**
   * Returns a new migration session that lets the caller control a migration session.
   *
   * @param context context
   * @return a new migration session
   */
  MigrationSession<T> migrate(T context);

  /**
   * Returns a new migration session that lets the caller control a migration session.
   *
   * @param context       context
   * @param targetVersion target migration version
   * @return a new migration session
   */
  MigrationSession<T> migrate(T context, int targetVersion);

  /**
   * Returns a new rollback session that lets the caller control a rollback session.
   *
   * @param context context
   * @return a new rollback session
   */
  RollbackSession<T> rollback(T context);

  /**
   * Returns a new rollback session that lets the caller control a rollback session.
   *
   * @param context       context
   * @param targetVersion target entity version, <b>exclusive</b>
   * @return a new rollback session
   */
  RollbackSession<T> rollback(T context, Integer targetVersion);
}
