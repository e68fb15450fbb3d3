// Stand-in of the Bukkit API: a command of plugin.yml; the plug-in reads only the label it was typed under.
package org.bukkit.command;

public class Command {
}
