package com.pelbevex.db42.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.tiled.TileAtlas;
import com.badlogic.gdx.graphics.g2d.tiled.TiledLoader;
import com.badlogic.gdx.graphics.g2d.tiled.TiledMap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.pelbevex.db42.CollisionListener;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.ObjectInfo;
import com.pelbevex.db42.TileMapCollisions;
import com.pelbevex.db42.controls.TouchControls;
import com.pelbevex.db42.entity.Anchor;
import com.pelbevex.db42.entity.GameEntity;
import com.pelbevex.db42.menu.HelpPages;
import com.pelbevex.db42.menu.LevelMessage;

/**
 * The base level class for use with all levels of the game.
 */
public abstract class BaseLevel
{
  // Properties:
  // ---------------------------------------------------------------------------------------------
  private static BaseLevel current;         // The current level.

  /**
   * 0 when created. advanceState moves it to 1, subclasses use 2 and 3, and getDialogs chooses
   * messages from it.
   */
  protected int state;                      // The current state of the level.
  protected TouchControls controls;         // Reference to control buttons.
  protected CollisionListener arm;          // Reference to the arm.

  protected TiledMap map;                   // Reference to the tiled-map, used for collisions.
  /**
   * Both wall arrays stay null until createWalls finds the matching map property. Subclasses index
   * them directly.
   */
  protected Array<Anchor> physicsWalls = null;      // Bodies for physics collisions.
  protected Array<Anchor> noPortalWalls = null;     // Bodies that cannot receive a gun portal.

  protected Array<GameEntity> actors = new Array<GameEntity>(); // In-game actors.
  protected Vector2 size = new Vector2();   // Size of the map in tiles (rectangular).

  protected boolean complete = false;       // Whether or not the level is complete.
  protected Vector2 startPosition = new Vector2(); // Player start position.
  protected TileAtlas tileAtlas;            // Map tile atlas.


  // Constructors:
  // ---------------------------------------------------------------------------------------------

  /**
   * Constructor.
   */
  public BaseLevel()
  {
    // Set the default flags.
    GameSettings.redButtonEnabled = true;
    GameSettings.greenButtonEnabled = true;
    GameSettings.yellowButtonEnabled = true;
    GameSettings.orangeButtonEnabled = true;
    GameSettings.cyanButtonEnabled = false;
    GameSettings.aimLineEnabled = true;
  }


  /**
   * Constructor.
   */
  public BaseLevel(String levelName)
  {
    // Runs the no-argument constructor first, so the default flags are set before the map loads
    // and before a subclass constructor replaces them.
    this();
    map = TiledLoader.createMap(Gdx.files.internal(levelName));
    tileAtlas = new TileAtlas(map, Gdx.files.internal("data/"));

    // Get overall map size.
    if (map != null)
    {
      // When the map is null, size stays at zero on both axes.
      size.x = map.width;
      size.y = map.height;
    }
  }


  // General methods:
  // ---------------------------------------------------------------------------------------------


  /**
   * @param sizeVec
   *          - The size of the level.
   */
  public final void getSize(final Vector2 sizeVec)
  {
    // Copies into the caller's vector, so the level's own size cannot be changed through it.
    sizeVec.x = size.x;
    sizeVec.y = size.y;
  }


  /**
   * @return TRUE if the level is complete otherwise FALSE.
   */
  public final boolean isComplete()
  {
    return complete;
  }


  /**
   * @param startVec
   *          - The level start position.
   */
  public final void getStartPosition(final Vector2 startVec)
  {
    startVec.set(startPosition);
  }


  /**
   * Define and create the specified level.
   */
  public abstract void createLevel(final World world);


  /**
   * Initialize the level; does nothing by default.
   */
  public void init()
  {

  }


  /**
   * Sets the current level.
   * 
   * @param level
   *          - Reference to level to set as current.
   */
  public static void setCurrent(final BaseLevel level)
  {
    // One shared slot for all levels. null is stored as given and is then returned by getCurrent.
    current = level;
  }


  /**
   * @return The current level.
   */
  public static BaseLevel getCurrent()
  {
    return current;
  }


  /**
   * @return The level map.
   */
  public final TiledMap getMap()
  {
    return map;
  }


  /**
   * @return The level's tile atlas.
   */
  public final TileAtlas getTileAtlas()
  {
    return tileAtlas;
  }


  /**
   * Update the level state and take appropriate actions.
   */
  public void update(float deltaTime)
  {
    // size is re-read on every pass, so actors appended during an update are updated in the same
    // loop.
    for (int i = 0; i < actors.size; ++i)
    {
      final GameEntity entity = actors.get(i);
      entity.update(deltaTime);
      if (entity.getState() == 1)
      {
        // Actors that report state 1 after their update are dropped. Stepping i back keeps the
        // next actor, which shifts into this slot, from being skipped. For example, removing index
        // 2 of 5 moves the old index 3 to 2.
        actors.removeIndex(i);
        --i;
      }
    }
  }


  /**
   * Removes all actors from this level.
   */
  public final void clearActors()
  {
    actors = new Array<GameEntity>();
  }


  /**
   * Remove the tile atlas.
   */
  public final void disposeTileAtlas()
  {
    // The no-argument constructor leaves tileAtlas null.
    if (tileAtlas != null)
    {
      tileAtlas.dispose();
    }
  }


  /**
   * Allows adding physical actors from the level.
   * 
   * @param entity
   *          - Physical actor (any actor that has a physics body).
   */
  public final void addActor(final GameEntity entity)
  {
    actors.add(entity);
  }


  /**
   * @return An array of level-based dialog messages.
   */
  public Array<LevelMessage> getDialogs()
  {
    // The result is null in every state except 1.
    Array<LevelMessage> dialogs = null;

    // Allow default dialogs to be extended by the sub-class.
    switch (state)
    {
    case 1:
      dialogs = HelpPages.getDefaultDialogs();
      break;
    }

    return dialogs;
  }


  /**
   * Advances the current level state.
   */
  public final void advanceState()
  {
    // Only moves 0 to 1. States 2 and 3, set by subclasses, are left as they are.
    if (state == 0)
    {
      state = 1;
    }
  }


  /**
   * Reset the current level state.
   */
  public final void resetState()
  {
    state = 0;
  }


  /**
   * Add walls to the level.
   */
  public final void createWalls(final World world)
  {
    String property;

    // Platform collisions.
    property = map.properties.get("physicalgeo");
    if (property != null)
    {
      final IntArray collisionTiles = TileMapCollisions.parseIntList(property);
      // Differs from the no-portal set only in the first ObjectInfo argument. Both sets use typeId
      // 7 and the name "Platform".
      final ObjectInfo platform = new ObjectInfo(true, false, false, "Platform");
      platform.typeId = 7;
      physicsWalls = TileMapCollisions.buildBodies(world, map, collisionTiles, platform);
    }

    // Platform collisions without portals.
    property = map.properties.get("physicalgeo_noportals");
    if (property != null)
    {
      final IntArray collisionTiles = TileMapCollisions.parseIntList(property);
      final ObjectInfo platform = new ObjectInfo(false, false, false, "Platform");
      platform.typeId = 7;
      noPortalWalls = TileMapCollisions.buildBodies(world, map, collisionTiles, platform);
    }
  }


  /**
   * @return The level's player start position.
   */
  public abstract Vector2 getSpawnPoint();


  /**
   * @return The number of seconds needed to achieve a 'par' completion of this level.
   */
  public static int getParTime()
  {
    // Static, so subclasses hide rather than override it. Calling through BaseLevel always gives
    // 999; a level's own value needs the concrete class.
    return 999;
  }


  /**
   * Called when two bodies collide.
   * 
   * @param bodyA
   *          - First body.
   * @param bodyB
   *          - Second body.
   */
  public void onBodiesCollide(final Body bodyA, final Body bodyB)
  {

  }


  /**
   * Handle physics collisions.
   */
  public void onContactBegin(final Contact contact)
  {
  }


  /**
   * Handle contact ending.
   */
  public void onContactEnd(final Contact contact)
  {
  }


  /**
   * @param ctrls
   *          - Reference to the current screen's control pad.
   */
  public final void setController(final TouchControls ctrls)
  {
    // Levels read controls and arm inside createLevel, so both setters must run before it.
    controls = ctrls;
  }


  /**
   * @param armUnit
   *          - Reference to the current player's arm.
   */
  public final void setArm(final CollisionListener armUnit)
  {
    arm = armUnit;
  }
}
