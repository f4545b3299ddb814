// Stand-in for Minecraft's camera: yaw and pitch in degrees, yaw 0 facing +Z.
package net.minecraft.client;

import org.joml.Vector3f;

public final class Camera {
    public float yaw;
    public float pitch;

    public Vector3f forwardVector() {
        double yawRadians = Math.toRadians(yaw);
        double pitchRadians = Math.toRadians(pitch);
        return new Vector3f((float) (-Math.sin(yawRadians) * Math.cos(pitchRadians)), (float) -Math.sin(pitchRadians),
                (float) (Math.cos(yawRadians) * Math.cos(pitchRadians)));
    }

    public float yRot() {
        return yaw;
    }
}
