package xyz.caltalio.rocket.exception;

/**
 * VersionNotUniqueException.java: Exception thrown when two separate migrations have same versions.
 */
public class VersionNotUniqueException extends MigrationLoadingException {

  /**
   * Instantiates a new version not unique exception.
   */
  public VersionNotUniqueException() {
    super();
  }

  /**
   * Instantiates a new version not unique exception.
   *
   * @param message error message
   */
  public VersionNotUniqueException(String message) {
    super(message);
  }

  /**
   * Instantiates a new version not unique exception.
   *
   * @param message error message
   * @param cause   cause
   */
  public VersionNotUniqueException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Instantiates a new version not unique exception.
   *
   * @param cause cause
   */
  public VersionNotUniqueException(Throwable cause) {
    super(cause);
  }

}
