package xyz.caltalio.rocket.exception;

/**
 * UnknownVersionException.java: Exception thrown when no migration has the requested version.
 */
public class UnknownVersionException extends MigrationLoadingException {

  /**
   * Instantiates a new unknown version exception.
   */
  public UnknownVersionException() {
    super();
  }

  /**
   * Instantiates a new unknown version exception.
   *
   * @param message error message
   */
  public UnknownVersionException(String message) {
    super(message);
  }

  /**
   * Instantiates a new unknown version exception.
   *
   * @param message error message
   * @param cause   cause
   */
  public UnknownVersionException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Instantiates a new unknown version exception.
   *
   * @param cause cause
   */
  public UnknownVersionException(Throwable cause) {
    super(cause);
  }

}
