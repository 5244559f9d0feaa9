/*
 * Abstract Item subtype with no members; its nested Helmet subclass adds none either.
 */
package basics.item;

import net.minecraft.world.item.Item;

public abstract class BoneHelmetItem extends Item {
	public static class Helmet extends BoneHelmetItem {
	}
}
