// Stand-in for the game and its loader (Minecraft and NeoForge), which no registry here serves.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

/**
 * A registered item that exists only once registration has run.
 */
public class DeferredItem<T extends Item> implements Supplier<T> {
	final String id;
	T value;

	DeferredItem(String id) {
		this.id = id;
	}

	@Override
	public T get() {
		if (value == null)
			throw new IllegalStateException("Registry entry not present: " + id);
		return value;
	}
}
