// Stand-in for the game server: enables plugins/*.jar, then plays the console and the players from standard input.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * A class with its own main loop here, whereas Bukkit's Server is an interface that the running
 * server implements.
 */
public class Server
{
	private final File folder;
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Messenger messenger = new Messenger();
	final PluginManager pluginManager = new PluginManager();
	final BukkitScheduler scheduler = new BukkitScheduler();
	final CommandSender console = new CommandSender()
	{
		public String getName()
		{ return "CONSOLE"; }

		public boolean hasPermission(String permission)
		{ return true; }
	};

	public Server(File folder)
	{
		this.folder = folder;
		// Each new Server replaces the static one, whereas Bukkit refuses to set its server a
		// second time.
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception
	{
		Server server = new Server(new File("."));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars)
		{ server.enable(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader())); }
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() ->
		{
			for (Scanner in = new Scanner(System.in); in.hasNextLine(); )
			{ lines.add(in.nextLine()); }
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		long next = System.currentTimeMillis() + 50;
		for (String line; !"stop".equals(line = lines.poll(Math.max(0, next - System.currentTimeMillis()), TimeUnit.MILLISECONDS)); )
		{
			if (line == null)
			{ server.scheduler.tick(); next += 50; } else
			{ server.run(line); }
		}
	}

	/**
	 * Enables the plug-in whose plugin.yml the loader holds.
	 */
	@SuppressWarnings("unchecked")
	public JavaPlugin enable(ClassLoader loader) throws Exception
	{
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
		for (String name : declared.keySet())
		{ commands.put(name, new Command(declared.get(name).get("usage"))); }
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
		return plugin;
	}

	public void run(String line)
	{
		String[] words = line.split(" ");
		try
		{
			if (words.length == 2 && words[0].equals("op"))
			{ player(words[1]).setOp(true); } else if (words.length > 1 && words[1].startsWith("/"))
			{ player(words[0]).performCommand(line.substring(words[0].length() + 2)); } else if (words.length == 6 && words[1].matches("click|hit"))
			{
				Entity entity = new Entity(EntityType.valueOf(words[2]), new Location(Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])));
				if (words[1].equals("click"))
				{ pluginManager.callEvent(new PlayerInteractAtEntityEvent(player(words[0]), entity)); } else
				{
					EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(player(words[0]), entity);
					pluginManager.callEvent(hit);
					System.out.println(hit.isCancelled() ? "hit cancelled" : "hit taken");
				}
			} else
			{ dispatchCommand(console, line); }
		} catch (Exception e)
		{ e.printStackTrace(System.out); }
	}

	private Player player(String name)
	{ return players.computeIfAbsent(name, n -> new Player(n, this)); }

	public boolean dispatchCommand(CommandSender sender, String line)
	{
		String[] words = line.split(" ");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null)
		{
			// An undeclared command is only echoed and returns false, whereas a real server would
			// run built-in commands such as say.
			System.out.println(sender.getName() + " ran /" + line);
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public Command getCommand(String name)
	{ return commands.get(name); }

	public Messenger getMessenger()
	{ return messenger; }
}
