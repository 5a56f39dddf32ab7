/*
 * Handles the ascmd command for players who hold the configured permission. "edit" flips a
 * per-player edit flag kept in Main, "addcmd" stores a method and command text as the player's
 * pending command, and "clear" stores a clear marker. Neither pending case touches the config: the
 * player's next right-click on an entity of the configured type, handled in ArmorStand, applies
 * it.
 */
package me.Melvaro.ASCommands.Commands;

import me.Melvaro.ASCommands.Main;
import me.Melvaro.ASCommands.Utils.TextUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ArmorStandCMD implements CommandExecutor
{
	Main plugin;

	public ArmorStandCMD(Main plugin)
	{ this.plugin = plugin; }

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if (sender instanceof Player)
		{
			Player p = (Player) sender;
			String prefix = TextUtils.translate(plugin.getConfig().getString("Prefix"));
			String perm = plugin.getConfig().getString("Permission");
			if (p.hasPermission(perm))
			{
				if (args.length < 1)
				{
					p.sendMessage(prefix + TextUtils.translate(plugin.getConfig().getString("Args")));
					// Returning false makes Bukkit also show the command's usage text after the
					// configured "Args" message.
					return false;
				} else if (args[0].equalsIgnoreCase("edit"))
				{
					// The flag is toggled through the getter, which records false for a player it
					// has not seen, so a first "edit" turns editing on.
					if (plugin.cmdIsEditing(p))
					{ plugin.cmdSetEditing(p, false); } else
					{ plugin.cmdSetEditing(p, true); }
					if (plugin.cmdIsEditing(p))
					{ p.sendMessage(prefix + TextUtils.translate(plugin.getConfig().getString("EditEnabled"))); } else
					{ p.sendMessage(prefix + TextUtils.translate(plugin.getConfig().getString("EditDisabled"))); }
					return true;
				} else if (args[0].equalsIgnoreCase("addcmd"))
				{
					if (args.length < 3)
					{
						p.sendMessage(prefix + TextUtils.translate(plugin.getConfig().getString("Args")));
						return false;
					} else {
						String methodName = args[1];
						if (methodName.equalsIgnoreCase("console") || methodName.equalsIgnoreCase("player") || methodName.equalsIgnoreCase("bungee") || methodName.equalsIgnoreCase("pre"))	
						{
							String cmdText = "";
							// Joins every word after the method and adds a space after each, so
							// "addcmd console say hi" stores method "console" and text "say hi ".
							for (int i = 2; i < args.length; i++)
							{ cmdText = cmdText + args[i] + " "; }
							plugin.cmdSetInHand(p, methodName, cmdText);
							p.sendMessage(prefix + TextUtils.translate(plugin.getConfig().getString("Now")));
							return true;
						} else
						{ p.sendMessage(prefix + TextUtils.translate(plugin.getConfig().getString("Methods").replace("%method%", methodName))); return false; }
					}
				} else if (args[0].equalsIgnoreCase("clear"))
				{
					// ArmorStand checks for this exact "clear" text and, on finding it, deletes
					// every command at the clicked position.
					plugin.cmdSetInHand(p, "clear", "clear");
					p.sendMessage(prefix + TextUtils.translate(plugin.getConfig().getString("NowDelete")));
					return true;
				} else
				{ return false; }
			} else
			{ p.sendMessage(prefix + TextUtils.translate(plugin.getConfig().getString("NoPerms").replaceAll("%perm%", perm))); return true; }
		}
		return false;
	}
}
