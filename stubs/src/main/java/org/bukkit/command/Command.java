// Stand-in for the Bukkit API: a command declared in a plugin.yml, with its usage and executor.
package org.bukkit.command;

public class Command
{
	private final String usage;
	private CommandExecutor executor;

	public Command(String usage)
	{ this.usage = usage; }

	public void setExecutor(CommandExecutor executor)
	{ this.executor = executor; }

	public boolean execute(CommandSender sender, String label, String[] args)
	{
		if (executor.onCommand(sender, this, label, args))
		{ return true; }
		sender.sendMessage(usage.replace("<command>", label));
		return false;
	}
}
