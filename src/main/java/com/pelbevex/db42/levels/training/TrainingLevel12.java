/*
 * Builds a water training map: a BuoyancyController with its water level at 4.75, a LiquidPool
 * body and a DeathBox over the same spot, plus two switch-driven doors, a ball, a box and an exit.
 * onContactBegin and onContactEnd add and remove whichever body touches the pool, so the
 * controller's body set follows contact with the pool. init calls the controller's update. The
 * left door latches once its switch is pressed, while the right door follows its switch and stays
 * extended only while it is held.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.BuoyancyController;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.entity.BallEntity;
import com.pelbevex.db42.entity.BoxEntity;
import com.pelbevex.db42.entity.DeathBox;
import com.pelbevex.db42.entity.ExitDoor;
import com.pelbevex.db42.entity.LiquidPool;
import com.pelbevex.db42.entity.PistonSlider;
import com.pelbevex.db42.entity.PushButton;
import com.pelbevex.db42.levels.BaseLevel;
import com.pelbevex.db42.menu.HelpPages;
import com.pelbevex.db42.menu.LevelMessage;

public class TrainingLevel12 extends BaseLevel
{
    
    /**
     * Public and static, passed to the superclass constructor as the map to load.
     */
    public static String mapPath = "data/TrainingLevel12.tmx";
    
    //level modules
    private PushButton leftSwitch;
    private PistonSlider leftDoor;
    private PushButton rightSwitch;
    private PistonSlider rightDoor;
    private BuoyancyController water;
    private LiquidPool pool;
    public TrainingLevel12()
    {
        super(mapPath);
        
        GameSettings.redButtonEnabled = false;
        GameSettings.greenButtonEnabled = false;
        GameSettings.cyanButtonEnabled = false;
    }

    public static int getParTime()
    {
        return 30;
    }
    
    @Override
    public final void createLevel(World world)
    {
        createWalls(world);
        Body staticBody = physicsWalls.get(0).body;
        
        complete = true;

        startPosition.set(12,8);

        // water must be created here before init runs, since init dereferences it.
        water = new BuoyancyController();
        water.setWorld(world);
        water.waterLevel = 4.75f;
        
        pool=new LiquidPool(world,new Vector2(23,2),12,3);

        // The death box is placed at the pool's position with the same first size, 12, and 2.5
        // where the pool has 3.
        new DeathBox(world,new Vector2(23,2),12,2.5f);
        
        //left switch, door
        leftSwitch = new PushButton(world,new Vector2(19f,12f-1.25f),staticBody,new Vector2(0,1));
        leftSwitch.highlight();
        leftDoor = new PistonSlider(world,new Vector2(15f,7f),staticBody,new Vector2(1,0),0.5f,2,7.5f);
        // The left door gets its own force and speed; the right door keeps the defaults.
        leftDoor.setMaxForce(10000f);
        leftDoor.setExtendSpeed(25f);

        rightSwitch = new PushButton(world,new Vector2(39f,8f-1f),staticBody,new Vector2(0,-1));
        rightDoor = new PistonSlider(world,new Vector2(46f+.25f,9f),staticBody,new Vector2(0,-1),0.5f,3,3);

        addActor(new BallEntity(world,new Vector2(8,12),0.4f));
        addActor(new BoxEntity(3,world,new Vector2(18,12),0.5f,0.5f));
        
        addActor(new ExitDoor(world,new Vector2(43,1)));
    }

    @Override
    public final Vector2 getSpawnPoint()
    {
        return new Vector2(2,8);
    }

    @Override
    public final void update(float deltaTime)
    {
        super.update(deltaTime);
        
        leftSwitch.update();
        rightSwitch.update();
        
        if(leftSwitch.isPressed())
            leftDoor.extend();
        
        // Unlike the left door, the right door retracts as soon as its switch is released.
        if(rightSwitch.isPressed())
            rightDoor.extend();
        else
            rightDoor.retract();
    }
    
    @Override
    public final void init()
    {
        water.update();
    }
    
    @Override
    public final void onContactBegin(Contact c)
    {
        Body bA = c.getFixtureA().getBody();
        Body bB = c.getFixtureB().getBody();
        // Only the body on the other side of a pool contact is handed to the controller; a contact
        // not touching the pool is ignored.
        if(bA==pool.getBody())
        {
            water.addBody(bB);
        }
        else if(bB==pool.getBody())
        {
            water.addBody(bA);
        }
    }
    
    @Override
    public final void onContactEnd(Contact c)
    {
        Body bA = c.getFixtureA().getBody();
        Body bB = c.getFixtureB().getBody();
        // Mirrors onContactBegin so a body leaves the controller once its contact with the pool
        // ends.
        if(bA==pool.getBody())
        {
            water.removeBody(bB);
        }
        else if(bB==pool.getBody())
        {
            water.removeBody(bA);
        }
    }

    @Override
    public final Array<LevelMessage> getDialogs()
    {
        Array<LevelMessage> messages=null;
        switch(state)
        {
            // Null for every state except 1.
            case 1:
                messages = new Array<LevelMessage>();
                HelpPages.addTrainingLevel12Messages(messages);
                break;
        }
        return messages;
    }
    
}
