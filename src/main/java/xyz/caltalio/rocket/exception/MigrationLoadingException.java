package xyz.caltalio.rocket.exception;

/**
 * MigrationLoadingException.java: Exception thrown when migrations cannot be loaded.
 */
public class MigrationLoadingException extends RuntimeException {

  /**
   * Instantiates a new migration loading exception.
   */
  public MigrationLoadingException() {
    super();
  }

  /**
   * Instantiates a new migration loading exception.
   *
   * @param message error message
   */
  public MigrationLoadingException(String message) {
    super(message);
  }

  /**
   * Instantiates a new migration loading exception.
   *
   * @param message error message
   * @param cause   cause
   */
  public MigrationLoadingException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Instantiates a new migration loading exception.
   *
   * @param cause cause
   */
  public MigrationLoadingException(Throwable cause) {
    super(cause);
  }

}
