// Stand-in for Forge's event bus: calls static @SubscribeEvent methods of registered classes.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.util.*;

public class IEventBus {
	private final Set<Class<?>> subscribers = new LinkedHashSet<>();
	/**
	 * Only a Class works here; Forge also takes an instance and calls its non-static handlers.
	 */
	public void register(Object subscriber) { subscribers.add((Class<?>) subscriber); }
	public void post(Object event) {
		for (Class<?> c : subscribers) {
			for (Method m : c.getMethods()) {
				if (!m.isAnnotationPresent(SubscribeEvent.class) || !m.getParameterTypes()[0].isInstance(event)) continue;
				try { m.invoke(null, event); } catch (ReflectiveOperationException e) { throw new RuntimeException(e.getCause()); }
			}
		}
	}
}
