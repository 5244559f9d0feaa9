// Stand-in for the game and its loader (Minecraft and NeoForge), which no registry here serves.
package net.minecraft.core.registries;

import net.minecraft.world.item.CreativeModeTab;

public class Registries {
	/**
	 * A class object here, where Minecraft has a registry key.
	 */
	public static final Class<CreativeModeTab> CREATIVE_MODE_TAB = CreativeModeTab.class;

	private Registries() {
	}
}
