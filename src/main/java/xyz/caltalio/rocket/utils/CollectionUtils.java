package xyz.caltalio.rocket.utils;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * CollectionUtils.java: Collection helpers.
 */
public class CollectionUtils {

  private CollectionUtils() {
  }

  /**
   * Removes all {@code null} elements from {@code list}.
   *
   * @param list list
   */
  public static void stripNulls(List<?> list) {
    list.removeIf(Objects::isNull);
  }

  /**
   * Returns the last element of {@code collection} in iteration order.
   *
   * @param collection collection
   * @return the last element, or {@code null} if {@code collection} is empty
   */
  public static <T> T getLastOrNull(Collection<T> collection) {
    T last = null;
    for (T element : collection) {
      last = element;
    }
    return last;
  }
}
