// Stand-in of the Bukkit API: tasks run on the ticks that the host advances; async tasks run on the tick too.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private static class Task {
		final Runnable runnable;
		final long period;
		final int id;
		long due;

		Task(Runnable runnable, long due, long period, int id) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
			this.id = id;
		}
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long tick;
	private int lastId;

	/**
	 * Returns nothing here, whereas Bukkit returns the scheduled BukkitTask.
	 */
	public void runTaskLater(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Task(task, tick + delay, 0, ++lastId));
	}

	public int scheduleAsyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, tick + delay, period, ++lastId));
		return lastId;
	}

	public void cancelTask(int id) {
		for(Task task : new ArrayList<Task>(tasks)) {
			if(task.id == id) {
				tasks.remove(task);
			}
		}
	}

	public List<?> getPendingTasks() {
		return new ArrayList<Task>(tasks);
	}

	/**
	 * Bukkit's cancelTasks takes a plugin and cancels only its tasks, while this clears all.
	 */
	public void cancelTasks() {
		tasks.clear();
	}

	public void advance(long ticks) {
		for(long n = 0; n < ticks; n++) {
			tick++;
			for(Task task : new ArrayList<Task>(tasks)) {
				if(task.due <= tick) {
					task.runnable.run();
					task.due = tick + task.period;
					if(task.period == 0) {
						tasks.remove(task);
					}
				}
			}
		}
	}
}
