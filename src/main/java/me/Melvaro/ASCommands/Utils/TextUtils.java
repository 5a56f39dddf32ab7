/*
 * Turns chat text with '&' colour codes and arrow placeholders such as %arrow-% into display text,
 * replacing each placeholder with a character decoded from an HTML entity.
 */
package me.Melvaro.ASCommands.Utils;

import net.md_5.bungee.api.ChatColor;

import org.apache.commons.lang3.StringEscapeUtils;

public class TextUtils {
	
	public static String translate(String str) {
		// Colour codes are converted first, so an '&' followed by a valid code becomes the
		// section-sign form.
		String out = ChatColor.translateAlternateColorCodes('&', str);
		out = out.replaceAll("%arrow-%", StringEscapeUtils.unescapeHtml4("&raquo;"));
		out = out.replaceAll("%-arrow%", StringEscapeUtils.unescapeHtml4("&laquo;"));
		out = out.replaceAll("%_arrow%", StringEscapeUtils.unescapeHtml4("&#9668;"));
		out = out.replaceAll("%arrow_%", StringEscapeUtils.unescapeHtml4("&#9658;"));
		return out;
	}

}
