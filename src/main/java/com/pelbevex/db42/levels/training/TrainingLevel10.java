/*
 * Sets up a training map with a seesaw, three push-button and piston pairs, two elevator barriers,
 * a box and an exit, then drives the pistons from the buttons on every frame. createLevel fills
 * the fields that update reads, so it has to run first. The left and right pistons latch, because
 * update only ever extends them. The plate button instead holds plateDoor extended and keeps
 * lowerBarrier running only while it is pressed, and releasing it retracts the door and stops the
 * barrier. Dialog pages exist only for state 1.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.AnimationFrame;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.entity.BoxEntity;
import com.pelbevex.db42.entity.ElevatorPlatform;
import com.pelbevex.db42.entity.ExitDoor;
import com.pelbevex.db42.entity.PistonSlider;
import com.pelbevex.db42.entity.PushButton;
import com.pelbevex.db42.entity.Seesaw;
import com.pelbevex.db42.levels.BaseLevel;
import com.pelbevex.db42.menu.HelpPages;
import com.pelbevex.db42.menu.LevelMessage;

public class TrainingLevel10 extends BaseLevel
{

    //platform modules
    private PushButton leftSwitch;
    private PistonSlider leftDoor;
    private PushButton rightSwitch;
    private PistonSlider rightDoor;
    private PushButton plateSwitch;
    private PistonSlider plateDoor;
    private ElevatorPlatform upperBarrier;
    private ElevatorPlatform lowerBarrier;

    public TrainingLevel10()
    {
        super("data/TrainingLevel10.tmx");
        
        // These flags are static globals, so disabling the three buttons here also holds for any
        // code that reads them after this level is built.
        GameSettings.redButtonEnabled = false;
        GameSettings.greenButtonEnabled = false;
        GameSettings.cyanButtonEnabled = false;
    }

    public static int getParTime()
    {
        return 45;
    }
    
    @Override
    public final void createLevel(World world)
    {
        complete = true;

        startPosition.set(6,9);

        createWalls(world);

        // createWalls must run first, because both anchor bodies come from index 0 of the wall
        // lists it fills; buttons and pistons hang off the physics wall, elevators off the
        // no-portal wall.
        Body staticBody = physicsWalls.get(0).body;
        Body navigationBody = noPortalWalls.get(0).body;
        
        // The seesaw is built straight into the world and kept in no field, so update never
        // touches it.
        new Seesaw(Seesaw.defaultLayer,world,staticBody,new Vector2(17,14.5f),4);
        
        leftSwitch = new PushButton(world,new Vector2(7f,13.75f),staticBody,new Vector2(0,1));
        // Only the left and right switches are highlighted; the plate switch is not.
        leftSwitch.highlight();
        leftDoor = new PistonSlider(world,new Vector2(9f+.25f,10f),staticBody,new Vector2(0,-1),0.5f,3,3);
        
        rightSwitch = new PushButton(world,new Vector2(19f,5f),staticBody,new Vector2(0,-1));
        rightSwitch.highlight();
        rightDoor = new PistonSlider(world,new Vector2(23f,7f+.25f),staticBody,new Vector2(1,0),2,0.5f,2);
        
        plateSwitch = new PushButton(world,new Vector2(2f,1f),staticBody,new Vector2(0,-1));
        plateDoor = new PistonSlider(world,new Vector2(6f,4f+.25f),staticBody,new Vector2(1,0),3,0.5f,3);
        
        upperBarrier = new ElevatorPlatform(world,navigationBody,new Vector2(0,1),new Vector2(10f+.25f,5f),2,.5f,1.5f,1.5f,3.5f);
        upperBarrier.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame,1));
        upperBarrier.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameAlt,1));
        upperBarrier.getSprite().setSections(1,2);
        addActor(upperBarrier);
        lowerBarrier = new ElevatorPlatform(world,navigationBody,new Vector2(0,-1),new Vector2(6f+.25f,5f+.5f),2,.5f,1.5f,1.5f,1f+3.5f);
        // Stopped at once so the lower barrier stays still until update sees the plate switch
        // pressed; the upper barrier is left running.
        lowerBarrier.stop();
        lowerBarrier.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame,1));
        lowerBarrier.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameAlt,1));
        lowerBarrier.getSprite().setSections(1,2);
        addActor(lowerBarrier);
        
        addActor(new BoxEntity(3,world,new Vector2(4.25f,10),0.75f,0.75f));
        
        addActor(new ExitDoor(world,new Vector2(2,5)));
    }

    @Override
    public final Vector2 getSpawnPoint()
    {
        return new Vector2(2,10);
    }

    @Override
    public final void update(float deltaTime)
    {
        super.update(deltaTime);
        
        // Each switch is refreshed before isPressed is read, so the checks below see this frame's
        // state.
        leftSwitch.update();
        rightSwitch.update();
        plateSwitch.update();
        
        // No else branch: nothing in this class retracts the left or right door once it has
        // extended.
        if(leftSwitch.isPressed())
            leftDoor.extend();
        
        if(rightSwitch.isPressed())
            rightDoor.extend();
        
        if(plateSwitch.isPressed())
        {
            plateDoor.extend();
            // The isStopped checks make start and stop fire only when the plate state changes, not
            // on every frame it is held or free.
            if(lowerBarrier.isStopped())
                lowerBarrier.start();
        }
        else
        {
            plateDoor.retract();
            if(!lowerBarrier.isStopped())
                lowerBarrier.stop();
        }
    }

    @Override
    public final Array<LevelMessage> getDialogs()
    {
        Array<LevelMessage> messages=null;
        // Any state other than 1 leaves messages null.
        switch(state)
        {
            case 1:
                messages = new Array<LevelMessage>();
                HelpPages.addTrainingLevel10Messages(messages);
                break;
        }
        return messages;
    }
    
}
