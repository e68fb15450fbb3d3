// Stand-in of the Bukkit API: 36 slots and the chestplate; contents are handed out and taken as copies.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {
	private static final int CHESTPLATE = 36;
	private ItemStack[] contents = new ItemStack[CHESTPLATE + 1];

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public void setContents(ItemStack[] contents) {
		this.contents = contents.clone();
	}

	public void clear() {
		Arrays.fill(contents, null);
	}

	public ItemStack getChestplate() {
		return contents[CHESTPLATE];
	}

	public void setChestplate(ItemStack chestplate) {
		contents[CHESTPLATE] = chestplate;
	}

	/**
	 * Unlike Bukkit, items never stack together, and an item finding no free slot is lost, not
	 * returned.
	 */
	public void addItem(ItemStack... items) {
		for(ItemStack item : items) {
			for(int i = 0; i < CHESTPLATE; i++) {
				if(contents[i] == null) {
					contents[i] = item;
					break;
				}
			}
		}
	}

	@Override
	public String toString() {
		return Arrays.toString(contents).replace(", null", "").replace("null, ", "");
	}
}
