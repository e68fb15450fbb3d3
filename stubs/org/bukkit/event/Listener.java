// Stand-in of the Bukkit API: marks a class that has event methods.
package org.bukkit.event;

public interface Listener {
}
