// Stand-in for the game and its loader (Minecraft and NeoForge), which no registry here serves.
package net.minecraft.world.item;

public class Item {
}
