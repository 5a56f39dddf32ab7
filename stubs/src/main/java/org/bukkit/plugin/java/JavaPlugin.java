// Stand-in for the Bukkit API: the base class of a plug-in, with its data folder, config.yml and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin
{
	private Server server;
	private File dataFolder;
	private File configFile;
	private FileConfiguration config;

	public void init(Server server, File dataFolder)
	{
		this.server = server;
		this.dataFolder = dataFolder;
		configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable()
	{ }

	public Server getServer()
	{ return server; }

	public File getDataFolder()
	{ return dataFolder; }

	public Command getCommand(String name)
	{ return server.getCommand(name); }

	/**
	 * Reads either the data folder's file or the shipped resource, without Bukkit's merging of the
	 * shipped values as defaults.
	 */
	public FileConfiguration getConfig()
	{
		try
		{
			if (config == null)
			{ config = new FileConfiguration(configFile.exists() ? new FileInputStream(configFile) : getClass().getClassLoader().getResourceAsStream("config.yml")); }
			return config;
		} catch (IOException e)
		{ throw new UncheckedIOException(e); }
	}

	public void saveDefaultConfig()
	{
		try
		{
			if (!configFile.exists())
			{ Files.copy(getClass().getClassLoader().getResourceAsStream("config.yml"), configFile.toPath()); }
		} catch (IOException e)
		{ throw new UncheckedIOException(e); }
	}

	public void saveConfig()
	{
		try
		{ getConfig().save(configFile); } catch (IOException e)
		{ throw new UncheckedIOException(e); }
	}
}
