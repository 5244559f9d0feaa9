/*
 * Abstract Item subtype with no members; its nested Boots subclass adds none either.
 */
package basics.item;

import net.minecraft.world.item.Item;

public abstract class SandalsItem extends Item {
	public static class Boots extends SandalsItem {
	}
}
