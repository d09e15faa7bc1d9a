/*
 * Wraps a Bukkit ConfigurationSection in a dynamic proxy that also implements Versionable, so the
 * section can serve as a migration context. The version lives in the wrapped section under a
 * reserved key: getVersion reads that key and setVersion writes it. Every other call is forwarded
 * to the wrapped section. The one exception is a set call on the reserved key, which is refused so
 * that the version changes only through setVersion.
 */
package xyz.caltalio.rocket.bukkit;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.bukkit.configuration.ConfigurationSection;

import xyz.caltalio.rocket.Versionable;
import xyz.caltalio.rocket.utils.Args;

/**
 * VersionableConfigurationSectionProxy.java: Proxy to enable {@link ConfigurationSection} implementations to easily be used with migration callbacks.
 */
public class VersionableConfigurationSectionProxy {
  private VersionableConfigurationSectionProxy() {
  }

  public static VersionableConfigurationSection wrap(ConfigurationSection configurationSection) {
    // The proxy implements only VersionableConfigurationSection, so the cast holds and every call
    // on it reaches the handler below.
    return (VersionableConfigurationSection) Proxy.newProxyInstance(VersionableConfigurationSection.class.getClassLoader(),
        new Class[]{VersionableConfigurationSection.class},
        new VersionableConfigurationSectionInvocationHandler(configurationSection));
  }

  public static class VersionableConfigurationSectionInvocationHandler implements InvocationHandler {
    private final static String VERSION_PROPERTY = "__version";
    private final ConfigurationSection configurationSection;

    public VersionableConfigurationSectionInvocationHandler(ConfigurationSection configurationSection) {
      this.configurationSection = Args.requireNonNull(configurationSection, "configurationSection must not be null.");
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      String name = method.getName();
      Class<?>[] argTypes = method.getParameterTypes();

      // implementation of Versionable getVersion and setVersion
      // see the corresponding interfaces for javadoc
      if (method.getDeclaringClass().equals(Versionable.class)) {
        if (name.equals("getVersion") && argTypes.length == 0) {
          // The stored value is returned unconverted, so it must already be an Integer when called
          // through getVersion.
          return configurationSection.get(VERSION_PROPERTY);
        } else if (name.equals("setVersion") && argTypes.length == 1
            && (argTypes[0].equals(int.class) || argTypes[0].equals(Integer.class))) {
          configurationSection.set(VERSION_PROPERTY, args[0]);
          return null;
        } else {
          throw new UnsupportedOperationException("Unknown method: " + method);
        }
      } else {
        // make setting VERSION_PROPERTY throw an exception
        if (name.equals("set") && argTypes.length >= 2 && VERSION_PROPERTY.equals(args[0])) {
          // Only the first argument is checked, so any set overload taking the reserved key as its
          // path is blocked.
          throw new UnsupportedOperationException("Cannot set " + VERSION_PROPERTY + " manually. Use Versionable#setVersion(Integer) instead");
        }

        try {
          return method.invoke(configurationSection, args);
        } catch (InvocationTargetException exception) {
          // Unwrapping the reflection wrapper lets callers see the exception the section itself
          // threw.
          throw exception.getCause();
        }
      }
    }
  }
}
