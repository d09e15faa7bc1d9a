package xyz.caltalio.rocket.utils;

/**
 * Args.java: Argument checks.
 */
public class Args {

  private Args() {
  }

  /**
   * Returns {@code value} if it is not {@code null}.
   *
   * @param value   value
   * @param message error message
   * @return value
   * @throws NullPointerException if {@code value} is {@code null}
   */
  public static <T> T requireNonNull(T value, String message) {
    if (value == null) {
      throw new NullPointerException(message);
    }
    return value;
  }

  /**
   * Returns {@code value} if it is not negative.
   *
   * @param value   value
   * @param message error message
   * @return value
   * @throws IllegalArgumentException if {@code value} is negative
   */
  public static int requirePositive(int value, String message) {
    if (value < 0) {
      throw new IllegalArgumentException(message);
    }
    return value;
  }
}
