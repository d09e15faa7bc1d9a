package xyz.caltalio.rocket.exception;

/**
 * UnsupportedVersionException.java: Exception thrown when migrations have illegal version numbers.
 */
public class UnsupportedVersionException extends MigrationLoadingException {

  /**
   * Instantiates a new unsupported version exception.
   */
  public UnsupportedVersionException() {
    super();
  }

  /**
   * Instantiates a new unsupported version exception.
   *
   * @param message error message
   */
  public UnsupportedVersionException(String message) {
    super(message);
  }

  /**
   * Instantiates a new unsupported version exception.
   *
   * @param message error message
   * @param cause   cause
   */
  public UnsupportedVersionException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Instantiates a new unsupported version exception.
   *
   * @param cause cause
   */
  public UnsupportedVersionException(Throwable cause) {
    super(cause);
  }

}
