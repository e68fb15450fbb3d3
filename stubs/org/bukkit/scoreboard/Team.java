// Stand-in of the Bukkit API: a team of players.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;

public class Team {
	private final Set<OfflinePlayer> players = new LinkedHashSet<OfflinePlayer>();
	private boolean allowFriendlyFire = true;

	public boolean allowFriendlyFire() {
		return allowFriendlyFire;
	}

	public void setAllowFriendlyFire(boolean allowFriendlyFire) {
		this.allowFriendlyFire = allowFriendlyFire;
	}

	public Set<OfflinePlayer> getPlayers() {
		return new LinkedHashSet<OfflinePlayer>(players);
	}

	/**
	 * Unlike Bukkit, this does not first take the player out of another team.
	 */
	public void addPlayer(OfflinePlayer player) {
		players.add(player);
	}

	public boolean removePlayer(OfflinePlayer player) {
		return players.remove(player);
	}

	public boolean hasPlayer(OfflinePlayer player) {
		return players.contains(player);
	}

	public int getSize() {
		return players.size();
	}
}
