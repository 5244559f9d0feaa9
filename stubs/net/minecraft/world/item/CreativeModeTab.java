// Stand-in for the game and its loader (Minecraft and NeoForge), which no registry here serves.
package net.minecraft.world.item;

/**
 * A creative-mode tab; its instances in CreativeModeTabs also serve as the tab keys.
 */
public class CreativeModeTab {
	public final String id;

	public CreativeModeTab(String id) {
		this.id = id;
	}
}
