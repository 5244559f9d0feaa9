/*
 * Checks that building the mod hands its registrations to a supplied sink, and that once they run,
 * the mod's items show up in the combat creative tab in a fixed order while the food tab stays
 * empty.
 */
package basics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import basics.init.BasicsModTabs;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

class BasicsModTest {
	/**
	 * Fires a tab-contents event whose output callback records each item's registry id, so the
	 * returned list keeps the order in which the mod offered the items.
	 */
	private static List<String> tab(CreativeModeTab tab) {
		List<String> ids = new ArrayList<>();
		BasicsModTabs.buildTabContentsVanilla(new BuildCreativeModeTabContentsEvent(tab, item -> ids.add(DeferredRegister.idOf(item))));
		return ids;
	}

	@Test
	void m1ModItemsInCombatTab() {
		List<Runnable> registration = new ArrayList<>();
		// The constructor gets registration::add, so the actions are captured rather than run and
		// can be counted first.
		new BasicsMod(registration::add);
		assertEquals(2, registration.size()); // both registers attached to the mod event bus
		// Runs the captured actions in the order they were received, before any tab is built.
		registration.forEach(Runnable::run);
		assertEquals(List.of("basics:sharpened_stick", "basics:crude_spear", "basics:sarashi_chestplate", "basics:sandals_boots",
				"basics:sarong_leggings", "basics:bone_helmet_helmet", "basics:leiomano", "basics:armored_sarong_leggings",
				"basics:woven_fiber_armor_chestplate", "basics:pufferfish_helmet_helmet", "basics:firehardened_sharpened_stick",
				"basics:fire_hardened_crude_spear", "basics:cropped_sarashi_chestplate"), tab(CreativeModeTabs.COMBAT));
		// An empty list shows that the mod adds nothing to a tab it does not handle.
		assertEquals(List.of(), tab(CreativeModeTabs.FOOD_AND_DRINKS));
	}
}
