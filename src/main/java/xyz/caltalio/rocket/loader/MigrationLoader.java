package xyz.caltalio.rocket.loader;

import java.util.Collection;

import xyz.caltalio.rocket.Versionable;
import xyz.caltalio.rocket.migration.Migration;

/**
 * Migration loader used by {@link xyz.caltalio.rocket.Migrator}s to obtain possible migrations.
 *
 * @param <T> context that can be modified by migrations.
 */
public interface MigrationLoader<T extends Versionable> {

  /**
   * Loads {@link Migration migrations}.
   * Migrators will not modify the returned collection.
   *
   * @return collection of migrations
   */
  Collection<Migration<T>> load();
}
