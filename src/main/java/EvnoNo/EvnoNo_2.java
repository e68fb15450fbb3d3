/*
 * Runs a two-team arena game on a Bukkit server, using the main scoreboard's "Red" and "Blue"
 * teams to track who is playing. A player joins or leaves by right-clicking a sign whose first
 * line is a dark-green "[Enders Game]", by right-clicking a block at a location in signLoc, or
 * with the eg/endersgame command. Joining saves the inventory, puts the player on the team with
 * fewer players (blue on a tie), teleports them to that team's configured spawn and gives them a
 * dyed chestplate and a blaze-rod "Flash Gun". On a team, toggling flight near blocks launches the
 * player, move events keep reapplying the stored velocity, and the wait flag decides when touching
 * a block stops them. Gun arrows carry the shooter's team in arrows, and an enemy hit puts the
 * victim in frozen until regen releases them 600 ticks later.
 */
package EvnoNo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Team;
import org.bukkit.util.Vector;

public class EvnoNo_2 extends JavaPlugin implements Listener {
	
	/**
	 * Inventory contents captured at join, restored on any leave path when an entry exists; a
	 * later join overwrites the entry.
	 */
	public HashMap<Player, ItemStack[]> inventory = new HashMap<Player, ItemStack[]>();
	/**
	 * Launch gate per player: launchCheck needs only an entry here, while the move handler stops a
	 * player on block contact only when the value is false; delay sets it back to false 5 ticks
	 * after each launch.
	 */
	public Map<Player, Boolean> wait = new ConcurrentHashMap<Player, Boolean>();
	/**
	 * Velocity the move handler reapplies on every move: zero at join, the launch vector after
	 * launchCheck, zero again after a block contact stop, removed on leave.
	 */
	public Map<Player, Vector> velocity = new ConcurrentHashMap<Player, Vector>();
	/**
	 * Team tag ("red" or "blue") for each Flash Gun arrow, read and dropped in onPlayerShot when
	 * the arrow hits a team player.
	 */
	public Map<Arrow, String> arrows = new ConcurrentHashMap<Arrow, String>();
	/**
	 * Players hit by an enemy; the code only checks whether a key is present, which blocks
	 * launching, velocity updates and shooting until regen removes it.
	 */
	public Map<OfflinePlayer, Block> frozen = new ConcurrentHashMap<OfflinePlayer, Block>();
	/**
	 * Where each player stood when joining; only the two sign-based leave paths teleport back
	 * here, the command and quit paths use the hub spawn.
	 */
	public Map<Player, Location> joinLoc = new ConcurrentHashMap<Player, Location>();
	/**
	 * Locations of registered join blocks; only keys are read, for containsKey, remove and saving,
	 * so the stored string is never consulted.
	 */
	public Map<Location, String> signLoc = new ConcurrentHashMap<Location, String>();
	
	/**
	 * Registers the listener, sets a default launch speed, loads sign locations and makes sure
	 * both teams exist and start empty.
	 */
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		// The default of 4 gives launchCheck a multiplier of sqrt(5.0/4) ≈ 1.118; it reaches the
		// file when onDisable saves the config.
		if(getConfig().contains("launch_speed") == false) {
			getConfig().set("launch_speed", 4);
		}
		// Signs are stored under consecutive keys sign1, sign2, ...; the loop stops at the first
		// missing number, so with sign1, sign2 and sign4 present only two are loaded.
		int i = 1;
		while(getConfig().contains("sign"+i)) {
			signLoc.put(new Location(getServer().getWorld(getConfig().getString("sign"+i+".world")), getConfig().getInt("sign"+i+".x"), getConfig().getInt("sign"+i+".y"), getConfig().getInt("sign"+i+".z")), "hi");
			i++;
		}
		// registerNewTeam throws IllegalArgumentException when the team already exists, so the
		// catch branch fetches the existing teams instead; both branches end with empty teams.
		try {
			Team red = getServer().getScoreboardManager().getMainScoreboard().registerNewTeam("Red");
			Team blue = getServer().getScoreboardManager().getMainScoreboard().registerNewTeam("Blue");
		
			// Only newly created teams get friendly fire turned off here; teams that already
			// existed keep the setting they have.
			red.setAllowFriendlyFire(false);
			blue.setAllowFriendlyFire(false);
			
			Set<OfflinePlayer> redset = red.getPlayers();
				for(OfflinePlayer player : redset) {
					red.removePlayer(player);
				}
			Set<OfflinePlayer> blueset = blue.getPlayers();
				for(OfflinePlayer player : blueset) {
					blue.removePlayer(player);
				}
		}catch(IllegalArgumentException e) {
			Team red = getServer().getScoreboardManager().getMainScoreboard().getTeam("Red");
			Team blue = getServer().getScoreboardManager().getMainScoreboard().getTeam("Blue");
			
			Set<OfflinePlayer> redset = red.getPlayers();
			if(red.getSize() > 0) {
				for(OfflinePlayer player : redset) {
					red.removePlayer(player);
				}
			}
			if(blue.getSize() > 0) {
				Set<OfflinePlayer> blueset = blue.getPlayers();
				for(OfflinePlayer player : blueset) {
					blue.removePlayer(player);
				}
			}
		}
	}
	
	/**
	 * Writes the current sign locations back to the config and empties both teams.
	 */
	public void onDisable() {
		Team red = getServer().getScoreboardManager().getMainScoreboard().getTeam("Red");
		Team blue = getServer().getScoreboardManager().getMainScoreboard().getTeam("Blue");
		int i = 1;
		// Deletes the old sign1, sign2, ... entries first so a smaller set doesn't leave
		// higher-numbered entries behind; like the loader, this stops at the first gap.
		while(getConfig().contains("sign"+i)) {
			getConfig().set("sign"+i, null);
			i++;
		}
		i = 1;
		// Renumbers from 1 in the map's iteration order, so the numbers need not match the ones
		// read in onEnable.
		for(Location loc : signLoc.keySet()){
			getConfig().set("sign"+i+".x", loc.getX());
			getConfig().set("sign"+i+".y", loc.getY());
			getConfig().set("sign"+i+".z", loc.getZ());
			getConfig().set("sign"+i+".world", loc.getWorld().getName());
			i++;
		}
		saveConfig();
		reloadConfig();
		
		// getTeam returns null for a team that doesn't exist; each team has its own try so a
		// missing Red team still lets Blue be emptied.
		try {
			Set<OfflinePlayer> redset = red.getPlayers();
			for(OfflinePlayer player : redset) {
				red.removePlayer(player);
			}
		}catch(NullPointerException e) {
			//ignore this exception
		}try {
			Set<OfflinePlayer> blueset = blue.getPlayers();
			for(OfflinePlayer player : blueset) {
				blue.removePlayer(player);
			}
		}catch(NullPointerException e) {
			//ignore this exception
		}
	}
	
	/**
	 * The two checks are independent: team membership cancels any break, and a registered sign
	 * location can be removed only by an op, while non-ops get the break cancelled.
	 */
	@EventHandler
	public void onPlayerBreakBlock(BlockBreakEvent event) {
		Team red = getServer().getScoreboardManager().getMainScoreboard().getTeam("Red");
		Team blue = getServer().getScoreboardManager().getMainScoreboard().getTeam("Blue");
		Block block = event.getBlock();
		Player player = event.getPlayer();
		if(red.hasPlayer(player) || blue.hasPlayer(player)) {
			event.setCancelled(true);
		}
		if(signLoc.containsKey(block.getLocation())) {
			if(player.isOp()) {
				signLoc.remove(block.getLocation());
				player.sendMessage(ChatColor.BLUE+"You have succesfully removed an Enders Game sign!");
			}else {
				event.setCancelled(true);
				player.sendMessage(ChatColor.DARK_RED+"Only Ops can remove join signs!");
			}
		}
		
	}
	
	/**
	 * Handles right-clicks on blocks, toggling membership for a text-marked sign or a registered
	 * block location.
	 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		Action action = event.getAction();
		Team red = getServer().getScoreboardManager().getMainScoreboard().getTeam("Red");
		Team blue = getServer().getScoreboardManager().getMainScoreboard().getTeam("Blue");
		final Player player = event.getPlayer();
		if(action == Action.RIGHT_CLICK_BLOCK) {
			player.sendMessage("1");
			if(event.getClickedBlock() != null) {
				// SIGN is the wall sign and SIGN_POST the standing sign in this Material enum, so
				// both kinds qualify.
				if(event.getClickedBlock().getType() == Material.SIGN || event.getClickedBlock().getType() == Material.SIGN_POST) {
					player.sendMessage("2");
					Sign sign = (Sign) event.getClickedBlock().getState();
				    // The compared text includes the colour code, so a line reading "[Enders
				    // Game]" without the dark-green format does not match.
				    if(sign.getLine(0).equalsIgnoreCase(ChatColor.DARK_GREEN + "[Enders Game]")) {
						player.sendMessage("3");
				        // Already on a team means this click leaves; otherwise it joins.
				        if(red.hasPlayer(player) || blue.hasPlayer(player)) {
				        	if(red.hasPlayer(player)) {
				        		red.removePlayer(player);
				        	}else {
				        		blue.removePlayer(player);
				        	}
							if(inventory.containsKey(player)) {
								player.getInventory().setContents(inventory.get(player));
							}
							velocity.remove(player);
							// The sign leave paths reset fly speed to 0.7, while quit and the
							// command use 0.1.
							player.setFlySpeed((float) 0.7);
							player.setAllowFlight(false);
							player.setGameMode(GameMode.SURVIVAL);
							player.teleport(joinLoc.get(player));
							player.sendMessage(ChatColor.RED + "You have been removed from Enders Game!");
				        }else {
				        	joinLoc.put(player, player.getLocation());
				        	// Ties go to blue: red 2 and blue 2 puts the player on blue, red 1 and
				        	// blue 2 on red; the else-if is the exact complement, so one branch
				        	// always runs.
				        	if(red.getSize() >= blue.getSize()) {
				        		blue.addPlayer(player);
				        		player.teleport(new Location(getServer().getWorld(getConfig().getString("blue.world")), getConfig().getInt("blue.x"), getConfig().getInt("blue.y"), getConfig().getInt("blue.z")));
				        		// Contents are captured before the clear so the leave paths can
				        		// hand them back.
				        		inventory.put(player, player.getInventory().getContents());
				        		player.getInventory().clear();
				        		
				        		ItemStack chestplate = new ItemStack(Material.LEATHER_CHESTPLATE);
				        		LeatherArmorMeta am = (LeatherArmorMeta) chestplate.getItemMeta();
				        		am.setColor(Color.BLUE);
				        		// Unbreaking at a level far above the normal cap, allowed by the
				        		// true flag, so the chestplate practically never wears out.
				        		am.addEnchant(Enchantment.DURABILITY, 100000, true);
				        		am.setDisplayName("Blue Team");
				        		chestplate.setItemMeta(am);
				        	
				        		player.getInventory().setChestplate(chestplate);
				        	}else if(red.getSize() < blue.getSize()){
				        		red.addPlayer(player);
				        		player.teleport(new Location(getServer().getWorld(getConfig().getString("red.world")), getConfig().getInt("red.x"), getConfig().getInt("red.y"), getConfig().getInt("red.z")));
				        		inventory.put(player, player.getInventory().getContents());
				        		player.getInventory().clear();
				        		
				        		ItemStack chestplate = new ItemStack(Material.LEATHER_CHESTPLATE);
				        		LeatherArmorMeta am = (LeatherArmorMeta) chestplate.getItemMeta();
				        		am.setColor(Color.RED);
				        		am.addEnchant(Enchantment.DURABILITY, 100000, true);
				        		am.setDisplayName("Red Team");
				        		chestplate.setItemMeta(am);
				        	
				        		player.getInventory().setChestplate(chestplate);
				        	}
				        	// A zero vector holds the player still in the move handler until the
				        	// first launch.
				        	velocity.put(player, new Vector(0,0,0));

				        	// The Shoot handler checks only for the BLAZE_ROD material, so the
				        	// display name is cosmetic.
				        	ItemStack flashgun = new ItemStack(Material.BLAZE_ROD);
				        	ItemMeta im = flashgun.getItemMeta();
				        	im.setDisplayName(ChatColor.AQUA+"Flash Gun");
				        	flashgun.setItemMeta(im);
				        	
				        	player.getInventory().addItem(flashgun);
				        	// Creating the entry is what later lets launchCheck accept a flight
				        	// toggle from this player.
				        	wait.put(player, false);
				        	player.setGameMode(GameMode.SURVIVAL);
							
				        	// Allowing flight lets a double jump fire PlayerToggleFlightEvent,
				        	// which launchCheck uses as the launch trigger.
				        	player.setAllowFlight(true);
							
				        	player.sendMessage(ChatColor.GOLD + "You have succesfully joined Enders Game");
				        }
				        // Returning here keeps a text sign that also sits at a registered location
				        // from being toggled a second time by the branch below.
				        return;
					}
				}
				// Works for any clicked block at a registered location, not only signs, and
				// repeats the same join and leave steps as the text-sign branch.
				if(signLoc.containsKey(event.getClickedBlock().getLocation())) {
					if(!red.hasPlayer(player) && !blue.hasPlayer(player)) {
			        	joinLoc.put(player, player.getLocation());
			        	if(red.getSize() >= blue.getSize()) {
			        		blue.addPlayer(player);
			        		player.teleport(new Location(getServer().getWorld(getConfig().getString("blue.world")), getConfig().getInt("blue.x"), getConfig().getInt("blue.y"), getConfig().getInt("blue.z")));
			        		inventory.put(player, player.getInventory().getContents());
			        		player.getInventory().clear();
			        		
			        		ItemStack chestplate = new ItemStack(Material.LEATHER_CHESTPLATE);
			        		LeatherArmorMeta am = (LeatherArmorMeta) chestplate.getItemMeta();
			        		am.setColor(Color.BLUE);
			        		am.addEnchant(Enchantment.DURABILITY, 100000, true);
			        		am.setDisplayName("Blue Team");
			        		chestplate.setItemMeta(am);
			        	
			        		player.getInventory().setChestplate(chestplate);
			        	}else if(red.getSize() < blue.getSize()){
			        		red.addPlayer(player);
			        		player.teleport(new Location(getServer().getWorld(getConfig().getString("red.world")), getConfig().getInt("red.x"), getConfig().getInt("red.y"), getConfig().getInt("red.z")));
			        		inventory.put(player, player.getInventory().getContents());
			        		player.getInventory().clear();
			        		
			        		ItemStack chestplate = new ItemStack(Material.LEATHER_CHESTPLATE);
			        		LeatherArmorMeta am = (LeatherArmorMeta) chestplate.getItemMeta();
			        		am.setColor(Color.RED);
			        		am.addEnchant(Enchantment.DURABILITY, 100000, true);
			        		am.setDisplayName("Red Team");
			        		chestplate.setItemMeta(am);
			        	
			        		player.getInventory().setChestplate(chestplate);
			        	}
			        	velocity.put(player, new Vector(0,0,0));

			        	ItemStack flashgun = new ItemStack(Material.BLAZE_ROD);
			        	ItemMeta im = flashgun.getItemMeta();
			        	im.setDisplayName(ChatColor.AQUA+"Flash Gun");
			        	flashgun.setItemMeta(im);
			        	
			        	player.getInventory().addItem(flashgun);
			        	wait.put(player, false);
			        	player.setGameMode(GameMode.SURVIVAL);
						
			        	player.setAllowFlight(true);
						
			        	player.sendMessage(ChatColor.GOLD + "You have succesfully joined Enders Game");
			        }else {
			        	if(red.hasPlayer(player)) {
			        		red.removePlayer(player);
			        	}else {
			        		blue.removePlayer(player);
			        	}
						if(inventory.containsKey(player)) {
							player.getInventory().setContents(inventory.get(player));
						}
						velocity.remove(player);
						player.setFlySpeed((float) 0.7);
						player.setAllowFlight(false);
						player.setGameMode(GameMode.SURVIVAL);
						player.teleport(joinLoc.get(player));
						player.sendMessage(ChatColor.RED + "You have been removed from Enders Game!");
			        }
				}
			}
		}
	}
	
	/**
	 * On respawn, a team player is made a spectator, shown a countdown and teleported back to the
	 * team spawn, with survival mode restored 600 ticks later.
	 */
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent event) {
		final Player player = event.getPlayer();
		Team red = getServer().getScoreboardManager().getMainScoreboard().getTeam("Red");
		Team blue = getServer().getScoreboardManager().getMainScoreboard().getTeam("Blue");
		player.sendMessage(String.valueOf(blue.getSize()));
		if(red.hasPlayer(player) || blue.hasPlayer(player)) {
			if(blue.hasPlayer(player)) {
				
				// Waiting 5 ticks lets the respawn place the player first, so this teleport is not
				// overridden by the respawn location.
				getServer().getScheduler().runTaskLater(this, new Runnable(){

					@Override
					public void run() {
						player.teleport(new Location(getServer().getWorld(getConfig().getString("blue.world")), getConfig().getInt("blue.x"), getConfig().getInt("blue.y"), getConfig().getInt("blue.z")));
						
					}
					
				}, 5);
				// Blue schedules its 600-tick return at respawn time, while red schedules teleRed
				// inside the 5-tick task, so red waits 605 ticks in total.
				teleBlue(player);
			}else {
				getServer().getScheduler().runTaskLater(this, new Runnable(){

					@Override
					public void run() {
						player.teleport(new Location(getServer().getWorld(getConfig().getString("red.world")), getConfig().getInt("red.x"), getConfig().getInt("red.y"), getConfig().getInt("red.z")));
						teleRed(player);
					}
					
				}, 5);
			}
			// Spectator mode lasts until teleBlue or teleRed switches the player back to survival.
			player.setGameMode(GameMode.SPECTATOR);
			countdown(player);
			player.sendMessage(ChatColor.BLUE + "You will respawn in 30 seconds!");
			
		}
	}
	
	/**
	 * Repeats every 20 ticks from the start, off the main thread; the task id sits in a
	 * one-element array so the anonymous class can read it after scheduling returns.
	 */
	public void countdown(final Player player) {
		final int[] task = new int[1];
		task[0] = getServer().getScheduler().scheduleAsyncRepeatingTask(this, new Runnable(){

			int i = 30;
			@Override
			public void run() {
				// The message uses i before it is decremented: the first run sees 30 and stays
				// silent (onPlayerRespawn already sent that message), the run 10 seconds in prints
				// 20, and the last message printed is 1.
				if(i == 20 || i == 15 || (i < 11 && i > 0)) {
					player.sendMessage(ChatColor.BLUE + "You will respawn in " + i + " seconds!");
				}
				i--;
				if(i == 0) {
					// i reaches 0 on the 30th run, about 30 seconds after the first.
					getServer().getScheduler().cancelTask(task[0]);
				}
			}
			
		}, 0, 20);
	}
	
	/**
	 * After 600 ticks, returns the player to the blue spawn in survival mode, skipping anyone who
	 * has left the Blue team in the meantime.
	 */
	public void teleBlue(final Player player) {
		getServer().getScheduler().runTaskLater(this, new Runnable(){

			@Override
			public void run() {
				if(!getServer().getScoreboardManager().getMainScoreboard().getTeam("Blue").hasPlayer(player)) {
					return;
				}
				player.teleport(new Location(getServer().getWorld(getConfig().getString("blue.world")), getConfig().getInt("blue.x"), getConfig().getInt("blue.y"), getConfig().getInt("blue.z")));
				player.setGameMode(GameMode.SURVIVAL);
				
			}
			
		}, 600);
	}
	
	/**
	 * Same as teleBlue, for the Red team and its spawn.
	 */
	public void teleRed(final Player player) {
		getServer().getScheduler().runTaskLater(this, new Runnable(){

			@Override
			public void run() {
				if(!getServer().getScoreboardManager().getMainScoreboard().getTeam("Red").hasPlayer(player)) {
					return;
				}
				player.teleport(new Location(getServer().getWorld(getConfig().getString("red.world")), getConfig().getInt("red.x"), getConfig().getInt("red.y"), getConfig().getInt("red.z")));	
				player.setGameMode(GameMode.SURVIVAL);
			}
			
		}, 600);
	}
	
	/**
	 * A flight toggle by a non-frozen team player with a wait entry launches them when any offset
	 * in a 5×5×6 box around them (x and z from -2 to 2, y from -2 to 3, 150 offsets) is not air.
	 */
	@EventHandler
	public void launchCheck(PlayerToggleFlightEvent event) {
		Player player = event.getPlayer();
		Team red = getServer().getScoreboardManager().getMainScoreboard().getTeam("Red");
		Team blue = getServer().getScoreboardManager().getMainScoreboard().getTeam("Blue");
		Location loc = player.getLocation().getBlock().getLocation();
		
		if(!frozen.containsKey(player) && (wait.containsKey(player) && (red.hasPlayer(player) || blue.hasPlayer(player)))) {
			for(int x = -2; x<3; x++) {
				for(int z = -2; z<3; z++) {
					for(int y = -2; y<4; y++) {
						// Offsets are added to the exact player position, not the block corner, so
						// the box moves with fractional coordinates.
						loc = player.getLocation();
						loc.add(x, y, z);
						if(loc.getBlock().getType() != Material.AIR) {
							// getDirection is a unit vector, so the launch speed is
							// sqrt(5/launch_speed): 4 gives about 1.118 and 20 gives 0.5, meaning
							// a larger setting launches more slowly.
							player.setVelocity(player.getLocation().getDirection().multiply(Math.sqrt(5.0/getConfig().getInt("launch_speed"))));
							// Setting wait to true keeps the move handler from stopping the player
							// at once while they are still next to the block they pushed off;
							// delay clears it 5 ticks later.
							wait.replace(player, true);
							velocity.replace(player, player.getVelocity());
							// Every non-air offset repeats these steps and schedules another delay
							// task, each with the same velocity.
							delay(player);
							player.setFlying(true);
						}
					}
				}
			}
			// Cancelled whenever the outer check passes, even with no block nearby, so a double
			// jump in open space does nothing.
			event.setCancelled(true);
		}
	}
	
	/**
	 * For a non-frozen team player, every move reapplies the stored velocity and sets fly speed to
	 * zero, so normal flight controls can't steer; touching a non-air block within x and z -1..1
	 * and y -1..2 can stop them.
	 */
	@EventHandler
	public void onPlayerVelocity(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		Team red = getServer().getScoreboardManager().getMainScoreboard().getTeam("Red");
		Team blue = getServer().getScoreboardManager().getMainScoreboard().getTeam("Blue");
		Location loc = player.getLocation();
		
		if(!frozen.containsKey(player) && (red.hasPlayer(player) || blue.hasPlayer(player))) {
			// The speed of 1.0 stays in effect only if an exception skips the reset a few lines
			// down.
			player.setFlySpeed((float) 1.0);			
			try {
				player.setVelocity(velocity.get(player));
				player.setFlySpeed((float) 0.0);
						
				for(int x = -1; x<2; x++) {
					for(int z = -1; z<2; z++) {
						for(int y = -1; y<3; y++) {
							loc = player.getLocation();
							loc.add(x, y, z);
							if(loc.getBlock().getType() != Material.AIR) {
								player.setAllowFlight(true);
								player.setFlying(true);
								player.setFlySpeed((float)0.0);
								// Unboxing wait.get throws NullPointerException for a player
								// without a wait entry, which the catch below absorbs; after a
								// stop, wait stays true until the next launch's delay clears it.
								if(wait.get(player) == false && velocity.containsKey(player)) {
									wait.replace(player, true);
									// A zero velocity, reapplied on each move while flying, leaves
									// the player floating in place next to the block.
									velocity.replace(player, new Vector(0,0,0));
								}
							}
						}
					}
				}
				
			}catch(NullPointerException e){
				// player has no stored velocity or wait state
			}
		}
	}
	
	/**
	 * Shares PlayerInteractEvent with onPlayerInteract, so right-clicking a join block with the
	 * rod also fires an arrow.
	 */
	@EventHandler
	public void Shoot(PlayerInteractEvent event) {
		Team red = getServer().getScoreboardManager().getMainScoreboard().getTeam("Red");
		Team blue = getServer().getScoreboardManager().getMainScoreboard().getTeam("Blue");
		Player player = event.getPlayer();

		
		if((event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) && event.getMaterial() == Material.BLAZE_ROD && !frozen.containsKey(player) && (red.hasPlayer(player) || blue.hasPlayer(player))) {
			// Fires at three times the unit look direction.
			Arrow arrow = player.launchProjectile(Arrow.class, player.getLocation().getDirection().multiply(3));
			if(red.hasPlayer(player)) {
				arrows.put(arrow, "red");
			}
			if(blue.hasPlayer(player)) {
				arrows.put(arrow, "blue");
			}
		}
	}
	
	/**
	 * Handles projectile damage to a team player: a matching team tag zeroes the damage, and
	 * anything else freezes the victim, including arrows not in the map, because remove returns
	 * null and equalsIgnoreCase(null) is false.
	 */
	@EventHandler
	public void onPlayerShot(EntityDamageByEntityEvent event) {
		if((event.getEntity() instanceof Player && event.getCause() == EntityDamageEvent.DamageCause.PROJECTILE)) {
			try {
				// A non-arrow projectile makes this cast throw ClassCastException, which is caught
				// below and ignored; the Player cast cannot fail after the instanceof check.
				Arrow arrow = (Arrow) event.getDamager();
				Player player = (Player) event.getEntity();
				Team red = getServer().getScoreboardManager().getMainScoreboard().getTeam("Red");
				Team blue = getServer().getScoreboardManager().getMainScoreboard().getTeam("Blue");
				
				if(red.hasPlayer(player) || blue.hasPlayer(player)) {
					String team = "";
					if(red.hasPlayer(player)) {
						team = "red";
					}else {
						team = "blue";
					}
					// remove both reads and discards the tag, so an arrow's tag is used once.
					if(team.equalsIgnoreCase(arrows.remove(arrow))) {
						event.setDamage(0);
					}else {
						// Enemy hits keep their normal damage; each hit calls regen again and
						// schedules another 600-tick task, and the first one to run unfreezes the
						// player.
						frozen.put(player, player.getLocation().getBlock());
						regen(player);
					}
				}
			}catch(ClassCastException e) {
				//projectile is not an arrow
				return;
			}
		}
	}

	/**
	 * After 600 ticks, unfreezes the player and teleports them to their team's spawn; a player who
	 * is on neither team by then is only unfrozen.
	 */
	public void regen(final Player player) {
		Team red = getServer().getScoreboardManager().getMainScoreboard().getTeam("Red");
		Team blue = getServer().getScoreboardManager().getMainScoreboard().getTeam("Blue");
		getServer().getScheduler().runTaskLater(this, new Runnable(){

			@Override
			public void run() {
				frozen.remove(player);
				if(red.hasPlayer(player)) {
					player.teleport(new Location(getServer().getWorld(getConfig().getString("red.world")), getConfig().getInt("red.x"), getConfig().getInt("red.y"), getConfig().getInt("red.z")));
				}else if(blue.hasPlayer(player)) {
					player.teleport(new Location(getServer().getWorld(getConfig().getString("blue.world")), getConfig().getInt("blue.x"), getConfig().getInt("blue.y"), getConfig().getInt("blue.z")));
				}
			}
			
		}, 600);
		
	}
	
	/**
	 * Clears the wait flag 5 ticks after a launch so the next block contact stops the player;
	 * replace does nothing once the entry is gone.
	 */
	public void delay(final Player player) {
		getServer().getScheduler().runTaskLater(this, new Runnable(){

			@Override
			public void run() {
				wait.replace(player, false);
			}
			
		}, 5);
	}
	
	/**
	 * A quitting team player is taken off their team, given back the saved inventory and
	 * teleported to the hub spawn.
	 */
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		Team red = getServer().getScoreboardManager().getMainScoreboard().getTeam("Red");
		Team blue = getServer().getScoreboardManager().getMainScoreboard().getTeam("Blue");
		if(!red.hasPlayer(player) && !blue.hasPlayer(player)) {
			return;
		}
		if(red.hasPlayer(player)) {
			red.removePlayer(player);
		}else {
			blue.removePlayer(player);
		}
		if(inventory.containsKey(player)) {
			player.getInventory().setContents(inventory.get(player));
		}
		velocity.remove(player);
		// 0.1 is Bukkit's default fly speed.
		player.setFlySpeed((float) 0.1);
		player.setAllowFlight(false);
		player.setGameMode(GameMode.SURVIVAL);
		player.teleport(new Location(getServer().getWorld(getConfig().getString("hub.world")), getConfig().getInt("hub.x"), getConfig().getInt("hub.y"), getConfig().getInt("hub.z")));
		player.sendMessage(ChatColor.RED + "You have been removed from Enders Game!");
		
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only players are handled, and the label must be eg or endersgame; everything else
		// returns false.
		if(sender instanceof Player) {
			Team red = getServer().getScoreboardManager().getMainScoreboard().getTeam("Red");
			Team blue = getServer().getScoreboardManager().getMainScoreboard().getTeam("Blue");
			Player player = (Player) sender;
			if(label.equalsIgnoreCase("eg") || label.equalsIgnoreCase("endersgame")) {
				// With no arguments this toggles membership like the join signs, but leaving sends
				// the player to the hub spawn rather than joinLoc.
				if(args.length == 0) {
					if(red.hasPlayer(player) || blue.hasPlayer(player)) {
						if(red.hasPlayer(player)) {
							red.removePlayer(player);
						}else {
							blue.removePlayer(player);
						}
						if(inventory.containsKey(player)) {
							player.getInventory().setContents(inventory.get(player));
						}
						velocity.remove(player);
						player.setFlySpeed((float) 0.1);
						player.setAllowFlight(false);
						player.setGameMode(GameMode.SURVIVAL);
						player.teleport(new Location(getServer().getWorld(getConfig().getString("hub.world")), getConfig().getInt("hub.x"), getConfig().getInt("hub.y"), getConfig().getInt("hub.z")));
						player.sendMessage(ChatColor.RED + "You have been removed from Enders Game!");
					}else {
						joinLoc.put(player, player.getLocation());
						if(red.getSize() >= blue.getSize()) {
							blue.addPlayer(player);
							player.teleport(new Location(getServer().getWorld(getConfig().getString("blue.world")), getConfig().getInt("blue.x"), getConfig().getInt("blue.y"), getConfig().getInt("blue.z")));
							inventory.put(player, player.getInventory().getContents());
							player.getInventory().clear();
				        		
							ItemStack chestplate = new ItemStack(Material.LEATHER_CHESTPLATE);
				        	LeatherArmorMeta am = (LeatherArmorMeta) chestplate.getItemMeta();
				        	am.setColor(Color.BLUE);
				        	am.addEnchant(Enchantment.DURABILITY, 100000, true);
				        	am.setDisplayName("Blue Team");
				        	chestplate.setItemMeta(am);
				        	
				        	player.getInventory().setChestplate(chestplate);
						}else if(red.getSize() < blue.getSize()){
							red.addPlayer(player);
							player.teleport(new Location(getServer().getWorld(getConfig().getString("red.world")), getConfig().getInt("red.x"), getConfig().getInt("red.y"), getConfig().getInt("red.z")));
							inventory.put(player, player.getInventory().getContents());
							player.getInventory().clear();
				        		
							ItemStack chestplate = new ItemStack(Material.LEATHER_CHESTPLATE);
				        	LeatherArmorMeta am = (LeatherArmorMeta) chestplate.getItemMeta();
				        	am.setColor(Color.RED);
				        	am.addEnchant(Enchantment.DURABILITY, 100000, true);
				        	am.setDisplayName("Red Team");
				        	chestplate.setItemMeta(am);
				        	
				        	player.getInventory().setChestplate(chestplate);
						}
						velocity.put(player, new Vector(0,0,0));

				        ItemStack flashgun = new ItemStack(Material.BLAZE_ROD);
				        ItemMeta im = flashgun.getItemMeta();
				        im.setDisplayName(ChatColor.AQUA+"Flash Gun");
				        flashgun.setItemMeta(im);
				        	
				        player.getInventory().addItem(flashgun);
				        wait.put(player, false);
				        player.setGameMode(GameMode.SURVIVAL);
							
				        player.setAllowFlight(true);
							
				        player.sendMessage(ChatColor.GOLD + "You have succesfully joined Enders Game");
					}
					return true;
				}
				// setspawn needs op, a second argument of red, blue or hub, and a player location;
				// any other input falls through to false, and Bukkit then shows the command's
				// usage text.
				if(args.length != 0) {
					if(player.isOp() && args[0].equalsIgnoreCase("setspawn") && args.length > 1 && (args[1].equalsIgnoreCase("red") || args[1].equalsIgnoreCase("blue") || args[1].equalsIgnoreCase("hub"))) {
						// Block coordinates are stored as whole numbers, matching the getInt calls
						// that read every spawn.
						getConfig().set(args[1]+".x", player.getLocation().getBlockX());
					
						getConfig().set(args[1]+".y", player.getLocation().getBlockY());
				
						getConfig().set(args[1]+".z", player.getLocation().getBlockZ());
				
						getConfig().set(args[1]+".world", player.getLocation().getWorld().getName());
				
						saveConfig();
						// Reloading after the save makes later getConfig calls return the values
						// just written.
						reloadConfig();
						player.sendMessage(ChatColor.BLUE + "You have succesfully set the spawnpoint of " + args[1] + "!");
						return true;
					}
				}
			}
		}
		return false;
	}
}
