// Stand-in of the Bukkit server: loads the plug-in that plugin.yml names, fires its events, advances ticks; main() is a console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File folder;
	private final PrintStream console;
	private final World world = new World("world");
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private Map<String, Object> description;
	private JavaPlugin plugin;

	public Server(File folder, PrintStream console) {
		this.folder = folder;
		this.console = console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public JavaPlugin enable() throws Exception {
		try(InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
		return plugin;
	}

	public void disable() {
		plugin.onDisable();
		pluginManager.clear();
		scheduler.cancelTasks();
	}

	public Player join(String name, boolean op) {
		players.put(name, new Player(name, op, new Location(world, 0, 64, 0), console));
		return players.get(name);
	}

	public void command(Player player, String typed) {
		String[] words = typed.substring(1).split(" ");
		Map<?, ?> commands = (Map<?, ?>) description.get("commands");
		for(Map.Entry<?, ?> command : commands.entrySet()) {
			Object aliases = ((Map<?, ?>) command.getValue()).get("aliases");
			if(command.getKey().equals(words[0].toLowerCase()) || (aliases instanceof List && ((List<?>) aliases).contains(words[0].toLowerCase()))) {
				plugin.onCommand(player, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		player.sendMessage("Unknown command.");
	}

	public <T extends Event> T fire(T event) {
		return pluginManager.callEvent(event);
	}

	/**
	 * Bukkit fires PlayerMoveEvent with from and to before the move takes effect and puts the
	 * player back if it is cancelled; here the player is teleported first, and cancelling changes
	 * nothing.
	 */
	public void move(Player player, Location to) {
		player.teleport(to);
		fire(new PlayerMoveEvent(player));
	}

	public void click(Player player, Block block) {
		fire(new PlayerInteractEvent(player, block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, block));
	}

	public boolean breakBlock(Player player, Block block) {
		if(fire(new BlockBreakEvent(block, player)).isCancelled()) {
			return false;
		}
		block.setType(Material.AIR);
		return true;
	}

	public void jump(Player player) {
		if(!fire(new PlayerToggleFlightEvent(player)).isCancelled()) {
			player.setFlying(!player.isFlying());
		}
	}

	public double shoot(Player shooter, Player victim) {
		// Every hit here starts at a fixed 2 damage from the shooter's last arrow, whereas Bukkit
		// derives an arrow's damage from its speed.
		return fire(new EntityDamageByEntityEvent(shooter.getLastArrow(), victim, DamageCause.PROJECTILE, 2)).getDamage();
	}

	public void quit(Player player) {
		fire(new PlayerQuitEvent(player));
		players.remove(player.getName());
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		Server server = new Server(new File("."), out);
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while((line = in.readLine()) != null) {
			String[] w = line.trim().split("\\s+");
			Player player = server.players.get(w[0]);
			if(w[0].equals("join")) {
				server.join(w[1], w.length > 2 && w[2].equals("op"));
			}else if(w[0].equals("wait")) {
				server.scheduler.advance(Long.parseLong(w[1]));
			}else if(w[0].equals("block")) {
				Block block = server.world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
				block.setType(Material.valueOf(w[4]));
				block.setLine(0, w.length > 5 ? line.trim().split("\\s+", 6)[5] : "");
			}else if(player == null || w.length < 2) {
				out.println("? " + line);
			}else if(w[1].startsWith("/")) {
				server.command(player, line.trim().substring(w[0].length()).trim());
			}else if(w[1].equals("at")) {
				server.move(player, new Location(server.world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), w.length > 6 ? Float.parseFloat(w[5]) : 0, w.length > 6 ? Float.parseFloat(w[6]) : 0));
			}else if(w[1].equals("click")) {
				server.click(player, server.world.getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])));
			}else if(w[1].equals("use")) {
				server.click(player, null);
			}else if(w[1].equals("break")) {
				out.println(w[0] + (server.breakBlock(player, server.world.getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]))) ? " broke it" : " could not break it"));
			}else if(w[1].equals("jump")) {
				server.jump(player);
			}else if(w[1].equals("hit") && server.players.containsKey(w[2]) && player.getLastArrow() != null) {
				out.println(w[2] + " takes " + server.shoot(player, server.players.get(w[2])) + " damage");
			}else if(w[1].equals("respawn")) {
				server.fire(new PlayerRespawnEvent(player));
			}else if(w[1].equals("quit")) {
				server.quit(player);
			}else if(w[1].equals("status")) {
				out.println(player);
			}else {
				out.println("? " + line);
			}
		}
		server.disable();
	}
}
