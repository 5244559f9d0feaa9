package basics;

import basics.init.BasicsModItems;
import basics.init.BasicsModTabs;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/**
 * The mod's start class, created by the loader with the mod event bus.
 */
@Mod("basics")
public class BasicsMod {
	public BasicsMod(IEventBus modEventBus) {
		// Hooks the item registry, then the tab registry, to the mod event bus the loader passes
		// in.
		BasicsModItems.REGISTRY.register(modEventBus);
		BasicsModTabs.REGISTRY.register(modEventBus);
	}
}
