// Stand-in of the Bukkit API: the enchantment used.
package org.bukkit.enchantments;

public enum Enchantment {
	DURABILITY
}
