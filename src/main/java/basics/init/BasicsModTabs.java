/*
 * Adds the mod's thirteen items to the vanilla combat creative tab by listening for the event
 * NeoForge fires while each tab's contents are built. The class annotation lets the bus find the
 * static listener, which checks which tab is being filled and leaves every other tab untouched.
 */
package basics.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber
public class BasicsModTabs {
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "basics");

	@SubscribeEvent
	public static void buildTabContentsVanilla(BuildCreativeModeTabContentsEvent tabData) {
		// ResourceKey instances are interned, so comparing keys with == is enough to pick out the
		// combat tab.
		if (tabData.getTabKey() == CreativeModeTabs.COMBAT) {
			// Items appear in the tab in the order they are accepted, and get() is called only
			// here, after registration has bound each holder.
			tabData.accept(BasicsModItems.SHARPENED_STICK.get());
			tabData.accept(BasicsModItems.CRUDE_SPEAR.get());
			tabData.accept(BasicsModItems.SARASHI_CHESTPLATE.get());
			tabData.accept(BasicsModItems.SANDALS_BOOTS.get());
			tabData.accept(BasicsModItems.SARONG_LEGGINGS.get());
			tabData.accept(BasicsModItems.BONE_HELMET_HELMET.get());
			tabData.accept(BasicsModItems.LEIOMANO.get());
			tabData.accept(BasicsModItems.ARMORED_SARONG_LEGGINGS.get());
			tabData.accept(BasicsModItems.WOVEN_FIBER_ARMOR_CHESTPLATE.get());
			tabData.accept(BasicsModItems.PUFFERFISH_HELMET_HELMET.get());
			tabData.accept(BasicsModItems.FIREHARDENED_SHARPENED_STICK.get());
			tabData.accept(BasicsModItems.FIRE_HARDENED_CRUDE_SPEAR.get());
			tabData.accept(BasicsModItems.CROPPED_SARASHI_CHESTPLATE.get());
		}
	}
}
