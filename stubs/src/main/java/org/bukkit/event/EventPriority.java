// Stand-in for the Bukkit API: the order in which handlers receive an event, lowest first.
package org.bukkit.event;

public enum EventPriority
{
	LOWEST, NORMAL
}
