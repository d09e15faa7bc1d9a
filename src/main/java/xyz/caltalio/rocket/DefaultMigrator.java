package xyz.caltalio.rocket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import xyz.caltalio.rocket.exception.MigrationLoadingException;
import xyz.caltalio.rocket.exception.UnknownVersionException;
import xyz.caltalio.rocket.exception.UnsupportedVersionException;
import xyz.caltalio.rocket.exception.VersionNotUniqueException;
import xyz.caltalio.rocket.loader.MigrationLoader;
import xyz.caltalio.rocket.migration.Migration;
import xyz.caltalio.rocket.session.DefaultAbstractSession;
import xyz.caltalio.rocket.session.DefaultMigrationResult;
import xyz.caltalio.rocket.session.DefaultRollbackResult;
import xyz.caltalio.rocket.session.MigrationSession;
import xyz.caltalio.rocket.session.RollbackSession;
import xyz.caltalio.rocket.utils.Args;
import xyz.caltalio.rocket.utils.CollectionUtils;
import xyz.caltalio.rocket.utils.NumberUtils;

/**
 * Default migrator implementation that requires very minimal configuration.
 *
 * @param <T> Migration context
 */
public class DefaultMigrator<T extends Versionable> implements Migrator<T> {

  /**
   * Migration loader used by this migrator.
   */
  private final MigrationLoader<T> loader;

  /**
   * Whether or not failed migrations should automatically trigger a rollback session.
   */
  private final boolean autoRollbackOnException;

  /**
   * Loaded migrations.
   */
  private Map<Integer, Migration<T>> migrations;

  /**
   * Instantiates a new default migrator.
   *
   * @param loader migration loader
   * @param autoRollbackOnException whether or not a rollback session should automatically be executed when a failed migration happens
   * @throws NullPointerException if {@code loader} is {@code null}
   */
  public DefaultMigrator(MigrationLoader<T> loader, boolean autoRollbackOnException) {
    this.loader = Args.requireNonNull(loader, "loader must not be null.");
    this.autoRollbackOnException = autoRollbackOnException;
  }

  /**
   * {@inheritDoc}
   *
   * @param context {@inheritDoc}
   * @return {@inheritDoc}
   * @see MigrationSession
   */
  @Override
  public MigrationSession<T> migrate(T context) {
    return migrate(context, getHighestAvailableVersion());
  }

  /**
   * {@inheritDoc}
   *
   * @param context       {@inheritDoc}
   * @param targetVersion {@inheritDoc}
   * @return {@inheritDoc}
   * @see MigrationSession
   */
  @Override
  public MigrationSession<T> migrate(T context, int targetVersion) {
    Collection<Migration<T>> changeSet = createChangeSet(context, targetVersion);

    return new DefaultMigrationSession(context, context.getVersion(), targetVersion, changeSet);
  }

  /**
   * {@inheritDoc}
   *
   * @param context {@inheritDoc}
   * @return {@inheritDoc}
   * @see RollbackSession
   */
  @Override
  public RollbackSession<T> rollback(T context) {
    // Target 0 is exclusive and stands for no applied migrations, so this undoes every applied
    // migration.
    return rollback(context, 0);
  }

  /**
   * {@inheritDoc}
   *
   * @param context       {@inheritDoc}
   * @param targetVersion {@inheritDoc}
   * @return {@inheritDoc}
   * @see RollbackSession
   */
  @Override
  public RollbackSession<T> rollback(T context, Integer targetVersion) {
    Collection<Migration<T>> changeSet = createChangeSet(context, NumberUtils.unbox(targetVersion));

    return new DefaultRollbackSession(context, context.getVersion(), targetVersion, changeSet);
  }

  /**
   * Loads migrations.
   * This implementations checks that version numbers of all migrations are unique and above 0. Migrations with versions higher than 1 must have their dependencies be available (i.e. if there are two migrations with versions 1 and 3, the execution will fail because 2 is missing)
   *
   * @throws MigrationLoadingException   if the loader fails, returns {@code null} or returns {@code null} migrations
   * @throws UnsupportedVersionException if illegal version numbers are detected
   * @throws VersionNotUniqueException   if there are migrations with duplicate version numbers
   */
  public void load() {
    Collection<Migration<T>> loaded;
    try {
      loaded = this.loader.load();
    } catch (Throwable throwable) {
      // Any Throwable from the loader, including errors, is wrapped so callers see a single
      // exception type.
      throw new MigrationLoadingException("An uncaught exception occurred while loading migrations.", throwable);
    }
    if (loaded == null) {
      throw new MigrationLoadingException("MigrationLoader#load() returned null.", new NullPointerException());
    }

    // A TreeMap keeps keys ascending, which the highest-version lookup relies on.
    Map<Integer, Migration<T>> migrations = new TreeMap<>();
    for (Migration<T> migration : loaded) {
      if (migration == null) {
        throw new MigrationLoadingException("Collection returned by MigrationLoader#load() contained null value.", new NullPointerException());
      }

      int currentVersion = migration.getVersion();

      // versions below 1 are rejected
      if (currentVersion < 1) {
        throw new UnsupportedVersionException("Version must be greater than 0.");
      }

      if (migrations.containsKey(currentVersion)) {
        throw new VersionNotUniqueException("Version " + currentVersion + " is not unique.");
      }

      migrations.put(migration.getVersion(), migration);
    }

    // every version above 1 needs its predecessor
    if (migrations.size() > 0) {
      // Together with the rule that versions start at 1, this forces the keys to be exactly 1 to
      // n; e.g. 1, 2 and 4 fail at 4.
      for (Integer key : migrations.keySet()) {
        if (key > 1 && !migrations.containsKey(key - 1)) {
          throw new UnsupportedVersionException("Version " + key + " exists but previous version " + (key - 1) + " does not.");
        }
      }
    }

    // cache migrations
    this.migrations = Collections.unmodifiableMap(migrations);
  }

  /**
   * Creates the change set for the specified version and target.
   *
   * @param context context for which to create the change set
   * @param target  target version for which to create the change set
   * @return migrations involved in the migration
   */
  protected Collection<Migration<T>> createChangeSet(T context, int target) {
    return getMigrations(NumberUtils.unbox(context.getVersion()), target);
  }

  /**
   * Returns the migrations found between the given versions, aligned to {@link Migration#compareTo(Migration)}. If the preceding version is higher than the succeeding version, the range and order is reversed.
   *
   * @param minVersion minimum version
   * @param maxVersion maximum version
   * @return a range containing all migrations in the given range.
   * @see Migration#compareTo(Migration) for details regarding sorting
   */
  protected Collection<Migration<T>> getMigrations(int minVersion, int maxVersion) {
    Map<Integer, Migration<T>> migrations = getMigrations();
    // version 0 stands for a context without applied migrations
    if (maxVersion != 0 && !migrations.containsKey(maxVersion)) {
      throw new UnknownVersionException("Maximum version " + maxVersion + " not mapped.");
    }

    int realMin = Math.min(minVersion, maxVersion),
        realMax = Math.max(minVersion, maxVersion);
    // With contiguous versions the range (realMin, realMax] holds exactly realMax - realMin
    // migrations, e.g. 2 to 5 gives 3.
    List<Migration<T>> result = new ArrayList<>(realMax - realMin);

    for (Map.Entry<Integer, Migration<T>> entry : getMigrations().entrySet()) {
      Migration<T> migration = entry.getValue();
      int version = migration.getVersion();
      // the lower bound is exclusive, the upper bound inclusive
      if (realMin < version && realMax >= version) {
        result.add(migration);
      }
    }

    // Migrations run in ascending order; rollbacks reverse it so the newest migration is undone
    // first. The order comes from the natural ordering of Migration.
    if (minVersion <= maxVersion) {
      Collections.sort(result);
    } else {
      Collections.sort(result, Collections.reverseOrder());
    }
    return Collections.unmodifiableCollection(result);
  }

  /**
   * Returns all available migrations falling back to lazy load the migrations if they have not been loaded yet.
   *
   * @return all available migrations
   * @throws MigrationLoadingException if loading the migrations fails
   * @see #load()
   */
  protected Map<Integer, Migration<T>> getMigrations() {
    // Loaded lazily on first access; see load() for how failures behave.
    if (this.migrations == null) {
      load();
    }

    return this.migrations;
  }

  private int getHighestAvailableVersion() {
    Map<Integer, Migration<T>> migrations = getMigrations();

    // The last key of the sorted map is the highest version. With no migrations the target is 0,
    // which getMigrations accepts without a mapping.
    return migrations.isEmpty() ? 0 : NumberUtils.unbox(CollectionUtils.getLastOrNull(migrations.keySet()));
  }

  /**
   * Default migration session.
   */
  protected class DefaultMigrationSession extends DefaultAbstractSession<T> implements MigrationSession<T> {

    /**
     * Instantiates a new default migration session.
     *
     * @param context          context
     * @param currentVersion   current version of the context
     * @param targetVersion    target version of the session
     * @param affectedVersions affected versions
     */
    protected DefaultMigrationSession(T context, Integer currentVersion, Integer targetVersion, Collection<Migration<T>> affectedVersions) {
      super(context, currentVersion, targetVersion, affectedVersions);
    }

    /**
     * {@inheritDoc}
     *
     * @return {@inheritDoc}
     */
    @Override
    public MigrationSession.MigrationResult<T> migrate() {
      // failedMigration stays null when all migrations succeed
      Migration<T> failedMigration = null;
      Throwable migrationException = null;
      RollbackSession.RollbackResult<T> rollbackResult = null;

      Collection<Migration<T>> affectedMigrations = getAffectedMigrations();
      Collection<Migration<T>> appliedMigrations = new ArrayList<>(affectedMigrations.size());
      for (Migration<T> migration : affectedMigrations) {
        int version = migration.getVersion();
        // A session whose target is at or below its current version applies nothing, even though
        // its change set holds migrations.
        if (version > NumberUtils.unbox(this.getCurrentVersion()) && version <= NumberUtils.unbox(this.getTargetVersion())) {
          try {
            migration.doMigration(getContext());
          } catch (Throwable throwable) {
            failedMigration = migration;
            migrationException = throwable;

            // The version is set to the failed migration before any rollback, so a rollback
            // session, which reads the context's version, also covers this migration and can undo
            // its partial work. Without auto rollback the context is left at the failed version.
            getContext().setVersion(version);

            if (DefaultMigrator.this.autoRollbackOnException) {
              // The rollback session is created and run at once; its result is returned alongside
              // the failure.
              rollbackResult = rollback().rollback();
            }
            // Stops at the first failure; later migrations are not attempted.
            break;
          }

          // Updated after each successful migration so the context reflects the last applied
          // version.
          getContext().setVersion(version);
          // only add migrations if they succeed
          appliedMigrations.add(migration);
        }
      }

      return new DefaultMigrationResult<>(failedMigration == null, migrationException, rollbackResult, appliedMigrations, failedMigration);
    }

    /**
     * {@inheritDoc}
     *
     * @return {@inheritDoc}
     */
    @Override
    public RollbackSession<T> rollback() {
      // Rolls the context back to the version this session reports as previous.
      return DefaultMigrator.this.rollback(getContext(), getPreviousVersion());
    }
  }

  /**
   * Default rollback session.
   */
  protected class DefaultRollbackSession extends DefaultAbstractSession<T> implements RollbackSession<T> {

    /**
     * Instantiates a new default rollback session.
     *
     * @param context          context
     * @param currentVersion   current version of the context
     * @param targetVersion    target version of the session
     * @param affectedVersions affected versions
     */
    public DefaultRollbackSession(T context, Integer currentVersion, Integer targetVersion, Collection<Migration<T>> affectedVersions) {
      super(context, currentVersion, targetVersion, affectedVersions);
    }

    /**
     * {@inheritDoc}
     *
     * @return {@inheritDoc}
     */
    @Override
    public RollbackSession.RollbackResult<T> rollback() {
      Migration<T> failedMigration = null;
      Throwable rollbackException = null;

      Collection<Migration<T>> affectedMigrations = getAffectedMigrations();
      Collection<Migration<T>> rolledBackMigrations = new ArrayList<>(affectedMigrations.size());
      for (Migration<T> migration : affectedMigrations) {
        int version = migration.getVersion();
        if (NumberUtils.unbox(this.getCurrentVersion()) >= version && version > NumberUtils.unbox(this.getTargetVersion())) {
          try {
            migration.doRollback(this.getContext());
          } catch (Throwable throwable) {
            failedMigration = migration;
            rollbackException = throwable;
            // Stops at the first failed rollback; later migrations stay applied.
            break;
          }

          // only add rolled back migrations
          rolledBackMigrations.add(migration);
          // Undoing version v leaves the context at v - 1, e.g. undoing 3 leaves 2 and undoing 1
          // leaves 0. This runs only after a successful rollback, so a failure keeps the failed
          // migration's version.
          getContext().setVersion(NumberUtils.nullify(migration.getVersion()) - 1);
        }
      }

      return new DefaultRollbackResult<>(failedMigration == null, rollbackException, failedMigration, rolledBackMigrations);
    }
  }
}
