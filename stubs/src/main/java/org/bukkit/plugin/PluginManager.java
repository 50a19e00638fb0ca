// Stand-in for Bukkit's PluginManager, written from this project's calls: keeps the event handlers
// of the enabled plug-in and calls them.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Object[]> handlers = new ArrayList<Object[]>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                method.setAccessible(true);
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    /**
     * Calls each handler whose parameter fits the event.
     */
    public void callEvent(Event event) throws ReflectiveOperationException {
        // Ignores priority, unlike Bukkit, which calls LOWEST handlers before NORMAL ones.
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event))
                method.invoke(handler[0], event);
        }
    }
}
