// Stand-in of the Bukkit API: an arrow in flight.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Arrow implements Entity {
	private final Location location;
	private final Vector velocity;

	public Arrow(Location location, Vector velocity) {
		this.location = location;
		this.velocity = velocity;
	}

	@Override
	public String toString() {
		return "arrow from " + location + " at " + velocity;
	}
}
