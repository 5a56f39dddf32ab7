/*
 * Applies pending commands and runs stored ones when a player right-clicks an entity of the
 * configured "Type". Commands live in the plugin config in a "loc(x,y,z).Commands" list keyed by
 * the entity's block coordinates, so they belong to the block rather than to the entity. A
 * right-click first takes any pending entry from Main and either adds it to that list or clears
 * the list, then saves the config. After that, unless the player is in edit mode, each stored
 * entry is dispatched by its method. Damage to such entities at positions that have commands is
 * cancelled, except for players who are editing.
 */
package me.Melvaro.ASCommands.Entity;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.util.ArrayList;
import java.util.List;

import me.Melvaro.ASCommands.Main;
import me.Melvaro.ASCommands.Utils.TextUtils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.plugin.PluginManager;

/**
 * Stores commands per block position and runs them when a player right-clicks an entity
 * of the configured type.
 */
public class ArmorStand implements Listener
{
	Main plugin;
	FileConfiguration config;
	/**
	 * Taken from Main in the constructor, so Main.onEnable must set it before this listener is
	 * built; it is used only to fire "pre" events.
	 */
	PluginManager pm = null;
	
	public ArmorStand(Main plugin)
	{
		this.plugin = plugin;
		this.config = plugin.getConfig();
		pm = plugin.getPluginManager();
	}
	
	/**
	 * LOWEST priority runs this before other handlers, so they see the cancellation made below.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent e)
	{
		Entity entity = e.getRightClicked();
		Player p = e.getPlayer();
		String prefix = TextUtils.translate(config.getString("Prefix"));
		
		// "Type" must be an exact EntityType constant name, since valueOf throws for anything
		// else.
		if (!(entity.getType() == EntityType.valueOf(config.getString("Type"))))
		{ return; }
		
		Location loc = entity.getLocation();
		// Rounded down, so x = -0.7 gives -1 and x = 0.7 gives 0. Entities in the same block share
		// one command list.
		int x = (int) Math.floor(loc.getX());
		int y = (int) Math.floor(loc.getY());
		int z = (int) Math.floor(loc.getZ());

		if (plugin.cmdHasInHand(p))
		{
			String toSplit = plugin.cmdGetInHand(p);
			String method = plugin.cmdGetInHandMethod(p);
			String[] arrayString = toSplit.split("\\s+");
			String cmd = arrayString[0];
			if (!toSplit.equals("clear"))
			{
				String args = "";
				for (int i = 1; i < arrayString.length; i++)
				{ args = args + arrayString[i] + " "; }
				// A stand at (10.5, 64.0, -3.2) uses the key "loc(10,64,-4).Commands".
				List<String> local = plugin.getConfig().getStringList("loc(" + x + "," + y + "," + z + ").Commands");
				// Entries are stored as "method:::command args"
				local.add(method + ":::" + cmd + " " + args);
				p.sendMessage(prefix + TextUtils.translate(plugin.getConfig().getString("Added")));
				plugin.getConfig().set("loc(" + x + "," + y + "," + z + ").Commands", local);
			} else
			{
				p.sendMessage(prefix + TextUtils.translate(plugin.getConfig().getString("AllCleared")));
				// Setting the whole "loc(...)" section to null also removes its Commands list.
				plugin.getConfig().set("loc(" + x + "," + y + "," + z + ")", null);
			}
			plugin.saveConfig();
			// With the pending entry removed, the check below is false, so the same click goes on
			// to run the position's commands, including one just added, unless the player is
			// editing.
			plugin.cmdDelInHand(p);
		}
		
		if (plugin.cmdIsEditing(p))
		{
			return;
		}
		
		if (plugin.cmdHasInHand(p))
		{
			return;
		}
		
		List<String> strList = plugin.getConfig().getStringList("loc(" + x + "," + y + "," + z + ").Commands");
		if (strList.size() < 1)
		{
			return;
		}
		// Cancelled only when the position has commands, so stands without commands keep their
		// normal interaction.
		e.setCancelled(true);
		for (int i = 0; i < strList.size(); i++)
		{
			// Splitting on whitespace puts "method:::command" in parts[0]. For example,
			// "console:::say hello %player% " gives parts [console:::say, hello, %player%] and the
			// text "hello Steve" for a player named Steve.
			String[] parts = strList.get(i).split("\\s+");
			List<String> local = new ArrayList<String>();
			local.add(parts[0]);
			String text = "";
			for (int j = 1; j < parts.length; j++)
			{
				if (!parts[j].equals(""))
				{
					text = text + parts[j];
					if ((j + 1) < parts.length)
					{
						text = text + " ";
					}
				}
			}
			text = text.replace("%player%", p.getName());
			String method = local.get(0).split(":::")[0];
			String cmd = local.get(0).split(":::")[1];
			if (plugin.getConfig().getBoolean("Debug"))
			{ p.sendMessage(local.toString() + " - " + i + " - " + text + " - (" + cmd + ", " + method + ")"); }
			// The checks use contains and are not chained with else, so each method word the entry
			// contains runs its action.
			if (method.contains("console"))
			{
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd + " " + text);
			} if (method.contains("player"))
			{
				p.performCommand(cmd + " " + text);
			} if (method.contains("bungee"))
			{
				// Sends the BungeeCord "Connect" subcommand with the command word as the target
				// server name; the rest of the text is not used. Main.onEnable registers the
				// channel.
				ByteArrayDataOutput out = ByteStreams.newDataOutput();
				out.writeUTF("Connect");
				out.writeUTF(cmd);
				p.sendPluginMessage(plugin, "BungeeCord", out.toByteArray());
			} if (method.contains("pre"))
			{
				// This only notifies listeners of the event; nothing here runs the command itself.
				pm.callEvent(new PlayerCommandPreprocessEvent(p, "/" + cmd + " " + text));
			}
		}		
	}
	
	@EventHandler
	public void onEntityDamageEntity(EntityDamageByEntityEvent e)
	{
		if (e.getDamager() instanceof Player)
		{
			Player p = (Player) e.getDamager();
			// Editing players skip the protection, which lets them damage stands that have
			// commands.
			if (plugin.cmdIsEditing(p))
			{
				return;
			}
		}
		
		if (e.getEntityType() == EntityType.valueOf(plugin.getConfig().getString("Type")))
		{
			Location loc = e.getEntity().getLocation();
			int x = (int) Math.floor(loc.getX());
			int y = (int) Math.floor(loc.getY());
			int z = (int) Math.floor(loc.getZ());
			
			List<String> local = plugin.getConfig().getStringList("loc(" + x + "," + y + "," + z + ").Commands");
			// Entities at positions with no commands take damage normally.
			if (local.size() < 1)
			{ return; }
			e.setCancelled(true);
		}
	}
}
