/*
 * JUnit tests that run the plug-in inside the stub Bukkit server. Each test writes a config.yml
 * into a fresh temporary folder and enables the plug-in. It then joins players, types commands,
 * clicks, moves, jumps, shoots and advances ticks, and checks teams, player state, the plug-in's
 * public maps and the saved config. start must run first, since it creates both server and
 * plug-in. restart keeps the same server, so blocks, teams and players outlive the plug-in
 * instance.
 */
package EvnoNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.scoreboard.Team;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EvnoNo_2Test {
	/**
	 * The tests expect joining to send players to 10,64,10 on Blue or 20,64,20 on Red, and leaving
	 * to send them to 0,64,0.
	 */
	private static final String SPAWNS = "blue: {world: world, x: 10, y: 64, z: 10}\nred: {world: world, x: 20, y: 64, z: 20}\nhub: {world: world, x: 0, y: 64, z: 0}\n";
	private static final String SIGN = "sign1: {world: world, x: 5, y: 64, z: 5}\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;
	private EvnoNo_2 plugin;

	/**
	 * The file must lie where the server points the plug-in, plugins/ plus the name in plugin.yml;
	 * the null console keeps players' messages without printing them.
	 */
	private void start(String config) throws Exception {
		File file = new File(folder.getRoot(), "plugins/EndersGame/config.yml");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), config.getBytes("UTF-8"));
		server = new Server(folder.getRoot(), null);
		plugin = (EvnoNo_2) server.enable();
	}

	private void restart() throws Exception {
		server.disable();
		plugin = (EvnoNo_2) server.enable();
	}

	private Team team(String name) {
		return server.getScoreboardManager().getMainScoreboard().getTeam(name);
	}

	private Block block(int x, int y, int z) {
		return server.getWorld("world").getBlockAt(x, y, z);
	}

	private Location at(double x, double y, double z) {
		return new Location(server.getWorld("world"), x, y, z);
	}

	/**
	 * Typing /eg toggles membership, so calling this for a player already in the game takes them
	 * out again.
	 */
	private Player join(String name) {
		Player player = server.join(name, false);
		server.command(player, "/eg");
		return player;
	}

	@Test
	public void enableRegistersDefaultsSignsAndTeams() throws Exception {
		start(SPAWNS + SIGN);
		// launch_speed reads 4 though the written config never sets it, so enabling supplies that
		// default.
		assertEquals(4, plugin.getConfig().getInt("launch_speed"));
		assertTrue(plugin.signLoc.containsKey(at(5, 64, 5)));
		assertFalse(team("Red").allowFriendlyFire());
		assertFalse(team("Blue").allowFriendlyFire());
		Player player = join("Ann");
		assertTrue(team("Blue").hasPlayer(player));
	}

	@Test
	public void disableSavesSignsAndEnableAgainEmptiesTeams() throws Exception {
		start(SPAWNS + SIGN);
		join("Ann");
		join("Bob");
		server.disable();
		assertEquals(0, team("Blue").getSize() + team("Red").getSize());
		assertEquals(5, plugin.getConfig().getInt("sign1.x"));
		// Cid goes on Red behind the plug-in's back to show that enabling, not only disabling,
		// empties the teams; the sign comes back from the saved file.
		team("Red").addPlayer(server.join("Cid", false));
		plugin = (EvnoNo_2) server.enable();
		assertEquals(0, team("Red").getSize());
		assertTrue(plugin.signLoc.containsKey(at(5, 64, 5)));
	}

	@Test
	public void commandJoinsBalancedTeamsAndLeavesToHub() throws Exception {
		start(SPAWNS);
		Player ann = server.join("Ann", false);
		ItemStack own = new ItemStack(Material.SIGN);
		ann.getInventory().addItem(own);
		// Both /endersgame and /eg reach the command; the second player goes to the smaller team,
		// Red, with its spawn and armour colour.
		server.command(ann, "/endersgame");
		Player bob = join("Bob");
		assertTrue(team("Blue").hasPlayer(ann));
		assertTrue(team("Red").hasPlayer(bob));
		assertEquals(at(20, 64, 20), bob.getLocation());
		assertEquals(Color.RED, ((LeatherArmorMeta) bob.getInventory().getChestplate().getItemMeta()).getColor());
		assertEquals("\u00a7bFlash Gun", ann.getInventory().getContents()[0].getItemMeta().getDisplayName());
		assertTrue(ann.getAllowFlight());

		server.command(ann, "/eg");
		assertFalse(team("Blue").hasPlayer(ann));
		// assertSame, not assertEquals: leaving gives back the exact ItemStack Ann held before the
		// Flash Gun took slot 0.
		assertSame(own, ann.getInventory().getContents()[0]);
		assertNull(ann.getInventory().getChestplate());
		assertEquals(at(0, 64, 0), ann.getLocation());
		assertFalse(ann.getAllowFlight());
	}

	@Test
	public void setspawnByOpsSavesBlockPositionOfKnownNamesOnly() throws Exception {
		start("");
		Player ann = server.join("Ann", true);
		ann.teleport(at(3.7, 70.2, -1.5));
		// Only the block position is stored, so z -1.5 is floored to -2, not truncated to -1;
		// green is no spawn name and Bob is no op, so neither is saved.
		server.command(ann, "/eg setspawn red");
		server.command(ann, "/eg setspawn green");
		server.command(server.join("Bob", false), "/eg setspawn hub");
		restart();
		assertEquals(-2, plugin.getConfig().getInt("red.z"));
		assertEquals("world", plugin.getConfig().getString("red.world"));
		assertFalse(plugin.getConfig().contains("green"));
		assertFalse(plugin.getConfig().contains("hub"));
	}

	@Test
	public void signsWithTheTitleOrARegisteredPlaceJoinAndLeave() throws Exception {
		start(SPAWNS + SIGN);
		Player ann = server.join("Ann", false);
		block(1, 64, 1).setType(Material.SIGN_POST);
		block(1, 64, 1).setLine(0, "[Enders Game]");
		server.click(ann, block(1, 64, 1));
		assertEquals(0, team("Blue").getSize());
		// Only a title with the DARK_GREEN prefix §2 makes a join sign; the plain title above
		// joined nobody.
		block(1, 64, 1).setLine(0, "\u00a72[Enders Game]");
		server.click(ann, block(1, 64, 1));
		assertTrue(team("Blue").hasPlayer(ann));
		server.click(ann, block(1, 64, 1));
		assertFalse(team("Blue").hasPlayer(ann));
		assertEquals(at(0, 64, 0), ann.getLocation());
		assertFalse(ann.getAllowFlight());

		// A registered place joins even while it is plain stone; made a titled sign again, a click
		// there takes Ann out.
		block(5, 64, 5).setType(Material.STONE);
		server.click(ann, block(5, 64, 5));
		assertTrue(team("Blue").hasPlayer(ann));
		block(5, 64, 5).setType(Material.SIGN_POST);
		block(5, 64, 5).setLine(0, "\u00a72[Enders Game]");
		server.click(ann, block(5, 64, 5));
		assertFalse(team("Blue").hasPlayer(ann));
	}

	@Test
	public void onlyOpsBreakJoinSignsAndTheRemovalLasts() throws Exception {
		start(SPAWNS + SIGN);
		Player ann = join("Ann");
		block(10, 63, 10).setType(Material.STONE);
		// Ann, in the game, may not break plain stone; Bob, outside the game and no op, may not
		// break the registered sign.
		assertFalse(server.breakBlock(ann, block(10, 63, 10)));
		Player bob = server.join("Bob", false);
		assertFalse(server.breakBlock(bob, block(5, 64, 5)));
		assertTrue(bob.getMessages().get(0).contains("Only Ops"));
		assertTrue(server.breakBlock(server.join("Op", true), block(5, 64, 5)));

		// The op's break also unregistered the place in the saved config, so after restart a click
		// there joins nobody.
		restart();
		server.click(bob, block(5, 64, 5));
		assertEquals(0, team("Blue").getSize() + team("Red").getSize());
	}

	@Test
	public void respawnIsSpectatorCountdownThenTeamSpawn() throws Exception {
		start(SPAWNS);
		Player ann = join("Ann");
		ann.teleport(at(50, 64, 50));
		server.fire(new PlayerRespawnEvent(ann));
		assertEquals(GameMode.SPECTATOR, ann.getGameMode());
		// 600 ticks are the 20 seconds the message names: at 599 Ann still spectates, at 600 she
		// is in survival at the Blue spawn.
		server.getScheduler().advance(599);
		assertEquals(GameMode.SPECTATOR, ann.getGameMode());
		assertTrue(ann.getMessages().contains("\u00a79You will respawn in 20 seconds!"));
		server.getScheduler().advance(1);
		assertEquals(GameMode.SURVIVAL, ann.getGameMode());
		assertEquals(at(10, 64, 10), ann.getLocation());
		assertTrue(server.getScheduler().getPendingTasks().isEmpty());
		Player bob = join("Bob");
		server.fire(new PlayerRespawnEvent(bob));
		server.getScheduler().advance(5);
		// Leaving 5 ticks into the countdown keeps Bob at the hub when the countdown would have
		// ended.
		server.command(bob, "/eg");
		server.getScheduler().advance(600);
		assertEquals(at(0, 64, 0), bob.getLocation());
	}

	@Test
	public void launchNextToABlockThenZeroGravityThenHold() throws Exception {
		start(SPAWNS);
		Player ann = join("Ann");
		server.jump(ann);
		assertEquals(0, ann.getVelocity().getY(), 0);
		block(10, 63, 10).setType(Material.STONE);
		// Yaw 0 and pitch -30 look along (0, 0.5, 0.866); the expected y and z keep that 0.5 :
		// 0.866 ratio at length √1.25, as 0.3125 + 0.9375 = 1.25.
		server.move(ann, new Location(server.getWorld("world"), 10, 64, 10, 0, -30));
		server.jump(ann);
		assertEquals(Math.sqrt(0.3125), ann.getVelocity().getY(), 1e-9);
		assertEquals(Math.sqrt(0.9375), ann.getVelocity().getZ(), 1e-9);
		assertTrue(plugin.wait.get(ann));
		server.getScheduler().advance(5);
		assertFalse(plugin.wait.get(ann));

		// Away from blocks the launch velocity is kept and fly speed is 0; back beside the stone
		// she stops and is flying.
		server.move(ann, at(10, 80, 30));
		assertEquals(Math.sqrt(0.3125), ann.getVelocity().getY(), 1e-9);
		assertEquals(0, ann.getFlySpeed(), 0);
		server.move(ann, at(10, 64, 10));
		server.move(ann, at(10, 64, 10));
		assertEquals(0, ann.getVelocity().getZ(), 0);
		assertTrue(ann.isFlying());
	}

	@Test
	public void ownTeamArrowsDoNoDamageEnemyArrowsFreezeUntilRegen() throws Exception {
		start(SPAWNS);
		Player ann = join("Ann");
		Player bob = join("Bob");
		Player cid = join("Cid");
		// Joining order makes Ann and Cid Blue and Bob Red, so Ann's blue arrow does Cid 0 damage
		// and freezes no one.
		server.click(ann, null);
		assertEquals("blue", plugin.arrows.get(ann.getLastArrow()));
		assertEquals(0, server.shoot(ann, cid), 0);
		assertTrue(plugin.frozen.isEmpty());
		server.fire(new PlayerInteractEvent(cid, Action.PHYSICAL, block(10, 63, 10)));
		cid.getInventory().clear();
		server.click(cid, null);
		assertNull(cid.getLastArrow());

		block(10, 63, 10).setType(Material.STONE);
		server.click(bob, null);
		assertEquals("red", plugin.arrows.get(bob.getLastArrow()));
		// Bob's enemy arrow keeps its 2 damage and freezes Ann: she neither fires a new arrow nor
		// launches, though stone lies below her.
		assertEquals(2, server.shoot(bob, ann), 0);
		Arrow last = ann.getLastArrow();
		server.click(ann, null);
		server.jump(ann);
		assertSame(last, ann.getLastArrow());
		assertEquals(0, ann.getVelocity().getZ(), 0);
		server.shoot(bob, cid);
		server.command(cid, "/eg");
		ann.teleport(at(50, 64, 50));
		// After 600 ticks Ann is back at the Blue spawn and fires again, while Cid, who left,
		// stays at the hub; the arrows that hit are gone from the map.
		server.getScheduler().advance(600);
		assertEquals(at(0, 64, 0), cid.getLocation());
		server.click(ann, null);
		assertEquals(1, plugin.arrows.size());
		assertEquals(at(10, 64, 10), ann.getLocation());
	}

	@Test
	public void quitLeavesTheTeamWithInventoryBackAtHub() throws Exception {
		start(SPAWNS);
		Player ann = join("Ann");
		server.quit(ann);
		assertEquals(0, team("Blue").getSize());
		assertNull(ann.getInventory().getChestplate());
		assertEquals(at(0, 64, 0), ann.getLocation());
		assertFalse(ann.getAllowFlight());
		Player bob = server.join("Bob", false);
		server.quit(bob);
		assertTrue(bob.getMessages().isEmpty());
	}
}
