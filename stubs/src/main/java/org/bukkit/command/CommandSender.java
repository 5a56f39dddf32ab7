// Stand-in for the Bukkit API: who runs a command, a player or the console.
package org.bukkit.command;

public interface CommandSender
{
	String getName();

	boolean hasPermission(String permission);

	default void sendMessage(String message)
	{ System.out.println(getName() + " <- " + message); }
}
