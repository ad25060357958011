/*
 * Builds and runs a training stage of four pressure plates, each holding one piston gate out while
 * pressed, plus a hazard strip, a ball and an exit. When no next level is listed, createLevel also
 * places an upgrade pickup; touching it raises a flag that update consumes by removing the pickup
 * and setting state 2. getDialogs maps state to pages: 1 the training help, 2 the upgrade help, 3
 * both, which it picks when there is a next level or the pickup already reports state 1.
 * onContactBegin only watches the achievement sensor.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.AchievementManager;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.LevelList;
import com.pelbevex.db42.entity.AchievementSensor;
import com.pelbevex.db42.entity.BallEntity;
import com.pelbevex.db42.entity.ExitDoor;
import com.pelbevex.db42.entity.ParticleHazard;
import com.pelbevex.db42.entity.PistonSlider;
import com.pelbevex.db42.entity.PlayerController;
import com.pelbevex.db42.entity.Platform;
import com.pelbevex.db42.entity.PushButton;
import com.pelbevex.db42.entity.UpgradeEntity;
import com.pelbevex.db42.levels.BaseLevel;
import com.pelbevex.db42.menu.HelpPages;
import com.pelbevex.db42.menu.LevelMessage;

public class TrainingLevel15 extends BaseLevel
{
	private AchievementSensor sensor;
	private PushButton plateA;
	private PistonSlider gateA;
	private PushButton plateB;
	private PistonSlider gateB;
	private PushButton plateC;
	private PistonSlider gateC;
	private PushButton plateD;
	private PistonSlider gateD;
	private boolean skipIntro;
	private UpgradeEntity lever;
	private boolean switchHit;
	
	public TrainingLevel15()
	{
		super("data/TrainingLevel15.tmx");
		// Red and cyan are cleared in the shared settings; the green toggle is left as it is.
		GameSettings.redButtonEnabled = false;
		GameSettings.cyanButtonEnabled = false;
	}
	
	@Override
	public void createLevel(World world)
	{
		if(LevelList.hasNextLevel()) skipIntro = true;
		createWalls(world);
		Body wall = noPortalWalls.get(0).body;
		Body pwall = physicsWalls.get(0).body;
		// Fires one shot down and to the right (angle -PI/4) from (3, 13.5) when the level is
		// built.
		arm.gun.fireBullet(new Vector2(3.0f, 13.5f), -(float) (Math.PI / 4.0f), 0, false);
		Platform platform = new Platform(world);
		// Wedges at angles 0 and 90 come in pairs two units apart at y 10 (8/10, 14/16, 20/22),
		// and plates A, B and C sit between them at x 9, 15 and 21.
		platform.addWedge(new Vector2(1.0f, 11.0f), 2.0f, 2.0f, 0);
		platform.addWedge(new Vector2(8.0f, 10.0f), 1.0f, 1.0f, 0);
		platform.addWedge(new Vector2(10.0f, 10.0f), 1.0f, 1.0f, 90);
		platform.addWedge(new Vector2(14.0f, 10.0f), 1.0f, 1.0f, 0);
		platform.addWedge(new Vector2(16.0f, 10.0f), 1.0f, 1.0f, 90);
		platform.addWedge(new Vector2(20.0f, 10.0f), 1.0f, 1.0f, 0);
		platform.addWedge(new Vector2(22.0f, 10.0f), 1.0f, 1.0f, 90);
		plateA = new PushButton(world, new Vector2(9.0f, 10.0f), wall, new Vector2(
			0, -1));
		gateA = new PistonSlider(world, new Vector2(9.25f, 3.0f), pwall, new Vector2(0,
			-1), 0.5f, 3.0f, 3.0f);
		plateB = new PushButton(world, new Vector2(15.0f, 10.0f), wall, new Vector2(
			0, -1));
		gateB = new PistonSlider(world, new Vector2(15.25f, 3.0f), pwall, new Vector2(0,
			-1), 0.5f, 3.0f, 3.0f);
		plateC = new PushButton(world, new Vector2(21.0f, 10.0f), wall, new Vector2(
			0, -1));
		gateC = new PistonSlider(world, new Vector2(21.25f, 3.0f), pwall, new Vector2(0,
			-1), 0.5f, 3.0f, 3.0f);
		// Plate D at floor height drives gateD high up at (25.25, 12), next to where the pickup is
		// placed at (26, 12).
		plateD = new PushButton(world, new Vector2(23.0f, 3.0f), wall, new Vector2(
			0, -1));
		gateD = new PistonSlider(world, new Vector2(25.25f, 12.0f), pwall, new Vector2(
			0, -1), 0.5f, 3.0f, 3.0f);
		addActor(new ParticleHazard(world, new Vector2(1.0f,15.25f), 9.0f, 0.5f, 0.0f, 
										Assets.hazardEffects[0]));
		addActor(new BallEntity(world, new Vector2(6.0f,3.0f), 0.4f));
		addActor(new ExitDoor(world, new Vector2(26.0f, 19.0f)));
		// The sensor has the hazard strip's x and width and sits one unit above it, at y 16.25
		// against 15.25.
		sensor = new AchievementSensor(world, new Vector2(1.0f, 16.25f), 9.0f, 0.5f);
		// When skipIntro is true no pickup is created and lever stays null; getDialogs tests
		// skipIntro before calling lever.getState().
		if(!skipIntro)
		{
			lever = new UpgradeEntity(world, new Vector2(26.0f, 12.0f));
			addActor(lever);
			lever.getSprite().region = Assets.upgradeImage;
		}
	}
	
	@Override
	public void update(float delta)
	{
		super.update(delta);
		plateA.update();
		plateB.update();
		plateC.update();
		plateD.update();
		// The flag is raised in onBodiesCollide and cleared here, so the pickup is destroyed
		// during the level update; state 2 then makes getDialogs return the upgrade pages.
		if(switchHit)
		{
			lever.destroy();
			switchHit = false;
			state = 2;
		}
		// Each gate follows its own plate every frame, extended while pressed and retracted
		// otherwise.
		if(plateA.isPressed()) gateA.extend();
		else gateA.retract();
		if(plateB.isPressed()) gateB.extend();
		else gateB.retract();
		if(plateC.isPressed()) gateC.extend();
		else gateC.retract();
		if(plateD.isPressed()) gateD.extend();
		else gateD.retract();
	}
	
	@Override
	public Array<LevelMessage> getDialogs()
	{
		Array<LevelMessage> result = null;
		// upgrade already owned: show both sets of dialogs at once
		if(state==1)
			if(skipIntro||(lever.getState()==1)) state = 3;
		switch(state)
		{
			case 1:
			{
				result = new Array<LevelMessage>();
				HelpPages.addTraining15Dialogs(result);
				break;
			}
			case 2:
			{
				result = new Array<LevelMessage>();
				HelpPages.addTraining15UpgradeDialogs(result);
				break;
			}
			case 3:
			{
				result = new Array<LevelMessage>();
				HelpPages.addTraining15Dialogs(result);
				HelpPages.addTraining15UpgradeDialogs(result);
				break;
			}
		}
		// States other than 1, 2 and 3 return null.
		return result;
	}
	
	@Override
	public Vector2 getSpawnPoint()
	{
		return new Vector2(2.0f, 3.0f);
	}
	
	public static int getParTime()
	{
		return 79;
	}
	
	@Override
	public void onContactBegin(Contact contact)
	{
		Body A = contact.getFixtureA().getBody();
		Body B = contact.getFixtureB().getBody();
		// Only the player's body touching the sensor unlocks achievement 192; other bodies such as
		// the ball do not.
		if(A==sensor.getBody()||B==sensor.getBody())
		{
			Body player = PlayerController.getInstance().getBody();
			if(A==player||B==player)
			{
				AchievementManager.unlock(192);
			}
		}
	}

	@Override
	public void onBodiesCollide(Body A, Body B)
	{
		// Touching the pickup only raises the flag; update does the removal.
		if((A == lever.getBody() || B == lever.getBody()))
		{
			switchHit = true;
		}
	}
}
