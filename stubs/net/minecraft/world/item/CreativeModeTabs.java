// Stand-in for the game and its loader (Minecraft and NeoForge), which no registry here serves.
package net.minecraft.world.item;

public class CreativeModeTabs {
	/**
	 * Minecraft holds resource keys here, not tab instances.
	 */
	public static final CreativeModeTab COMBAT = new CreativeModeTab("minecraft:combat");
	public static final CreativeModeTab FOOD_AND_DRINKS = new CreativeModeTab("minecraft:food_and_drinks");

	private CreativeModeTabs() {
	}
}
