// Stand-in for Fabric's client entrypoint type: the game creates each one named in fabric.mod.json and starts it.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
