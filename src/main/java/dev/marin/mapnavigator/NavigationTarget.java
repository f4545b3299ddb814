/*
 * Resolves the nearest destination marker on a held map into world X/Z coordinates for the player
 * to navigate to. findInStack first tries the stack's own decorations component, whose entries
 * already carry world coordinates. If no destination is found there, it falls back to the map's
 * saved data, whose decorations are converted from map-relative units. Every result records the
 * map id and the stack's hover name so callers can label it.
 */
package dev.marin.mapnavigator;

import java.util.Comparator;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.component.MapDecorations;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * Immutable target; x and z are world block coordinates, and the distance methods read the client
 * player's current position.
 */
record NavigationTarget(MapId mapId, double x, double z, Component mapName) {
	double distanceSquared(Minecraft minecraft) {
		double dx = this.x - minecraft.player.getX();
		double dz = this.z - minecraft.player.getZ();
		return dx * dx + dz * dz;
	}

	/**
	 * Straight-line horizontal distance in blocks, ignoring Y; it needs minecraft.player to be
	 * non-null.
	 */
	double distance(Minecraft minecraft) {
		return Math.sqrt(this.distanceSquared(minecraft));
	}

	static Optional<NavigationTarget> findInStack(ItemStack stack, Minecraft minecraft) {
		MapId mapId = stack.get(DataComponents.MAP_ID);
		// An empty stack or a stack without a map id yields no target.
		if (stack.isEmpty() || mapId == null) return Optional.empty();

		MapItemSavedData mapData = MapItem.getSavedData(stack, minecraft.level);
		// Missing saved data does not reject the stack, because the component path below can still
		// succeed; only a known dimension mismatch does.
		if (mapData != null && !mapData.dimension.equals(minecraft.level.dimension())) return Optional.empty();

		double playerX = minecraft.player.getX();
		double playerZ = minecraft.player.getZ();

		MapDecorations decorations = stack.get(DataComponents.MAP_DECORATIONS);
		if (decorations != null && !decorations.decorations().isEmpty()) {
			Optional<NavigationTarget> componentTarget = decorations.decorations().values().stream()
				.filter(decoration -> isDestination(decoration.type()))
				.min(Comparator.comparingDouble(decoration -> distanceSquared(decoration, playerX, playerZ)))
				.map(decoration -> new NavigationTarget(mapId, decoration.x(), decoration.z(), stack.getHoverName()));
			if (componentTarget.isPresent()) return componentTarget;
		}

		// The fallback path needs the map's centre and scale, so it can only run when saved data
		// exists.
		if (mapData == null) return Optional.empty();
		NavigationTarget nearest = null;
		double nearestDistanceSquared = Double.MAX_VALUE;
		// Each scale step doubles the blocks per map pixel: scale 0 gives 1 and scale 3 gives 8.
		double blocksPerMapPixel = 1 << mapData.scale;

		for (MapDecoration decoration : mapData.getDecorations()) {
			if (!isDestination(decoration.type())) continue;
			// Decoration coordinates are treated as half-pixel offsets from the centre; for
			// example, scale 2 (4 blocks per pixel) with x() = 10 gives centerX + 20.
			double targetX = mapData.centerX + decoration.x() * 0.5 * blocksPerMapPixel;
			double targetZ = mapData.centerZ + decoration.y() * 0.5 * blocksPerMapPixel;
			double dx = targetX - playerX;
			double dz = targetZ - playerZ;
			double distanceSquared = dx * dx + dz * dz;
			// The strict comparison keeps the first decoration when two are equally near.
			if (distanceSquared < nearestDistanceSquared) {
				nearestDistanceSquared = distanceSquared;
				nearest = new NavigationTarget(mapId, targetX, targetZ, stack.getHoverName());
			}
		}

		return Optional.ofNullable(nearest);
	}

	/**
	 * Only these structure and target marker types count as destinations; player markers and any
	 * other types are ignored by both lookup paths.
	 */
	private static boolean isDestination(Holder<MapDecorationType> type) {
		return type.is(MapDecorationTypes.TARGET_X)
			|| type.is(MapDecorationTypes.TARGET_POINT)
			|| type.is(MapDecorationTypes.RED_X)
			|| type.is(MapDecorationTypes.WOODLAND_MANSION)
			|| type.is(MapDecorationTypes.OCEAN_MONUMENT)
			|| type.is(MapDecorationTypes.DESERT_VILLAGE)
			|| type.is(MapDecorationTypes.PLAINS_VILLAGE)
			|| type.is(MapDecorationTypes.SAVANNA_VILLAGE)
			|| type.is(MapDecorationTypes.SNOWY_VILLAGE)
			|| type.is(MapDecorationTypes.TAIGA_VILLAGE)
			|| type.is(MapDecorationTypes.JUNGLE_TEMPLE)
			|| type.is(MapDecorationTypes.SWAMP_HUT)
			|| type.is(MapDecorationTypes.TRIAL_CHAMBERS)
			|| type.is(MapDecorationTypes.ABANDONED_CAMP)
			|| type.is(MapDecorationTypes.ANCIENT_CITY)
			|| type.is(MapDecorationTypes.DESERT_PYRAMID)
			|| type.is(MapDecorationTypes.MINESHAFT)
			|| type.is(MapDecorationTypes.OCEAN_RUIN_WARM);
	}

	private static double distanceSquared(MapDecorations.Entry decoration, double x, double z) {
		double dx = decoration.x() - x;
		double dz = decoration.z() - z;
		return dx * dx + dz * dz;
	}
}
