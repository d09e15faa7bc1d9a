package xyz.caltalio.rocket;

/**
 * Interface that all migration contexts need to implement.
 */
public interface Versionable {

  /**
   * Returns the version of this versionable.
   * If this function returns {@code null}, the entity has not yet been migrated and all migrations with a version higher than 0 will be run when migrating using this entity.
   *
   * @return version
   */
  Integer getVersion();

  /**
   * Sets the version of this versionable.
   *
   * @param version version
   */
  void setVersion(Integer version);
}
