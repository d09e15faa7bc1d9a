/*
 * Exercises DefaultMigrator on wrapped Bukkit configurations, using numbered steps that set a
 * "step{n}" key on migrate and clear it on rollback. The tests cover migrating to the newest or a
 * chosen version, rolling back all applied steps when one fails, and rolling back to an earlier
 * version. They also cover the loader refusing duplicate, gapped, zero and unknown versions. Each
 * test builds its own configurations, so no test's keys leak into another.
 */
package xyz.caltalio.rocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

import xyz.caltalio.rocket.bukkit.VersionableConfigurationSection;
import xyz.caltalio.rocket.bukkit.VersionableConfigurationSectionProxy;
import xyz.caltalio.rocket.exception.UnknownVersionException;
import xyz.caltalio.rocket.exception.UnsupportedVersionException;
import xyz.caltalio.rocket.exception.VersionNotUniqueException;
import xyz.caltalio.rocket.loader.StaticMigrationLoader;
import xyz.caltalio.rocket.migration.Migration;
import xyz.caltalio.rocket.migration.MigrationAdapter;
import xyz.caltalio.rocket.session.MigrationSession.MigrationResult;
import xyz.caltalio.rocket.session.RollbackSession.RollbackResult;
import xyz.caltalio.rocket.utils.NumberUtils;

class DefaultMigratorTest {

  /**
   * Each call wraps a new, empty configuration so it can carry a version.
   */
  private static VersionableConfigurationSection config() {
    return VersionableConfigurationSectionProxy.wrap(new FileConfiguration());
  }

  /**
   * A migration that sets "step{version}", or fails when asked to.
   */
  private static Migration<VersionableConfigurationSection> step(int version, boolean fails) {
    // The adapter takes the version and a description; a negative version is refused here, as the
    // last check of loaderRejectsIllegalVersions expects.
    return new MigrationAdapter<VersionableConfigurationSection>(version, "step " + version) {
      @Override
      public void doMigration(VersionableConfigurationSection config) {
        if (fails) {
          throw new IllegalStateException("step " + version + " failed");
        }
        config.set("step" + version, true);
      }

      @Override
      public void doRollback(VersionableConfigurationSection config) {
        // Setting null clears the key, which is why rolled-back steps read back as null below.
        config.set("step" + version, null);
      }
    };
  }

  @SafeVarargs
  private static DefaultMigrator<VersionableConfigurationSection> migrator(Migration<VersionableConfigurationSection>... migrations) {
    return new DefaultMigrator<>(StaticMigrationLoader.of(migrations), true);
  }

  private static List<Integer> versions(Collection<? extends Migration<?>> migrations) {
    List<Integer> versions = new ArrayList<>();
    migrations.forEach(migration -> versions.add(migration.getVersion()));
    return versions;
  }

  @Test
  void migratesAContextWithoutVersionToTheNewestOrAChosenVersion() {
    // The null entry is dropped, so the versions still run 1, 2, 3 with no gap and no exception.
    DefaultMigrator<VersionableConfigurationSection> migrator = migrator(step(1, false), null, step(2, false), step(3, false));

    VersionableConfigurationSection newest = config();
    // migrate(context) returns a session; calling migrate() on it applies the steps and gives the
    // result.
    MigrationResult<VersionableConfigurationSection> result = migrator.migrate(newest).migrate();
    assertTrue(result.isSuccess());
    assertEquals(Arrays.asList(1, 2, 3), versions(result.getAppliedMigrations()));
    // The section's version is now that of the last applied step, 3.
    assertEquals(Integer.valueOf(3), newest.getVersion());

    VersionableConfigurationSection chosen = config();
    // Asking for version 2 applies steps 1 and 2 only, so step3 is never set.
    assertEquals(Arrays.asList(1, 2), versions(migrator.migrate(chosen, 2).migrate().getAppliedMigrations()));
    assertEquals(Integer.valueOf(2), chosen.getVersion());
    assertNull(chosen.get("step3"));
  }

  @Test
  void failedMigrationIsRolledBack() {
    VersionableConfigurationSection config = config();
    // Step 3 throws after steps 1 and 2 have been applied.
    MigrationResult<VersionableConfigurationSection> result =
        migrator(step(1, false), step(2, false), step(3, true)).migrate(config).migrate();

    assertFalse(result.isSuccess());
    assertEquals(3, result.getFailedMigration().getVersion());
    assertEquals("step 3 failed", result.getMigrationException().getMessage());
    assertEquals(Arrays.asList(1, 2), versions(result.getAppliedMigrations()));
    // Rollback runs newest first and includes the failed step 3; its doRollback only clears a key
    // that was never set.
    assertEquals(Arrays.asList(3, 2, 1), versions(result.getRollbackResult().getRolledBackMigrations()));
    // After the rollback the version unboxes to 0, the state before any step ran.
    assertEquals(0, NumberUtils.unbox(config.getVersion()));
    assertNull(config.get("step1"));
  }

  @Test
  void rollsBackToAVersion() {
    VersionableConfigurationSection config = config();
    DefaultMigrator<VersionableConfigurationSection> migrator = migrator(step(1, false), step(2, false), step(3, false));
    migrator.migrate(config).migrate();

    // Rolling back to version 1 undoes steps 3 then 2, and keeps step 1 with its key.
    RollbackResult<VersionableConfigurationSection> result = migrator.rollback(config, 1).rollback();
    assertTrue(result.isSuccess());
    assertEquals(Arrays.asList(3, 2), versions(result.getRolledBackMigrations()));
    assertEquals(Integer.valueOf(1), config.getVersion());
    assertEquals(true, config.get("step1"));
    assertNull(config.get("step2"));
  }

  @Test
  void loaderRejectsIllegalVersions() {
    VersionableConfigurationSection config = config();
    // Two migrations with version 1 are refused as not unique.
    assertThrows(VersionNotUniqueException.class, () -> migrator(step(1, false), step(1, false)).migrate(config));
    // Versions must run without gaps: 1 followed by 3 skips 2, so the set is unsupported.
    assertThrows(UnsupportedVersionException.class, () -> migrator(step(1, false), step(3, false)).migrate(config));
    // Version 0 is refused, so numbering has to start at 1.
    assertThrows(UnsupportedVersionException.class, () -> migrator(step(0, false)).migrate(config));
    // A negative version fails while the step is still being built, before any migrator exists.
    assertThrows(IllegalArgumentException.class, () -> step(-1, false));
    // Asking for version 2 when only version 1 exists fails as an unknown version.
    assertThrows(UnknownVersionException.class, () -> migrator(step(1, false)).migrate(config, 2));
  }
}
