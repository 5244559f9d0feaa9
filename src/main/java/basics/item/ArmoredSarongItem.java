/*
 * Abstract Item subtype with no members; its nested Leggings subclass adds none either.
 */
package basics.item;

import net.minecraft.world.item.Item;

public abstract class ArmoredSarongItem extends Item {
	public static class Leggings extends ArmoredSarongItem {
	}
}
