/*
 * Plain Item subclass that declares no fields, constructors or overridden methods.
 */
package basics.item;

import net.minecraft.world.item.Item;

public class FireHardnedCrudeSpearItem extends Item {
}
