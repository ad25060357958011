package com.pelbevex.db42;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.graphics.g2d.tiled.TiledLayer;
import com.badlogic.gdx.graphics.g2d.tiled.TiledMap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.pelbevex.db42.entity.Anchor;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Map properties read as number lists, and map tiles merged into as few boxes as the rules allow. */
class TileMapCollisionsTest {
	@Test
	void numberListsSkipEmptyEntries() {
		IntArray ints = TileMapCollisions.parseIntList("3,,12,0");
		assertEquals(List.of(3, 12, 0), List.of(ints.get(0), ints.get(1), ints.get(2)));
		assertEquals(3, ints.size);
		assertEquals(0, TileMapCollisions.parseIntList("").size);
	}

	@Test
	void tilesMergeIntoRectanglesOnlyWhereNeighbourColumnsCoverTheSameRows() {
		// A 2x2 block, columns of two beside a single tile (right of it and left of it), and a lone
		// tile at the bottom. Rows count from the top; boxes are in world units (32 pixels a unit), y up.
		TiledMap map = new TiledMap();
		map.width = 8;
		map.height = 3;
		map.tileWidth = map.tileHeight = 32;
		TiledLayer walls = new TiledLayer();
		walls.tiles = new int[][] {{1, 1, 0, 1, 1, 0, 1, 1}, {1, 1, 0, 1, 0, 0, 0, 1}, {0, 0, 7, 0, 0, 0, 0, 0}};
		map.layers.add(new TiledLayer());
		map.layers.add(walls);
		IntArray layers = new IntArray(false, 1);
		layers.add(1);
		Object info = new ObjectInfo();
		Array<Anchor> built = TileMapCollisions.buildBodies(new World(new Vector2(0, -10), true), map, layers, info);
		assertEquals(1, built.size);
		assertEquals(info, built.get(0).body.getUserData());
		List<String> boxes = new ArrayList<>();
		for (Fixture fixture : built.get(0).body.getFixtureList()) {
			PolygonShape box = (PolygonShape) fixture.getShape();
			Vector2 corner = new Vector2(), low = new Vector2(99, 99), high = new Vector2(-99, -99);
			for (int i = 0; i < box.getVertexCount(); i++) {
				box.getVertex(i, corner);
				low.set(Math.min(low.x, corner.x), Math.min(low.y, corner.y));
				high.set(Math.max(high.x, corner.x), Math.max(high.y, corner.y));
			}
			boxes.add(Math.round(low.x) + "," + Math.round(low.y) + " to " + Math.round(high.x) + "," + Math.round(high.y));
		}
		boxes.sort(null);
		assertEquals(List.of("0,1 to 2,3", "2,0 to 3,1", "3,1 to 4,3", "4,2 to 5,3", "6,2 to 7,3", "7,1 to 8,3"),
				boxes);
	}
}
