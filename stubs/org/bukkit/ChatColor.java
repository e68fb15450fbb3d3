// Stand-in of the Bukkit API: chat colours; toString() gives the § code.
package org.bukkit;

public enum ChatColor {
	BLUE('9'), DARK_RED('4'), DARK_GREEN('2'), RED('c'), GOLD('6'), AQUA('b');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
