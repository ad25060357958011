/*
 * Builds a training map with six fixed pistons, one switch-held door, three elevator platforms, a
 * box and an exit, and fires two bullets through arm.gun as soon as the level is created. The six
 * pistons are kept in no field and get no calls from update, so only the switch-held door moves
 * from level code: it extends while the switch is pressed and retracts otherwise. getDialogs
 * returns one page for state 1, choosing the button or gadget wording from the on-screen button
 * and gadget control settings.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.AnimationFrame;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.entity.BoxEntity;
import com.pelbevex.db42.entity.ElevatorPlatform;
import com.pelbevex.db42.entity.ExitDoor;
import com.pelbevex.db42.entity.PistonSlider;
import com.pelbevex.db42.entity.PushButton;
import com.pelbevex.db42.levels.BaseLevel;
import com.pelbevex.db42.menu.LevelMessage;

public class TrainingLevel13 extends BaseLevel
{

    //platform modules
    private PushButton switchArm;
    private PistonSlider door;

    private ElevatorPlatform rotorA;
    private ElevatorPlatform rotorB;
    private ElevatorPlatform rotorC;

    public TrainingLevel13()
    {
        super("data/TrainingLevel13.tmx");
        
        GameSettings.redButtonEnabled = false;
        GameSettings.greenButtonEnabled = false;
        GameSettings.cyanButtonEnabled = false;
    }

    public static int getParTime()
    {
        return 72;
    }

    @Override
    public final void createLevel(World world)
    {
        createWalls(world);
        // Both anchor bodies come from index 0 of lists that createWalls fills, so it must run
        // first.
        Body navigationBody = noPortalWalls.get(0).body;
        Body staticBody = physicsWalls.get(0).body;

        // Six unstored pistons in three pairs, each pair 1.4 apart: two stacked at x 7.25, two
        // stacked at x 5.25, and two side by side at y 7 with their fifth and sixth arguments
        // swapped.
        new PistonSlider(world,new Vector2(7f+.25f,12.7f),staticBody,new Vector2(0,1),0.5f,1,0);
        new PistonSlider(world,new Vector2(7f+.25f,11.3f),staticBody,new Vector2(0,1),0.5f,1,0);

        new PistonSlider(world,new Vector2(5f+.25f,8.7f),staticBody,new Vector2(0,1),0.5f,1,0);
        new PistonSlider(world,new Vector2(5f+.25f,7.3f),staticBody,new Vector2(0,1),0.5f,1,0);

        new PistonSlider(world,new Vector2(8.3f,7f),staticBody,new Vector2(0,1),1,0.5f,0);
        new PistonSlider(world,new Vector2(9.7f,7f),staticBody,new Vector2(0,1),1,0.5f,0);

        switchArm = new PushButton(world,new Vector2(15f,11f),staticBody,new Vector2(0,-1));
        door = new PistonSlider(world,new Vector2(22f+.25f,10f),staticBody,new Vector2(0,-1),0.5f,3,3);
        
        // The three rotors differ in direction vector, position and last argument, which is 7, 7.5
        // and 3.5, each written as a sum.
        rotorA = new ElevatorPlatform(world,navigationBody,new Vector2(-1,0),new Vector2(15f,8f+.25f),2,.5f,1.5f,1.5f,6f+1.0f);
        rotorA.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame,1));
        rotorA.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameAlt,1));
        rotorA.getSprite().setSections(1,2);
        addActor(rotorA);

        rotorB = new ElevatorPlatform(world,navigationBody,new Vector2(0,-1),new Vector2(19f+.5f,10.5f),2,.5f,1.5f,1.5f,6f+1.5f);
        rotorB.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame,1));
        rotorB.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameAlt,1));
        rotorB.getSprite().setSections(1,2);
        addActor(rotorB);

        rotorC = new ElevatorPlatform(world,navigationBody,new Vector2(0,1),new Vector2(1.5f,3),2,.5f,1.5f,1.5f,2f+1.5f);
        rotorC.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame,1));
        rotorC.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameAlt,1));
        rotorC.getSprite().setSections(1,2);
        addActor(rotorC);

        addActor(new BoxEntity(3,world,new Vector2(4,12),0.5f,0.5f));

        addActor(new ExitDoor(world,new Vector2(46,1)));
        
        // These calls read arm, which must already be set when createLevel runs; -1.5707964 is
        // -π/2 as a float.
        arm.gun.fireBullet(new Vector2(29,12),-1.5707964f,0,false);
        arm.gun.fireBullet(new Vector2(26,4),0,1,false);
    }

    @Override
    public final Vector2 getSpawnPoint()
    {
        return new Vector2(11,11);
    }

    @Override
    public final void update(float deltaTime)
    {
        super.update(deltaTime);
        
        // Refresh the switch before reading isPressed so the door follows this frame's state.
        switchArm.update();
        if(switchArm.isPressed())
            door.extend();
        else
            door.retract();
    }

    @Override
    public final Array<LevelMessage> getDialogs()
    {
        Array<LevelMessage> messages=null;
        LevelMessage lm;
        switch(state)
        {
            case 1:
                messages = new Array<LevelMessage>();
                lm=new LevelMessage();

                // The button tip shows when on-screen buttons are on or gadgetControls is false. The gadget
                // tip needs on-screen buttons off and gadgetControls true. The constructor does not reset
                // gadgetControls, so it keeps whatever value it already had.
                if(Assets.useOnScreenButtons==true || GameSettings.gadgetControls==false)
                {
                    lm.leftRegion = Assets.buttonTipImage;
                    lm.centerRegion = null;
                    lm.rightRegion = Assets.buttonTipPortrait;
                    lm.body = new String("Try throwing an object by first ATTRACTING with the YELLOW button, and then REPULSING with the ORANGE button!  Objects will be both EXCITED and REPULSED!  ... Gross!");
                }
                else
                {
                    lm.leftRegion = Assets.gadgetTipImage;
                    lm.centerRegion = null;
                    lm.rightRegion = Assets.gadgetTipPortrait;
                    lm.body = new String("Try throwing an object by first ATTRACTING with the YELLOW gadget, and then REPULSING with the ORANGE gadget!  Objects will be both EXCITED and REPULSED!  ... Gross!");
                }

                // The title is shared by both wordings, so it is set after the branch.
                lm.title = new String("-= CATCHING AND PITCHING =-");

                messages.add(lm);
                
                break;
        }
        
        // Any state but 1 returns null.
        return messages;
    }
    
}
