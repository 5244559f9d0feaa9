// Stand-in for the game and its loader (Minecraft and NeoForge), which no registry here serves.
package net.neoforged.neoforge.event;

import java.util.function.Consumer;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

/**
 * Posted once for each tab; what a subscriber accepts goes to the tab's output, in that order.
 */
public class BuildCreativeModeTabContentsEvent {
	private final CreativeModeTab tabKey;
	private final Consumer<Item> output;

	public BuildCreativeModeTabContentsEvent(CreativeModeTab tabKey, Consumer<Item> output) {
		this.tabKey = tabKey;
		this.output = output;
	}

	/**
	 * Gives the tab, where NeoForge gives its ResourceKey.
	 */
	public CreativeModeTab getTabKey() {
		return tabKey;
	}

	public void accept(Item item) {
		output.accept(item);
	}
}
