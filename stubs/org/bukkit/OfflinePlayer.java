// Stand-in of the Bukkit API: a player as a team holds him.
package org.bukkit;

public interface OfflinePlayer {
}
