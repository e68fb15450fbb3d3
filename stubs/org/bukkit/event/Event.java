// Stand-in of the Bukkit API: an event the host fires; the host reads afterwards whether it was cancelled.
package org.bukkit.event;

/**
 * Every event can be cancelled here; in Bukkit only those that implement Cancellable can.
 */
public class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
