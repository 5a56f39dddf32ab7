// Stand-in for the Bukkit API: the entity types the plug-in and the stand-in server use.
package org.bukkit.entity;

public enum EntityType
{
	ARMOR_STAND, PLAYER
}
