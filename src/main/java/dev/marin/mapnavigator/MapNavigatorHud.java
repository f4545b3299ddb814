/*
 * Draws the navigation overlay from a NavigationState and the config: a rotating chevron compass
 * or arrival mark for the active map, up to three small chevrons for the nearest other maps,
 * distance and name labels, and an optional destination list. Everything except the list is drawn
 * in a pose moved to the configured anchor and scaled by hudScale. Every colour passes through
 * color so hudOpacity applies throughout, and each pushMatrix is paired with a popMatrix to leave
 * the pose as it was found.
 */
package dev.marin.mapnavigator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.saveddata.maps.MapId;

final class MapNavigatorHud {
    /**
     * Indexed by map id through mapColor, so each map keeps the same colour from frame to frame.
     */
    private static final int[] MAP_COLORS = {
            0x2B8CFF, 0xFF8A4C, 0xC970FF, 0x42D99B, 0xFF5E9C, 0xFFD54F
    };

    private MapNavigatorHud() {
    }

    static void render(GuiGraphicsExtractor graphics, Minecraft minecraft, NavigationState state,
                       MapNavigatorConfig config) {
        if (!config.navigationVisible || minecraft.player == null || state.active() == null) return;

        NavigationTarget active = state.active();
        double distance = active.distance(minecraft);
        double dx = active.x() - minecraft.player.getX();
        double dz = active.z() - minecraft.player.getZ();
        float angle = directionAngle(minecraft, dx, dz, distance);
        boolean arrived = distance <= config.arrivalDistance;
        // Target is more than 135 degrees away from the view direction
        boolean behind = Math.abs(angle) >= 2.356194490192345;

        // TOP_LEFT and TOP_RIGHT place the compass 80 units in from that edge; anything else,
        // which normalize limits to TOP_CENTER, centres it.
        int anchorX = switch (config.hudAnchor) {
            case "TOP_LEFT" -> 80;
            case "TOP_RIGHT" -> graphics.guiWidth() - 80;
            default -> graphics.guiWidth() / 2;
        };
        int anchorY = 27;

        // Translated first, then scaled, so the whole block grows by hudScale around the anchor
        // without shifting it.
        graphics.pose().pushMatrix();
        graphics.pose().translate(anchorX, anchorY);
        graphics.pose().scale(config.hudScale, config.hudScale);

        drawSecondaryDirections(graphics, minecraft, state, active, config);

        int mainRgb = distanceColor(distance, config);
        int borderColor = color(mainRgb, 0.82F, config);
        int fillColor = color(0xFFFFFF, 0.72F, config);
        if (arrived) {
            drawArrivalSymbol(graphics, 0, 0, borderColor, fillColor);
        } else {
            drawChevronCompass(graphics, 0, 0, angle, borderColor, fillColor);
        }

        Component distanceText = arrived
                ? Component.translatable("hud.mapnavigator.arrived")
                : Component.translatable("hud.mapnavigator.distance", String.format(Locale.ROOT, "%,d", Math.round(distance)));
        // Only while travelling, since the arrival mark shows no direction.
        if (behind && !arrived) {
            distanceText = distanceText.copy()
                    .append(Component.literal(" • "))
                    .append(Component.translatable("hud.mapnavigator.behind"));
        }
        drawScaledCenteredText(graphics, minecraft, distanceText, 0, 20, 0.85F,
                color(distance <= config.nearDistance ? 0x72FF9D : 0xEAFBFF, 1.0F, config), config);

        if (config.mapNameVisible) {
            // Shows the 1-based position among carried maps: activeIndex 1 of 5 targets prints
            // 2/5.
            Component mapName = active.mapName().copy()
                    .append(Component.literal(String.format(Locale.ROOT, "  %d/%d",
                            state.activeIndex() + 1, state.targets().size())));
            drawScaledCenteredText(graphics, minecraft, mapName, 0, 32, 0.70F, color(0xBDEBFF, 1.0F, config), config);
        }
        // Popped before the list, which is therefore placed from the screen's top-left and ignores
        // the anchor and hudScale.
        graphics.pose().popMatrix();

        if (config.destinationListVisible) drawDestinationList(graphics, minecraft, state, config);
    }

    private static void drawSecondaryDirections(GuiGraphicsExtractor graphics, Minecraft minecraft,
                                                NavigationState state, NavigationTarget active,
                                                MapNavigatorConfig config) {
        // Up to three nearest maps other than the active one, compared by id.
        List<NavigationTarget> secondary = state.targets().stream()
                .filter(candidate -> !candidate.mapId().equals(active.mapId()))
                .sorted(Comparator.comparingDouble(candidate -> candidate.distanceSquared(minecraft)))
                .limit(3)
                .toList();

        // One slot per secondary chevron, stacked to the right of the compass; the three slots
        // match limit(3).
        int[] offsetsX = {48, 48, 48};
        int[] offsetsY = {-13, 0, 13};
        for (int index = 0; index < secondary.size(); index++) {
            NavigationTarget target = secondary.get(index);
            double dx = target.x() - minecraft.player.getX();
            double dz = target.z() - minecraft.player.getZ();
            float angle = directionAngle(minecraft, dx, dz, Math.sqrt(dx * dx + dz * dz));
            int rgb = mapColor(target.mapId());
            drawSmallChevron(graphics, offsetsX[index], offsetsY[index], angle,
                    color(rgb, 0.85F, config), color(0xFFFFFF, 0.62F, config));
        }
    }

    private static void drawDestinationList(GuiGraphicsExtractor graphics, Minecraft minecraft, NavigationState state,
                                            MapNavigatorConfig config) {
        List<NavigationTarget> sorted = state.targets().stream()
                .sorted(Comparator.comparingDouble(candidate -> candidate.distanceSquared(minecraft)))
                .toList();
        // At most eight rows: with 11 targets the header counts 11, eight rows follow, and a final
        // line reports the remaining 3.
        int displayed = Math.min(8, sorted.size());
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("hud.mapnavigator.destinations", sorted.size()));
        for (int index = 0; index < displayed; index++) {
            NavigationTarget target = sorted.get(index);
            String marker = target.mapId().equals(state.active().mapId()) ? "▶ " : "• ";
            lines.add(Component.literal(marker)
                    .append(target.mapName())
                    .append(Component.literal(String.format(Locale.ROOT, " — %,d m", Math.round(target.distance(minecraft))))));
        }
        if (sorted.size() > displayed) {
            lines.add(Component.translatable("hud.mapnavigator.more_destinations", sorted.size() - displayed));
        }

        float scale = 0.72F;
        int logicalWidth = lines.stream().mapToInt(minecraft.font::width).max().orElse(80);
        // Panel size scales font-unit measurements by 0.72 and adds padding; 10 lines give a
        // height of round(86.4) + 8 = 94.
        int panelWidth = Math.round(logicalWidth * scale) + 12;
        int panelHeight = Math.round(lines.size() * 12 * scale) + 8;
        graphics.fill(7, 8, 7 + panelWidth, 8 + panelHeight, color(0x101016, 0.70F, config));
        for (int index = 0; index < lines.size(); index++) {
            // Index 0 is the header and row i shows sorted entry i - 1; the overflow line has no
            // entry of its own, so the clamp gives it the last shown entry's colour.
            int rgb = index == 0 ? 0xFFFFFF : mapColor(sorted.get(Math.min(index - 1, displayed - 1)).mapId());
            drawScaledText(graphics, minecraft, lines.get(index), 12, 13 + index * 9, scale, color(rgb, 1.0F, config));
        }
    }

    private static void drawScaledCenteredText(GuiGraphicsExtractor graphics, Minecraft minecraft, Component text,
                                               int x, int y, float scale, int textColor, MapNavigatorConfig config) {
        // Width is measured unscaled but the box is drawn inside the scaled pose, so the backdrop
        // shrinks with the text, padded 5 units on each side.
        int width = minecraft.font.width(text);
        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        graphics.pose().scale(scale, scale);
        graphics.fill(-width / 2 - 5, -3, width / 2 + 5, 11, color(0x041016, 0.58F, config));
        graphics.centeredText(minecraft.font, text, 0, 0, textColor);
        graphics.pose().popMatrix();
    }

    private static void drawScaledText(GuiGraphicsExtractor graphics, Minecraft minecraft, Component text, int x, int y,
                                       float scale, int textColor) {
        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        graphics.pose().scale(scale, scale);
        graphics.text(minecraft.font, text, 0, 0, textColor);
        graphics.pose().popMatrix();
    }

    private static int color(int rgb, float baseAlpha, MapNavigatorConfig config) {
        // Opacity multiplies the base alpha; 0.82 at opacity 0.8 gives round(167.28) = 167.
        // normalize keeps opacity at most 1, so alpha stays within 0–255.
        int alpha = Math.round(255.0F * baseAlpha * config.hudOpacity);
        // Masking the RGB argument to 24 bits keeps any high bits it carries from disturbing the
        // alpha.
        return (alpha << 24) | (rgb & 0xFFFFFF);
    }

    private static int distanceColor(double distance, MapNavigatorConfig config) {
        // Checked nearest first; normalize caps nearDistance at 32, below the 64 and 256 bands, so
        // each band can be reached.
        if (distance <= config.nearDistance) return 0x55FF88;
        if (distance <= 64.0D) return 0xFFD54F;
        if (distance <= 256.0D) return 0x54D9FF;
        return 0x2B8CFF;
    }

    private static int mapColor(MapId mapId) {
        // floorMod keeps the index inside the palette for negative ids too: id 7 gives index 1 and
        // id -1 gives index 5.
        return MAP_COLORS[Math.floorMod(mapId.id(), MAP_COLORS.length)];
    }

    // Signed horizontal angle between the camera's view direction and the target, in radians
    private static float directionAngle(Minecraft minecraft, double dx, double dz, double distance) {
        // A target at the player's position has no direction, and returning 0 avoids dividing by a
        // near-zero distance.
        if (distance < 0.0001D) return 0.0F;
        Camera camera = minecraft.gameRenderer.mainCamera();
        double forwardX = camera.forwardVector().x();
        double forwardZ = camera.forwardVector().z();
        double forwardLength = Math.sqrt(forwardX * forwardX + forwardZ * forwardZ);
        // Looking straight up or down leaves almost no horizontal forward component, so the
        // heading comes from the camera yaw instead.
        if (forwardLength < 0.0001D) {
            double yaw = Math.toRadians(camera.yRot());
            forwardX = -Math.sin(yaw);
            forwardZ = Math.cos(yaw);
        } else {
            forwardX /= forwardLength;
            forwardZ /= forwardLength;
        }

        double targetX = dx / distance;
        double targetZ = dz / distance;
        double forwardAmount = targetX * forwardX + targetZ * forwardZ;
        // Projects the unit target vector onto forward and onto the perpendicular (-forwardZ,
        // forwardX); atan2 then gives -π..π, with 0 straight ahead and π for a target directly
        // behind (atan2(0, -1)).
        double rightAmount = targetX * -forwardZ + targetZ * forwardX;
        return (float) Math.atan2(rightAmount, forwardAmount);
    }

    private static void drawChevronCompass(GuiGraphicsExtractor graphics, int centerX, int centerY, float angle,
                                           int borderColor, int fillColor) {
        graphics.pose().pushMatrix();
        graphics.pose().translate(centerX, centerY);
        // One rotation turns all three chevrons together about the compass centre.
        graphics.pose().rotate(angle);

        for (int index = -1; index <= 1; index++) {
            // index -1, 0 and 1 give y = 10, 0 and -10.
            int y = -index * 10;
            drawChevron(graphics, y, borderColor, fillColor);
        }
        graphics.pose().popMatrix();
    }

    private static void drawSmallChevron(GuiGraphicsExtractor graphics, int centerX, int centerY, float angle,
                                         int borderColor, int fillColor) {
        graphics.pose().pushMatrix();
        graphics.pose().translate(centerX, centerY);
        graphics.pose().scale(0.58F, 0.58F);
        graphics.pose().rotate(angle);
        drawChevron(graphics, 0, borderColor, fillColor);
        graphics.pose().popMatrix();
    }

    private static void drawArrivalSymbol(GuiGraphicsExtractor graphics, int centerX, int centerY, int borderColor,
                                          int fillColor) {
        graphics.pose().pushMatrix();
        graphics.pose().translate(centerX, centerY);
        // A short stroke and a longer one, tilted opposite ways, replace the compass once arrived.
        drawStroke(graphics, -5, 2, 0.7853982F, 7, borderColor, fillColor);
        drawStroke(graphics, 5, -3, -0.7853982F, 11, borderColor, fillColor);
        graphics.pose().popMatrix();
    }

    private static void drawChevron(GuiGraphicsExtractor graphics, int centerY, int borderColor, int fillColor) {
        // Two strokes 8 units apart, tilted by equal and opposite angles, mirror each other about
        // the centre line.
        drawStroke(graphics, -4, centerY, -0.7853982F, 7, borderColor, fillColor);
        drawStroke(graphics, 4, centerY, 0.7853982F, 7, borderColor, fillColor);
    }

    private static void drawStroke(GuiGraphicsExtractor graphics, int centerX, int centerY, float angle, int halfLength,
                                   int borderColor, int fillColor) {
        graphics.pose().pushMatrix();
        graphics.pose().translate(centerX, centerY);
        graphics.pose().rotate(angle);
        // A 2·halfLength by 6 bar in the rotated frame, overdrawn by an inset fill, so the border
        // colour shows as an outline.
        graphics.fill(-halfLength, -3, halfLength, 3, borderColor);
        graphics.fill(-halfLength + 1, -1, halfLength - 1, 2, fillColor);
        graphics.pose().popMatrix();
    }
}
