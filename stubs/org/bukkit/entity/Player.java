// Stand-in of the Bukkit API: an online player; keeps what he is told and prints it on the console if there is one.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class Player implements OfflinePlayer, CommandSender, Entity {
	private final String name;
	private final boolean op;
	private final PrintStream console;
	private final List<String> messages = new ArrayList<String>();
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean allowFlight, flying;
	private float flySpeed = 0.1f;
	private Vector velocity = new Vector(0, 0, 0);
	private Arrow lastArrow;

	public Player(String name, boolean op, Location location, PrintStream console) {
		this.name = name;
		this.op = op;
		this.location = location;
		this.console = console;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		messages.add(message);
		if(console != null) {
			console.println(name + ": " + message);
		}
	}

	public List<String> getMessages() {
		return messages;
	}

	public boolean isOp() {
		return op;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
		this.flying = flying && allowFlight;
	}

	public boolean isFlying() {
		return flying;
	}

	/**
	 * Bukkit throws IllegalArgumentException when flying is turned on while getAllowFlight() is
	 * false; this stub sets it regardless.
	 */
	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	public float getFlySpeed() {
		return flySpeed;
	}

	/**
	 * Bukkit rejects fly speeds outside -1 to 1; this stub takes any value.
	 */
	public void setFlySpeed(float flySpeed) {
		this.flySpeed = flySpeed;
	}

	public Vector getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public <T> T launchProjectile(Class<T> type, Vector velocity) {
		lastArrow = new Arrow(getLocation(), velocity);
		return type.cast(lastArrow);
	}

	public Arrow getLastArrow() {
		return lastArrow;
	}

	@Override
	public String toString() {
		return name + " at " + location + ", " + gameMode + ", flight allowed " + allowFlight + ", flying " + flying + ", fly speed " + flySpeed + ", velocity " + velocity + ", inventory " + inventory;
	}
}
