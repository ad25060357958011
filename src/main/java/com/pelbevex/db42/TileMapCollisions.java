package com.pelbevex.db42;

import com.badlogic.gdx.graphics.g2d.tiled.TiledMap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.pelbevex.db42.entity.Anchor;

import java.util.StringTokenizer;

public final class TileMapCollisions {

	/**
	 * Builds one static body of merged box fixtures for each tile layer index in layerIndex.
	 * objectInfo is set as the user data of every body built.
	 */
	public static Array<Anchor> buildBodies(World world, TiledMap map, IntArray layerIndex, Object objectInfo) {
		
		Array<Anchor> compositeLayer = new Array<Anchor>();

		// Each entry builds its own body, so a layer index listed twice gets two overlapping
		// bodies.
		for (int li = 0; li < layerIndex.size; li++) {

			final int nthLayer = layerIndex.get(li);

			final int width = map.width;
			final int height = map.height;
			// Cells hold 0 for empty, 1 for a filled tile with no run label yet, and 2 or more for
			// a run label.
			final int mapRef[][] = new int[map.height][map.width];

			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {

					// Mark all collidable tiles.
					if (map.layers.get(nthLayer).tiles[y][x] != 0) {
						mapRef[y][x] = 1;
					}
				}
			}

			// Unique lookup index, starts at 2 since 1 is considered uncompressed tile.
			int lookup = 2;

			// Label vertical runs of tiles in each column with a shared lookup index.
			for (int x = 0; x < map.width; x++) {
				// This stops one row short because it compares each row with the row below. The
				// last row is labelled only through its pair with the row above.
				for (int y = 0; y < map.height - 1; y++) {
					if (mapRef[y][x] > 0) {
						if (mapRef[y + 1][x] > 0) {
							mapRef[y][x] = lookup;
							mapRef[y + 1][x] = lookup;
						} else {
							// A run has ended, so the next run in this column gets a new label.
							lookup++;
						}
					}
				}
				// This keeps labels from being shared across columns when a run reaches the bottom
				// row.
				lookup++;
			}

			// Copy a run into the next column when both columns are filled over exactly the same rows.
			for (int x = 0; x < map.width - 1; x++) {
				// These hold the previous row's values in columns x and x + 1. A merge starts only
				// at the top of a run in both columns.
				int prevLeft = 0;
				int prevRight = 0;
				for (int y = 0; y < map.height; y++) {
					// Only start where the previous row was empty in both columns.
					if (mapRef[y][x] > 0 && mapRef[y][x + 1] > 0 && prevLeft == 0 && prevRight == 0) {
						boolean canBeMerged = true;
						int y2 = y;
						// The scan ends at the first row where column x is empty, or at the bottom
						// of the map.
						for (; y2 < map.height; y2++) {
							if (mapRef[y2][x] > 0) {
								if (mapRef[y2][x + 1] == 0) {
									canBeMerged = false; // The next column has a gap where this one is filled.
								}
							} else {
								if (mapRef[y2][x + 1] > 0) {
									canBeMerged = false; // The next column goes on where this one ends.
								}
								break;
							}
						}
						if (canBeMerged) {

							// If the current tile is uncompressed then assign a new lookup reference.
							if (mapRef[y][x] == 1) {
								mapRef[y][x] = lookup;
								lookup++;
							}

							// Insert the merged tiles into the next column.
							for (int y3 = y; y3 < y2; y3++) {
								mapRef[y3][x + 1] = mapRef[y3][x];
							}
						}
						// This resumes at row y2 after the loop increment.
						y = y2 - 1;
					}
					// Tile references of the row just handled.
					prevLeft = mapRef[y][x];
					prevRight = mapRef[y][x + 1];
				}
			}

			// Body the shapes of this layer are attached to.
			final Anchor layer = new Anchor(world);
			Vector2 coord = new Vector2();

			// Build one box for each rectangle of equally labelled tiles.
			for (int y = 0; y < map.height; y++) {
				for (int x = 0; x < map.width; x++) {
					if (mapRef[y][x] > 0) {
						final int fkey = mapRef[y][x];
						int width2 = 0;
						int height2 = 0;
						for (int x2 = x; x2 < map.width; x2++) {
							if (mapRef[y][x2] == fkey) {
								width2++;
							} else {
								break;
							}
						}
						for (int y2 = y; y2 < map.height; y2++) {
							if (mapRef[y2][x] == fkey) {
								height2++;
							} else {
								break;
							}
						}

						// Invalidate this max size so it can't be reused.
						for (int x2 = x; x2 < (x + width2); x2++) {
							for (int y2 = y; y2 < (y + height2); y2++) {
								mapRef[y2][x2] = 0;
							}
						}

						// Create polygon shape and connect to anchor body.
						coord.x = (map.tileWidth * x) / 32.f;
						// Map rows count down from the top, but world y counts up. With height 20,
						// y = 0 and height2 = 2, the box bottom is 18 tiles up.
						coord.y = ((map.height - (y + height2)) * map.tileHeight) / 32.f;
						final float polyWidth = (map.tileWidth * width2) / 32.f;
						final float polyHeight = (map.tileHeight * height2) / 32.f;
						// The anchor sits at the origin, so the box centre is given in world
						// coordinates.
						final Vector2 polyCenter = new Vector2(polyWidth / 2 + coord.x, polyHeight / 2 + coord.y);
						final PolygonShape polyShape = new PolygonShape();
						polyShape.setAsBox(polyWidth / 2, polyHeight / 2, polyCenter, 0.0f);
						final Fixture fixture = layer.body.createFixture(polyShape, 0);
						fixture.setFriction(1);
						Filter filter = fixture.getFilterData();
						filter.categoryBits = 0x04;
						// A mask of -11 sets every bit except 0x0002 and 0x0008.
						filter.maskBits = -11;
						fixture.setFilterData(filter);
						// The fixture keeps its own copy of the shape, so the native shape can be
						// freed here.
						polyShape.dispose();
					}
				}
			}
			compositeLayer.add(layer);

			// Place the given object reference in this body.
			layer.body.setUserData(objectInfo);
		}
		return compositeLayer;
	}

	/**
	 * This method can be used to load a list of values from a map property.
	 * For example, parseIntList("1,2,3,4,5") will return all 5 values in an array.
	 */
	public static IntArray parseIntList(String csv) {
		// n values need at least 2n - 1 characters, so this is an upper bound ("1,2,3" gives 3).
		// An empty string gives an empty array.
		IntArray ints = new IntArray(false, (csv.length() + 1) / 2);
		StringTokenizer st = new StringTokenizer(csv, ",");
		while (st.hasMoreTokens()) {
			// Empty tokens such as those in "1,,2" are skipped. Spaces are not trimmed, and a
			// non-number throws NumberFormatException.
			ints.add(Integer.parseInt(st.nextToken()));
		}
		ints.shrink();
		return ints;
	}
}
