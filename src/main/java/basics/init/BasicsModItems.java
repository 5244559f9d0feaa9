/*
 * Declares the mod's items in a deferred register for the "basics" namespace and keeps a holder
 * for each, so other code, such as the creative-tab listener, can reach the registered instances
 * through get(). Each entry pairs a registry path with a constructor reference. The item object is
 * built from that reference only when the register is fired during game registration, not when
 * this class loads.
 */
package basics.init;

import basics.item.ArmoredSarongItem;
import basics.item.BoneHelmetItem;
import basics.item.CroppedSarashiItem;
import basics.item.CrudeSpearItem;
import basics.item.FireHardnedCrudeSpearItem;
import basics.item.FirehardenedSharpenedStickItem;
import basics.item.LeiomanoItem;
import basics.item.PufferfishHelmetItem;
import basics.item.SandalsItem;
import basics.item.SarashiItem;
import basics.item.SarongItem;
import basics.item.SharpenedStickItem;
import basics.item.WovenFiberArmorItem;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class BasicsModItems {
	/**
	 * The namespace joins each path below into a full ID, for example "basics:crude_spear", which
	 * is what saved data, recipes and models refer to.
	 */
	public static final DeferredRegister.Items REGISTRY = DeferredRegister.createItems("basics");
	/**
	 * Paths must be unique within the register, and renaming one changes the item's ID, so
	 * existing references to the old ID stop resolving.
	 */
	public static final DeferredItem<Item> SHARPENED_STICK = REGISTRY.register("sharpened_stick", SharpenedStickItem::new);
	public static final DeferredItem<Item> CRUDE_SPEAR = REGISTRY.register("crude_spear", CrudeSpearItem::new);
	/**
	 * Armor pieces register a nested class per slot, and each path carries the slot as a suffix,
	 * such as _chestplate.
	 */
	public static final DeferredItem<Item> SARASHI_CHESTPLATE = REGISTRY.register("sarashi_chestplate", SarashiItem.Chestplate::new);
	public static final DeferredItem<Item> SANDALS_BOOTS = REGISTRY.register("sandals_boots", SandalsItem.Boots::new);
	public static final DeferredItem<Item> SARONG_LEGGINGS = REGISTRY.register("sarong_leggings", SarongItem.Leggings::new);
	public static final DeferredItem<Item> BONE_HELMET_HELMET = REGISTRY.register("bone_helmet_helmet", BoneHelmetItem.Helmet::new);
	public static final DeferredItem<Item> LEIOMANO = REGISTRY.register("leiomano", LeiomanoItem::new);
	public static final DeferredItem<Item> ARMORED_SARONG_LEGGINGS = REGISTRY.register("armored_sarong_leggings", ArmoredSarongItem.Leggings::new);
	public static final DeferredItem<Item> WOVEN_FIBER_ARMOR_CHESTPLATE = REGISTRY.register("woven_fiber_armor_chestplate", WovenFiberArmorItem.Chestplate::new);
	public static final DeferredItem<Item> PUFFERFISH_HELMET_HELMET = REGISTRY.register("pufferfish_helmet_helmet", PufferfishHelmetItem.Helmet::new);
	public static final DeferredItem<Item> FIREHARDENED_SHARPENED_STICK = REGISTRY.register("firehardened_sharpened_stick", FirehardenedSharpenedStickItem::new);
	public static final DeferredItem<Item> FIRE_HARDENED_CRUDE_SPEAR = REGISTRY.register("fire_hardened_crude_spear", FireHardnedCrudeSpearItem::new);
	public static final DeferredItem<Item> CROPPED_SARASHI_CHESTPLATE = REGISTRY.register("cropped_sarashi_chestplate", CroppedSarashiItem.Chestplate::new);
}
