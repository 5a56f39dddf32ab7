/*
 * Drives the ASCommands plug-in through org.bukkit.Server: each test feeds text lines to
 * Server.run and compares all printed output with the expected messages, command echoes and
 * broadcasts. "Name /cmd" runs a player command, "Name click|hit TYPE x y z" fires an interact or
 * damage event, "op Name" grants permissions, and other lines go to the console; stored stands are
 * checked by rereading config.yml.
 */
package me.Melvaro.ASCommands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest
{
	/**
	 * Restored after each test, since enable redirects standard output.
	 */
	static final PrintStream STDOUT = System.out;
	/**
	 * sendMessage puts the sender's name and " <- " before each message.
	 */
	static final String PREFIX = "Steve <- §8«§6ASCommands§8» §7";
	/**
	 * Printed after the sender's name when the executor returns false and the declared usage is
	 * shown.
	 */
	static final String USAGE = " <- /ascmd <edit|addcmd <console|player|bungee|pre> <command...>|clear>\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;
	Path config;

	@Before
	public void enable() throws Exception
	{
		// UTF-8 so that § and the arrows decode correctly in run.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// Must match the folder enable builds from plugins/ plus the name in plugin.yml.
		config = new File(folder.getRoot(), "plugins/ASCommands/config.yml").toPath();
		server = new Server(folder.getRoot());
		server.enable(Main.class.getClassLoader());
		// Only Steve becomes an operator, so only he passes every permission check.
		run("op Steve");
	}

	@After
	public void restore()
	{ System.setOut(STDOUT); }

	String run(String... lines) throws Exception
	{
		out.reset();
		for (String line : lines)
		{ server.run(line); }
		return out.toString("UTF-8");
	}

	FileConfiguration saved() throws Exception
	{ return new FileConfiguration(new FileInputStream(config.toFile())); }

	@Test
	public void startWritesDefaultsAndAscmdGuardsItsSenders() throws Exception
	{
		assertEquals(new String(Files.readAllBytes(Paths.get(Main.class.getResource("/config.yml").toURI()))), new String(Files.readAllBytes(config)));
		assertEquals("CONSOLE" + USAGE, run("ascmd edit"));
		assertEquals("Alex <- §8«§6ASCommands§8» §7§cYou lack the permission ascmd.admin.\n", run("Alex /ascmd edit"));
		assertEquals(PREFIX + "§cNot enough arguments.\nSteve" + USAGE, run("Steve /ascmd"));
		assertEquals("Steve" + USAGE, run("Steve /ascmd foo"));
	}

	@Test
	public void editTogglesEditMode() throws Exception
	{
		assertEquals(PREFIX + "§a► Edit mode on.\n", run("Steve /ascmd edit"));
		assertEquals(PREFIX + "§c◄ Edit mode off.\n", run("Steve /ascmd edit"));
	}

	@Test
	public void addcmdTakesAKnownMethodAndACommand() throws Exception
	{
		assertEquals(PREFIX + "Now right-click an armor stand to add the command.\n", run("Steve /ascmd addcmd CONSOLE say"));
		assertTrue(run("Steve /ascmd addcmd bad x").startsWith(PREFIX + "§cUnknown method bad: "));
		assertEquals(PREFIX + "§cNot enough arguments.\nSteve" + USAGE, run("Steve /ascmd addcmd player"));
	}

	@Test
	public void clickStoresThePendingCommandAndRunsTheList() throws Exception
	{
		run("Steve /ascmd addcmd console say hi %player%");
		// Stands are keyed by floored coordinates: 10.5, 64, -3.2 give loc(10,64,-4). The entry
		// keeps %player% as typed, and Steve, who is not editing, runs it at once.
		assertEquals(PREFIX + "Command added.\nCONSOLE ran /say hi Steve\n", run("Steve click ARMOR_STAND 10.5 64 -3.2"));
		assertEquals(Arrays.asList("console:::say hi %player% "), saved().getStringList("loc(10,64,-4).Commands"));
	}

	@Test
	public void clearRemovesTheStandsSection() throws Exception
	{
		run("Steve /ascmd addcmd console say hi", "Steve click ARMOR_STAND 1 2 3");
		assertEquals(PREFIX + "Now right-click an armor stand to clear its commands.\n" + PREFIX + "All commands cleared.\n", run("Steve /ascmd clear", "Steve click ARMOR_STAND 1 2 3"));
		assertNull(saved().getString("loc(1,2,3)"));
		// With the section gone, the stand no longer blocks hits.
		assertEquals("hit taken\n", run("Alex hit ARMOR_STAND 1 2 3"));
	}

	@Test
	public void clickRunsEachEntryByItsMethod() throws Exception
	{
		List<String> pre = new ArrayList<String>();
		// Records the messages the plug-in passes through PlayerCommandPreprocessEvent.
		Bukkit.getPluginManager().registerEvents(new Listener()
		{
			@EventHandler
			public void onPre(PlayerCommandPreprocessEvent e)
			{ pre.add(e.getMessage()); }
		}, null);
		// In edit mode Steve's clicks only add entries, so the list runs just for Alex.
		run("Steve /ascmd edit");
		for (String entry : new String[] { "console say %player%", "player spawn", "bungee lobby", "pre warp %player%" })
		{ run("Steve /ascmd addcmd " + entry, "Steve click ARMOR_STAND 0 0 0"); }
		// 0.7 floors to the same stand; the first three entries print in the order they were
		// added, and the pre entry prints nothing.
		assertEquals("CONSOLE ran /say Alex\nAlex ran /spawn \nBungeeCord <- Alex: Connect lobby\n", run("Alex click ARMOR_STAND 0.7 0 0.7"));
		assertEquals(Arrays.asList("/warp Alex"), pre);
		// A player target, a stand at -0.5 (floored to -1) and an editing clicker all run nothing.
		assertEquals("", run("Alex click PLAYER 0 0 0", "Alex click ARMOR_STAND -0.5 0 0", "Steve click ARMOR_STAND 0 0 0"));
	}

	@Test
	public void hitIsCancelledOnAStandWithCommandsUnlessEditing() throws Exception
	{
		run("Steve /ascmd edit", "Steve /ascmd addcmd console say hi", "Steve click ARMOR_STAND 5 5 5");
		// Only the stand with commands cancels a hit, and not for Steve while he edits.
		assertEquals("hit cancelled\nhit taken\nhit taken\n", run("Alex hit ARMOR_STAND 5 5 5", "Alex hit ARMOR_STAND 6 5 5", "Steve hit ARMOR_STAND 5 5 5"));
	}

	@Test
	public void debugReportsEachEntryAndBroadcastsFromTick120() throws Exception
	{
		// Relies on the shipped file containing the exact text Debug: false.
		Files.write(config, new String(Files.readAllBytes(config)).replace("Debug: false", "Debug: true").getBytes());
		// The new server replaces the static one and rereads the edited file; its players start as
		// non-operators.
		server = new Server(folder.getRoot());
		server.enable(Main.class.getClassLoader());
		run("op Steve", "Steve /ascmd addcmd console say hi");
		assertTrue(run("Steve click ARMOR_STAND 0 0 0").contains("Steve <- [console:::say] - 0 - hi - (say, console)\n"));
		run("Steve /ascmd addcmd player spawn");
		out.reset();
		// 119 ticks print nothing; the 120th is the first that broadcasts the pending entry.
		for (int i = 1; i < 120; i++)
		{ Bukkit.getScheduler().tick(); }
		assertEquals("", out.toString("UTF-8"));
		Bukkit.getScheduler().tick();
		assertEquals("[broadcast] ---------------- Start\n[broadcast] Steve - player\n[broadcast] ---------------- Space\n[broadcast] Steve - spawn \n[broadcast] ---------------- Space\n[broadcast] Steve - false\n[broadcast] ---------------- End\n", out.toString("UTF-8"));
	}
}
