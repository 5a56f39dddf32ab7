// Stand-in for the Bukkit API: static access to the running stand-in server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Bukkit
{
	static Server server;

	public static PluginManager getPluginManager()
	{ return server.pluginManager; }

	public static BukkitScheduler getScheduler()
	{ return server.scheduler; }

	/**
	 * Only prints to standard output; Bukkit's version messages players and returns a count.
	 */
	public static void broadcastMessage(String message)
	{ System.out.println("[broadcast] " + message); }

	public static boolean dispatchCommand(CommandSender sender, String line)
	{ return server.dispatchCommand(sender, line); }

	public static CommandSender getConsoleSender()
	{ return server.console; }
}
