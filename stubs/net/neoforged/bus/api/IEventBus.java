// Stand-in for the game and its loader (Minecraft and NeoForge), which no registry here serves.
package net.neoforged.bus.api;

/**
 * The mod event bus; here it only takes the listeners that run when the host runs registration.
 */
public interface IEventBus {
	/**
	 * NeoForge listeners take an event; this stub takes a Runnable.
	 */
	void addListener(Runnable registration);
}
