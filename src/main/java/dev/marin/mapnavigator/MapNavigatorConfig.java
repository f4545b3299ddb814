/*
 * Holds the persisted settings, serialized with Gson to a JSON file in the Fabric config
 * directory. load reads mapnavigator.json only while trailseeker.json is absent, while save always
 * writes trailseeker.json; both normalize, so values edited by hand or set at runtime return to
 * the allowed ranges.
 */
package dev.marin.mapnavigator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class MapNavigatorConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("TrailSeeker");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("trailseeker.json");
    private static final Path LEGACY_PATH = FabricLoader.getInstance().getConfigDir().resolve("mapnavigator.json");

    boolean navigationVisible = true;
    boolean mapNameVisible = true;
    boolean destinationListVisible;
    boolean autoNearest;
    /**
     * Null when no map has been remembered.
     */
    Integer activeMapId;
    String hudAnchor = "TOP_CENTER";
    float hudScale = 1.0F;
    float hudOpacity = 0.8F;
    double arrivalDistance = 1.0D;
    double nearDistance = 8.0D;

    static MapNavigatorConfig load() {
        Path source = Files.isRegularFile(PATH) ? PATH : LEGACY_PATH;
        // A missing file yields defaults silently; read or parse failures are logged and also
        // yield defaults.
        if (!Files.isRegularFile(source)) return new MapNavigatorConfig();
        try {
            MapNavigatorConfig config = GSON.fromJson(Files.readString(source), MapNavigatorConfig.class);
            // Empty input makes Gson return null.
            if (config == null) config = new MapNavigatorConfig();
            config.normalize();
            return config;
        } catch (Exception exception) {
            LOGGER.warn("Impossible de lire la configuration de TrailSeeker", exception);
            return new MapNavigatorConfig();
        }
    }

    void save() {
        normalize();
        try {
            Files.createDirectories(PATH.getParent());
            Files.writeString(PATH, GSON.toJson(this));
        } catch (IOException exception) {
            LOGGER.warn("Impossible d'enregistrer la configuration de TrailSeeker", exception);
        }
    }

    void normalize() {
        if (!"TOP_LEFT".equals(hudAnchor) && !"TOP_CENTER".equals(hudAnchor) && !"TOP_RIGHT".equals(hudAnchor)) {
            hudAnchor = "TOP_CENTER";
        }
        hudScale = clamp(hudScale, 0.75F, 1.50F);
        hudOpacity = clamp(hudOpacity, 0.40F, 1.00F);
        // Only the four preset radii are kept; any other value, such as 2, resets to 1.
        if (arrivalDistance != 1.0D && arrivalDistance != 3.0D && arrivalDistance != 5.0D && arrivalDistance != 10.0D) {
            arrivalDistance = 1.0D;
        }
        // Runs after the arrival check and clamps near into [arrivalDistance, 32]: near 50 becomes
        // 32, and near 2 with arrival 5 becomes 5.
        nearDistance = Math.max(arrivalDistance, Math.min(32.0D, nearDistance));
    }

    private static float clamp(float value, float minimum, float maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }
}
