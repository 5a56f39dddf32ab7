/*
 * Plugin entry point that loads the config, creates the shared per-player state, and wires up the
 * ArmorStand listener, the ascmd executor and the outgoing BungeeCord channel. Three maps keyed by
 * Player hold each player's pending method, pending command text and edit flag. ArmorStandCMD
 * writes to them, and ArmorStand reads and clears them. When "Debug" is set, a repeating task
 * broadcasts their contents.
 */
package me.Melvaro.ASCommands;

import com.avaje.ebeaninternal.server.lib.sql.Prefix;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.Melvaro.ASCommands.Commands.ArmorStandCMD;
import me.Melvaro.ASCommands.Entity.ArmorStand;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
	Prefix prefix;
	
	/**
	 * Kept in step with cmdInHand, because cmdSetInHand and cmdDelInHand each write or remove both
	 * entries for the same player.
	 */
	private Map<Player, String> cmdInHandMethod = null;
	private Map<Player, String> cmdInHand = null;
	private Map<Player, Boolean> cmdIsEditing = null;
	
	Main instance;
	PluginManager pm = null;
	
	public void onEnable()
	{
		System.out.println("[ASCommands] Initializing...");
		instance = this;
		if (!getDataFolder().exists())
		{ getDataFolder().mkdirs(); }
		
		File config = new File(getDataFolder(), "config.yml");
		// Copies the bundled config.yml only when none exists, so an edited config is not
		// overwritten.
		if (!config.exists())
		{
			getConfig().options().copyDefaults(true);
			saveDefaultConfig();
		}
		System.out.println("[ASCommands] Initialized!");

		System.out.println("[ASCommands] Registering maps...");
	    // The maps are built before the listener and executor are registered, since both call the
	    // accessors that use them.
	    cmdInHandMethod = new HashMap<Player, String>();
	    cmdInHand = new HashMap<Player, String>();
	    cmdIsEditing = new HashMap<Player, Boolean>();
		System.out.println("[ASCommands] Registered!");
		
		System.out.println("[ASCommands] Loading...");
		getServer().getMessenger().registerOutgoingPluginChannel(instance, "BungeeCord");
		// Must run before the ArmorStand constructor, which copies this value through
		// getPluginManager.
		pm = Bukkit.getPluginManager();
		pm.registerEvents(new ArmorStand(instance), this);
		getCommand("ascmd").setExecutor(new ArmorStandCMD(instance));
		System.out.println("[ASCommands] Loaded!");	
		
		if (getConfig().getBoolean("Debug"))
		{
			// The first run comes 120 ticks after enabling; it prints pending methods, then
			// pending texts, then edit flags.
			Bukkit.getScheduler().scheduleSyncRepeatingTask(instance, new Runnable()
		    {
				@Override
				public void run()
				{
					Bukkit.broadcastMessage("---------------- Start");
					for (Player p : cmdInHandMethod.keySet())
					{
						String value = cmdInHandMethod.get(p);
						Bukkit.broadcastMessage(p.getName() + " - " + value);
					}
					Bukkit.broadcastMessage("---------------- Space");
					for (Player p : cmdInHand.keySet())
					{
						String value = cmdInHand.get(p);
						Bukkit.broadcastMessage(p.getName() + " - " + value);
					}
					Bukkit.broadcastMessage("---------------- Space");
					for (Player p : cmdIsEditing.keySet())
					{
						boolean editing = cmdIsEditing.get(p);
						Bukkit.broadcastMessage(p.getName() + " - " + editing);
					}
					Bukkit.broadcastMessage("---------------- End");
				}
		    }, 120L, 0L);
		}
	}
	
	public boolean cmdHasInHand(Player p)
	{
		if (cmdInHand.containsKey(p))
		{ return true; } else
		{ return false; }
	}
	
	public String cmdGetInHand(Player p)
	{
		// Returns an empty string rather than null for a player with nothing pending.
		if (cmdHasInHand(p))
		{ return cmdInHand.get(p); } else
		{ return ""; }
	}
	
	public String cmdGetInHandMethod(Player p)
	{
		if (cmdInHandMethod.containsKey(p))
		{ return cmdInHandMethod.get(p); } else
		{ return ""; }
	}
	
	/**
	 * Replaces any existing pending entry, so a player holds at most one pending command.
	 */
	public void cmdSetInHand(Player p, String method, String cmd)
	{
		if (cmdInHandMethod.containsKey(p))
		{ cmdInHandMethod.remove(p); }
		if (cmdHasInHand(p))
		{ cmdInHand.remove(p); }
		cmdInHandMethod.put(p, method);
		cmdInHand.put(p, cmd);
	}
	
	public void cmdDelInHand(Player p)
	{
		if (cmdInHandMethod.containsKey(p))
		{ cmdInHandMethod.remove(p); }
		if (cmdHasInHand(p))
		{ cmdInHand.remove(p); }
	}
	
	public boolean cmdIsFoundEditing(Player p)
	{
		if (cmdIsEditing.containsKey(p))
		{ return true; } else
		{ return false; }
	}
	
	public boolean cmdIsEditing(Player p)
	{
		if (cmdIsFoundEditing(p))
		{ return cmdIsEditing.get(p); } else
		{ cmdIsEditing.put(p, false); return cmdIsEditing.get(p); }
	}
	
	public void cmdSetEditing(Player p, boolean editing)
	{
		if (cmdIsFoundEditing(p))
		{ cmdIsEditing.remove(p); }
		cmdIsEditing.put(p, editing);
	}
	
	public PluginManager getPluginManager()
	{ return pm; }
}
