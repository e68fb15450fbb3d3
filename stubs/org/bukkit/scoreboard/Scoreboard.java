// Stand-in of the Bukkit API: teams by name.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
	private final Map<String, Team> teams = new HashMap<String, Team>();

	public Team registerNewTeam(String name) {
		if(teams.containsKey(name)) {
			throw new IllegalArgumentException("Team name '" + name + "' is already in use");
		}
		teams.put(name, new Team());
		return teams.get(name);
	}

	public Team getTeam(String name) {
		return teams.get(name);
	}
}
