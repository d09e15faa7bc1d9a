package xyz.caltalio.rocket.loader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import xyz.caltalio.rocket.Versionable;
import xyz.caltalio.rocket.migration.Migration;
import xyz.caltalio.rocket.utils.Args;
import xyz.caltalio.rocket.utils.CollectionUtils;

/**
 * StaticMigrationLoader.java: Migration loader that lets migrations be manually defined.
 */
public class StaticMigrationLoader<T extends Versionable> implements MigrationLoader<T> {

  /**
   * Migrations.
   */
  private final Collection<Migration<T>> migrations;

  /**
   * Instantiates a new static migration loader. {@code null} migrations are dropped.
   *
   * @param migrations migrations
   * @throws NullPointerException if {@code migrations} is {@code null}
   */
  public StaticMigrationLoader(Collection<Migration<T>> migrations) {
    Args.requireNonNull(migrations, "migrations must not be null.");

    List<Migration<T>> finalMigrations = new ArrayList<>(migrations);
    CollectionUtils.stripNulls(finalMigrations);
    this.migrations = Collections.unmodifiableCollection(finalMigrations);
  }

  /**
   * {@inheritDoc}
   *
   * @return {@inheritDoc}
   */
  @Override
  public Collection<Migration<T>> load() {
    return migrations;
  }

  /**
   * Returns a {@link MigrationLoader} with the specified set of migrations. The created loader is equivalent to using {@link #StaticMigrationLoader(Collection)} with {@link Arrays#asList(Object[])}.
   * The created migration loader is unmodifiable and holds a copy of the provided migrations.
   *
   * @param migrations migrations
   * @return a new migration loader
   */
  @SafeVarargs
  public static <T extends Versionable> MigrationLoader<T> of(Migration<T>... migrations) {
    return new StaticMigrationLoader<>(Arrays.asList(migrations));
  }

  /**
   * Merges the passed migrations with the migrations returned by the existing loader.
   *
   * @param base       existing migration loader
   * @param migrations new migrations
   * @return the merged migration loader
   */
  @SafeVarargs
  public static <T extends Versionable> MigrationLoader<T> of(MigrationLoader<T> base, Migration<T>... migrations) {
    Args.requireNonNull(base, "base must not be null.");

    return of(base, Arrays.asList(migrations));
  }

  /**
   * Merges the passed migrations with the migrations returned by the existing loader.
   *
   * @param base       existing migration loader
   * @param migrations new migrations
   * @return the merged migration loader
   */
  public static <T extends Versionable> MigrationLoader<T> of(MigrationLoader<T> base, Collection<Migration<T>> migrations) {
    Args.requireNonNull(base, "base must not be null.");
    Args.requireNonNull(migrations, "migrations must not be null.");

    Collection<Migration<T>> loadedMigrations = base.load();
    List<Migration<T>> concatenatedMigrations = new ArrayList<>(loadedMigrations.size() + migrations.size());
    concatenatedMigrations.addAll(loadedMigrations);
    concatenatedMigrations.addAll(migrations);

    return new StaticMigrationLoader<>(concatenatedMigrations);
  }
}
