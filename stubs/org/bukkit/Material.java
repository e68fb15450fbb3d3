// Stand-in of the Bukkit API: the materials used (STONE for the host to build with).
package org.bukkit;

public enum Material {
	AIR, STONE, SIGN, SIGN_POST, LEATHER_CHESTPLATE, BLAZE_ROD
}
