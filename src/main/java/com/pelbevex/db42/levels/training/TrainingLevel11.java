/*
 * Builds a training map of wedge pairs, two elevator arms, two push buttons driving three pistons,
 * a box, a ball, an exit and, only when LevelList.hasNextLevel() is false, an upgrade target. A
 * collision with the target only sets targetHit in onBodiesCollide; the next update destroys the
 * target, clears the flag and moves state to 2, which getDialogs treats like state 1. Switch A
 * extends doors A and B together, switch B extends door C, and none of them is retracted here.
 * Achievement 181 is unlocked at most once per level instance through the achievementDone guard.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.AchievementManager;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.AnimationFrame;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.LevelList;
import com.pelbevex.db42.entity.BallEntity;
import com.pelbevex.db42.entity.BoxEntity;
import com.pelbevex.db42.entity.ElevatorPlatform;
import com.pelbevex.db42.entity.ExitDoor;
import com.pelbevex.db42.entity.Platform;
import com.pelbevex.db42.entity.PistonSlider;
import com.pelbevex.db42.entity.PushButton;
import com.pelbevex.db42.entity.UpgradeEntity;
import com.pelbevex.db42.levels.BaseLevel;
import com.pelbevex.db42.menu.LevelMessage;

public class TrainingLevel11 extends BaseLevel
{

    /**
     * Set in createLevel when a next level exists; while true no target is created, so the target
     * field stays null.
     */
    private boolean introSkipped;

    //platform modules
    private ElevatorPlatform barrierArm;
    private PushButton switchA;
    private PistonSlider doorA;
    private PistonSlider doorB;
    private PushButton switchB;
    private PistonSlider doorC;
    private ElevatorPlatform rotorArm;
    /**
     * Seeded from the achievement manager in the constructor, so an achievement already unlocked
     * is not unlocked again.
     */
    private boolean achievementDone;

//Target
    private UpgradeEntity target;

    /**
     * Raised by onBodiesCollide and consumed by update, which moves the destroy call out of the
     * collision callback.
     */
    private boolean targetHit;

    public TrainingLevel11()
    {
        super("data/TrainingLevel11.tmx");
        
        GameSettings.redButtonEnabled = false;
        GameSettings.greenButtonEnabled = false;
        GameSettings.cyanButtonEnabled = false;
    
        achievementDone = AchievementManager.isUnlocked(181);
    }

    public static int getParTime()
    {
        return 35;
    }
    
    @Override
    public final void createLevel(World world)
    {
        if(LevelList.hasNextLevel() == true)
        {
            introSkipped = true;
        }
        
        createWalls(world);
        complete = true;

        startPosition.set(10,23);

        Body navigationBody = noPortalWalls.get(0).body;
        Body staticBody = physicsWalls.get(0).body;
        
        // Five of the seven wedge pairs follow one pattern: a wedge at rotation 0 and its partner
        // one unit right and one up at 180, e.g. (7,12) and (8,13). The pairs at (14,20)/(16,20)
        // and (15,26)/(16,25) use 270 with 180 and 270 with 90 instead.
        Platform wedges = new Platform(world);
        wedges.addWedge(new Vector2(7,12),1,1,0);
        wedges.addWedge(new Vector2(8,13),1,1,180);
        
        wedges.addWedge(new Vector2(8,10),1,1,0);
        wedges.addWedge(new Vector2(9,11),1,1,180);
        
        wedges.addWedge(new Vector2(10,9),1,1,0);
        wedges.addWedge(new Vector2(11,10),1,1,180);

        wedges.addWedge(new Vector2(11,4),1,1,0);
        wedges.addWedge(new Vector2(12,5),1,1,180);

        wedges.addWedge(new Vector2(14,20),1,1,270);
        wedges.addWedge(new Vector2(16,20),1,1,180);

        wedges.addWedge(new Vector2(15,26),1,1,270);
        wedges.addWedge(new Vector2(16,25),1,1,90);

        wedges.addWedge(new Vector2(20,25),1,1,0);
        wedges.addWedge(new Vector2(21,26),1,1,180);
        
        barrierArm = new ElevatorPlatform(world,navigationBody,new Vector2(0,1),new Vector2(1.5f,7f),2,.5f,1.5f,1.5f,9.5f);
        barrierArm.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame,1));
        barrierArm.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameAlt,1));
        barrierArm.getSprite().setSections(1,2);
        addActor(barrierArm);

        switchA = new PushButton(world,new Vector2(21f,1f),staticBody,new Vector2(0,-1));
        doorA = new PistonSlider(world,new Vector2(15f+.25f,0),staticBody,new Vector2(0,1),0.5f,3,2);
        // Only doors A and B get the raised extend speed and force; door C keeps the PistonSlider
        // defaults.
        doorA.setExtendSpeed(500f);
        doorA.setMaxForce(5000f);

        doorB = new PistonSlider(world,new Vector2(15f,12f+.5f),staticBody,new Vector2(1,0),2,0.5f,2);
        doorB.setExtendSpeed(500f);
        doorB.setMaxForce(5000f);
        
        //upper right switch, door
        switchB = new PushButton(world,new Vector2(21f,22f),staticBody,new Vector2(0,-1));
        doorC = new PistonSlider(world,new Vector2(24f+.25f,16f),staticBody,new Vector2(0,1),0.5f,4,4);
        
        rotorArm = new ElevatorPlatform(world,navigationBody,new Vector2(0,1),new Vector2(32,17f),2,.5f,1.5f,1.5f,5.5f);
        rotorArm.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrame,1));
        rotorArm.getSprite().addFrame(new AnimationFrame(Assets.elevatorFrameAlt,1));
        rotorArm.getSprite().setSections(1,2);
        addActor(rotorArm);
        
        addActor(new BoxEntity(3,world,new Vector2(2,21f),0.5f,0.5f));
        addActor(new BallEntity(world,new Vector2(7,8),0.4f));
        
        addActor(new ExitDoor(world,new Vector2(26,23)));

        if(introSkipped == false)
        {
            target = new UpgradeEntity(world,new Vector2(19,13));
            addActor(target);
            target.getSprite().region = Assets.upgradeImage;
        }
    }

    @Override
    public final Vector2 getSpawnPoint()
    {
        return new Vector2(9,23);
    }

    @Override
    public final void update(float deltaTime)
    {
        super.update(deltaTime);

        switchA.update();
        switchB.update();
        
        // The flag is cleared after one use, so each collision report destroys the target and sets
        // state 2 once.
        if(targetHit)
        {
            target.destroy();
            
            targetHit = false;
            state=2;
        }
        
        // There is no retract call anywhere here, so doors A and B stay out once the switch has
        // been pressed.
        if(switchA.isPressed())
        {
            doorA.extend();
            doorB.extend();
        }
        
        if(switchB.isPressed())
        {
            doorC.extend();

            // achievementDone keeps the unlock from repeating on every frame the switch is held.
            if(achievementDone == false)
            {
                achievementDone = true;
                AchievementManager.getInstance().unlock(181);
            }
        }
    }

    @Override
    public final Array<LevelMessage> getDialogs()
    {
        Array<LevelMessage> messages=null;
        switch(state)
        {
            // States 1 and 2 fall through to the same two pages, so the dialog is unchanged after
            // the target is hit.
            case 1:
            case 2:
                messages = new Array<LevelMessage>();
                LevelMessage lm=new LevelMessage();
                
                lm.leftRegion = Assets.wedgeTipImage;
                lm.centerRegion = Assets.wedgeTipOverlay;
                lm.rightRegion = Assets.wedgeTipPortrait;
                lm.title = new String("-= ATOMIC WEDGIE =-");
                lm.body = new String("Your anti-gravity pods only work if there is ground below you.  You MAY get wedged into a hole!  Oh NO!");

                messages.add(lm);
                
                // A fresh object is needed because the first message is already in the array;
                // reusing it would overwrite that page.
                lm=new LevelMessage();
                
                lm.leftRegion = Assets.wedgeTipImage;
                lm.centerRegion = Assets.wedgeTipOverlay;
                lm.rightRegion = Assets.wedgeTipPortrait;
                lm.title = new String("-= FREEEEEEDOOOOMMMMM =-");
                lm.body = new String("If this happens, try rotating your A.R.M. to dislodge yourself!");

                messages.add(lm);
                break;
        }
        return messages;
    }
    
    @Override
    public final void onBodiesCollide(Body a, Body b)
    {
        // Either side of the colliding pair may be the target, so both bodies are compared.
        if(a == target.getBody() || b==target.getBody())
        {
            targetHit = true;
        }
    }
    
}
