// Stand-in for the game and its loader (Minecraft and NeoForge), which no registry here serves.
package net.neoforged.fml;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import basics.BasicsMod;
import basics.init.BasicsModTabs;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The host's part only: creates the @Mod class with a mod event bus, runs registration, posts the
 * tab contents event for each tab to the subscriber's @SubscribeEvent methods and prints what each
 * tab received.
 */
public class StandInHost {
	public static void main(String[] args) throws Exception {
		List<Runnable> registration = new ArrayList<>();
		IEventBus modBus = registration::add;
		BasicsMod.class.getConstructor(IEventBus.class).newInstance(modBus);
		registration.forEach(Runnable::run);
		for (CreativeModeTab tab : List.of(CreativeModeTabs.COMBAT, CreativeModeTabs.FOOD_AND_DRINKS)) {
			System.out.println(tab.id + ":");
			BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab,
					item -> System.out.println("  " + DeferredRegister.idOf(item)));
			// NeoForge posts this event on a bus; here, static annotated methods are called
			// directly.
			for (Method m : BasicsModTabs.class.getMethods())
				if (m.isAnnotationPresent(SubscribeEvent.class))
					m.invoke(null, event);
		}
	}
}
