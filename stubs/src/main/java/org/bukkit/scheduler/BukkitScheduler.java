// Stand-in for the Bukkit API: runs repeating tasks on the server's main thread, counted in ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
	private final List<Runnable> tasks = new ArrayList<Runnable>();
	private final List<long[]> times = new ArrayList<long[]>();
	private long tick;

	/**
	 * A period under 1 repeats every tick.
	 */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period)
	{
		tasks.add(task);
		times.add(new long[] { tick + delay, Math.max(period, 1) });
		return tasks.size();
	}

	public void tick()
	{
		tick++;
		for (int i = 0; i < tasks.size(); i++)
		{
			long[] time = times.get(i);
			if (tick >= time[0])
			{
				time[0] += time[1];
				tasks.get(i).run();
			}
		}
	}
}
