/*
 * Abstract Item subtype with no members; its nested Chestplate subclass adds none either.
 */
package basics.item;

import net.minecraft.world.item.Item;

public abstract class SarashiItem extends Item {
	public static class Chestplate extends SarashiItem {
	}
}
