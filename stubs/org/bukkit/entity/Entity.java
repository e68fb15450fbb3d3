// Stand-in of the Bukkit API: what can be damaged or do damage.
package org.bukkit.entity;

public interface Entity {
}
