// Stand-in for a Bukkit server's plug-in manager, part of the stand-in server.
package xyz.britetix.slackmc.standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class StandInPluginManager implements PluginManager {

    private final List<Map.Entry<Listener, Method>> handlers = new CopyOnWriteArrayList<>();

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new AbstractMap.SimpleEntry<>(listener, method));
            }
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }

    /**
     * Hands the event to each handler that takes its type, skipping those that ignore it once cancelled.
     */
    public void callEvent(Event event) {
        // Handlers run in registration order, ignoring EventPriority, which Bukkit sorts by.
        for (Map.Entry<Listener, Method> handler : handlers) {
            Method method = handler.getValue();
            boolean skip = method.getAnnotation(EventHandler.class).ignoreCancelled()
                    && event instanceof Cancellable && ((Cancellable) event).isCancelled();
            if (method.getParameterTypes()[0].isInstance(event) && !skip) {
                try {
                    method.invoke(handler.getKey(), event);
                } catch (IllegalAccessException | InvocationTargetException exception) {
                    Throwable cause = exception instanceof InvocationTargetException ? exception.getCause() : exception;
                    // Unlike Bukkit, which logs a handler's exception and goes on, this throws, so
                    // later handlers miss the event.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + method, cause);
                }
            }
        }
    }
}
