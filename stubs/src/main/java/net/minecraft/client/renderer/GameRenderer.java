// Stand-in for Minecraft's game renderer: holds the camera.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public record GameRenderer(Camera mainCamera) {
}
