// Stand-in for the game and its loader (Minecraft and NeoForge), which no registry here serves.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

/**
 * Collects entries of one namespace and creates them when the host runs registration on the mod
 * event bus the register is attached to.
 */
public class DeferredRegister<T> {
	private static final Map<Object, String> IDS = new IdentityHashMap<>();
	final String namespace;
	final List<Runnable> entries = new ArrayList<>();

	DeferredRegister(String namespace) {
		this.namespace = namespace;
	}

	public static <T> DeferredRegister<T> create(Class<T> registry, String namespace) {
		return new DeferredRegister<>(namespace);
	}

	public static Items createItems(String namespace) {
		return new Items(namespace);
	}

	public void register(IEventBus bus) {
		// A second call adds another listener, where NeoForge throws.
		bus.addListener(() -> entries.forEach(Runnable::run));
	}

	/** The id namespace:path an object got at registration, or null. */
	public static String idOf(Object registered) {
		return IDS.get(registered);
	}

	public static class Items extends DeferredRegister<Item> {
		Items(String namespace) {
			super(namespace);
		}

		public DeferredItem<Item> register(String name, Supplier<Item> supplier) {
			// Duplicate names pass here; NeoForge throws.
			DeferredItem<Item> holder = new DeferredItem<>(namespace + ":" + name);
			entries.add(() -> {
				holder.value = supplier.get();
				IDS.put(holder.value, holder.id);
			});
			return holder;
		}
	}
}
