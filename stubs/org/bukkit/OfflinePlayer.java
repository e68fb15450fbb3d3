// Stand-in of the Bukkit API: a player as a team holds him.
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	Player getPlayer();
}
