// Stand-in for the Bukkit API: registers listeners and calls their handlers, LOWEST priority first.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	/**
	 * Ignores the plugin argument, which Bukkit requires to be an enabled plug-in.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		for (Method method : listener.getClass().getMethods())
		{
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null)
			{ handlers.add(new Object[] { handler.priority(), listener, method }); }
		}
		handlers.sort((a, b) -> ((Enum<?>) a[0]).ordinal() - ((Enum<?>) b[0]).ordinal());
	}

	public void callEvent(Event event)
	{
		for (Object[] handler : handlers)
		{
			Method method = (Method) handler[2];
			if (method.getParameterTypes()[0].isInstance(event))
			{
				try
				{
					method.setAccessible(true);
					method.invoke(handler[1], event);
				} catch (ReflectiveOperationException e)
				{ throw new RuntimeException(e); }
			}
		}
	}
}
