// Stand-in for the Bukkit API: a YAML configuration, read and written through snakeyaml; a '.' in a path separates sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	private Map<String, Object> root;

	/**
	 * Bukkit's FileConfiguration is abstract and has no stream constructor; loading goes through
	 * YamlConfiguration.
	 */
	public FileConfiguration(InputStream in) throws IOException
	{
		try (InputStream yaml = in)
		{ root = new Yaml().load(yaml); }
		if (root == null)
		{ root = new LinkedHashMap<String, Object>(); }
	}

	/**
	 * Returns the configuration itself, where Bukkit returns a separate options object.
	 */
	public FileConfiguration options()
	{ return this; }

	/**
	 * Nothing to copy: while the data folder has no config.yml, the shipped one is this configuration.
	 */
	public FileConfiguration copyDefaults(boolean copy)
	{ return this; }

	private Object get(String path)
	{
		Object value = root;
		for (String key : path.split("\\."))
		{ value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null; }
		return value;
	}

	public String getString(String path)
	{
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path)
	{ return Boolean.TRUE.equals(get(path)); }

	public List<String> getStringList(String path)
	{
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List)
		{
			for (Object item : (List<?>) value)
			{ list.add(String.valueOf(item)); }
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value)
	{
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++)
		{
			if (!(section.get(keys[i]) instanceof Map))
			{ section.put(keys[i], new LinkedHashMap<String, Object>()); }
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if (value == null)
		{ section.remove(keys[keys.length - 1]); } else
		{ section.put(keys[keys.length - 1], value); }
	}

	public void save(File file) throws IOException
	{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.write(file.toPath(), new Yaml(options).dump(root).getBytes(StandardCharsets.UTF_8));
	}
}
