// Stand-in of the Bukkit API: hands each fired event to every @EventHandler method whose parameter accepts it.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final List<Method> methods = new ArrayList<Method>();

	/**
	 * The plugin argument is ignored.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for(Method method : listener.getClass().getMethods()) {
			if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				listeners.add(listener);
				methods.add(method);
			}
		}
	}

	public void clear() {
		listeners.clear();
		methods.clear();
	}

	/**
	 * Unlike Bukkit, handlers run in registration order, ignoring priority and ignoreCancelled,
	 * and the event is returned.
	 */
	public <T extends Event> T callEvent(T event) {
		for(int i = 0; i < methods.size(); i++) {
			if(methods.get(i).getParameterTypes()[0].isInstance(event)) {
				try {
					methods.get(i).invoke(listeners.get(i), event);
				}catch(InvocationTargetException e) {
					System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + methods.get(i).getName() + ": " + e.getCause());
				}catch(IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return event;
	}
}
