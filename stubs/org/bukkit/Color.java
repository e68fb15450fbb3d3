// Stand-in of the Bukkit API: the armour colours used.
package org.bukkit;

/**
 * Bukkit's Color is a class of RGB values, not an enum.
 */
public enum Color {
	BLUE, RED
}
