// Stand-in for the Bukkit API: a player on the stand-in server; operators hold every permission.
package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Player extends Entity implements CommandSender
{
	private final String name;
	private final Server server;
	private boolean op;

	public Player(String name, Server server)
	{
		super(EntityType.PLAYER, new Location(0, 0, 0));
		this.name = name;
		this.server = server;
	}

	public String getName()
	{ return name; }

	public void setOp(boolean op)
	{ this.op = op; }

	/**
	 * Returns the op flag alone; Bukkit also weighs granted permissions and permission defaults.
	 */
	public boolean hasPermission(String permission)
	{ return op; }

	public boolean performCommand(String line)
	{ return server.dispatchCommand(this, line); }

	/**
	 * Prints the strings instead of sending the bytes.
	 */
	public void sendPluginMessage(JavaPlugin plugin, String channel, byte[] message)
	{
		if (!server.getMessenger().isOutgoingChannelRegistered(plugin, channel))
		{ throw new IllegalArgumentException("Channel " + channel + " is not registered"); }
		String text = channel + " <- " + name + ":";
		try
		{
			for (DataInputStream in = new DataInputStream(new ByteArrayInputStream(message)); in.available() > 0; )
			{ text = text + " " + in.readUTF(); }
		} catch (IOException e)
		{ throw new UncheckedIOException(e); }
		System.out.println(text);
	}
}
