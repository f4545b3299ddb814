// Stand-in for Minecraft's map icon type: its name.
package net.minecraft.world.level.saveddata.maps;

public record MapDecorationType(String name) {
}
