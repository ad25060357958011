/*
 * Builds the game's shared resources into static fields that the rest of the program reads
 * directly, so load() must run before any of them is used; MainGame.create calls it first. It
 * reads one texture and cuts every picture from the sheet's corner at (0, 0) at the size each
 * group needs. Whole groups of fields point at one shared TextureRegion object. It then loads the
 * UI skin, two fonts, one Effect per sound name, and particle effects whose images come from the
 * data folder. Last, it hands the sheet texture to pauseScreenAssets.
 */
package com.pelbevex.db42;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Every resource the game draws or plays, loaded once by load(). The art is a blank sheet: each
 * group of one size below shares one region of it, sized for the layouts that read it.
 */
public final class Assets {

	// Set by the launcher before the game starts; load() leaves them alone.
	public static boolean landscape, touchMode;
	// Level tips show the on-screen button pictures when set, or when GameSettings.gadgetControls is off.
	public static boolean useOnScreenButtons;

	/**
	 * The texture the pause screen's art is cut from; BaseGame builds the PauseScreen once it is set.
	 */
	public static Texture pauseScreenAssets;

	/**
	 * Read from data/uiskin.json by load(); null until then, like every resource field here.
	 */
	public static Skin skin;
	/**
	 * Two separate BitmapFont objects made from libGDX's built-in default font; neither is read
	 * from a file.
	 */
	public static BitmapFont font, scoreFont;

	/**
	 * All three names point at one region, the 800x480 corner of the sheet, which matches the
	 * 800x480 window the desktop launcher opens.
	 */
	public static TextureRegion background, backgroundTexture, menuBackground;

	/**
	 * Twenty-six effects, each a separate Effect with its own Sound, all made from the same sound
	 * file in load().
	 */
	public static Effect clickSound, pulseEffect, achievementEffect, triggerEffect, pickupEffect, splashSmall,
			splashLarge, completionEffect, bulletHitEffect, portalOpenEffect, portalTransitEffect,
			buttonDownSound, buttonUpSound, pistonSound, switchSound, elevatorSound, jumpSound, shootSound,
			grabSound, teleportInSound, teleportOutSound, moveSound, tiltSound, grabBeamSound, pullBeamSound,
			holdBeamSound;

	/**
	 * The beam, death and foot effects load the same particle file but are separate objects, so
	 * each keeps its own position and timing; exitDoorParticles reads a file of its own.
	 */
	public static ParticleEffect pullBeamEffect, grabBeamEffect, holdBeamEffect, deathEffect, footEffect,
			exitDoorParticles;
	/**
	 * Holds a single effect, so index 0 is the only valid index.
	 */
	public static ParticleEffect[] hazardEffects;
	/**
	 * The folder the particle files' images are looked up in; particles() passes it to each load,
	 * so it has to be set before the first particles() call.
	 */
	public static FileHandle particleImages;

	/**
	 * Built with one frame only, so it shows exitDoorRegion at every state time.
	 */
	public static Animation exitDoorAnimation;

	// Menu, dialog and HUD art.
	public static TextureRegion buttonRegion, buttonBackground, buttonFrame, prevRegion, prevButtonRegion;
	/**
	 * Every name in this list refers to the same 64x64 region object.
	 */
	public static TextureRegion bgIconRegion, closeIcon, dashboardIcon, dashboardIconRegion, disabledIcon,
			dismissIconRegion, helpIconRegion, homeIconRegion, leftArrowRegion, musicIconRegion, nextArrow,
			nextLevelIcon, offIconRegion, prevArrow, prevIconRegion, restartIcon, restartIconRegion,
			soundIconRegion, stageIcon, stageIconRegion, toggleIcon, levelRegion, lockedLevelRegion;
	public static TextureRegion starEmpty, starFull, starOffRegion, starOnRegion, starRegion;
	/**
	 * Each of these gets its own region, except placeholderRegion, which is chained into the
	 * 120x180 tip-picture region below.
	 */
	public static TextureRegion menuBarRegion, panelRegion, dButtonRegion, titleRightRegion, titleLowerRegion,
			twoButtonRegion, dashboardRegion, placeholderRegion;

	// On-screen control buttons.
	public static TextureRegion upDownButtonRegion, cyanButtonRegion, yellowButtonRegion, orangeButtonRegion,
			magentaButtonRegion, leftButtonRegion, rightButtonRegion, leftTriggerRegion, rightTriggerRegion,
			sceneRegion;

	// Game-world sprites.
	public static TextureRegion weightRegion, rodRegion, slabRegion, aimLineTexture, altUpgradeRegion,
			ballRegion, barRegion, boxRegion1, boxRegion2, boxRegion3, boxRegion4, boxRegion5, boxRegion6,
			bridgeFrame1, bridgeFrame2, bridgeFrame3, bulletTexture, drawbridgeRegion, elevatorFrame,
			elevatorFrame1, elevatorFrame2, elevatorFrame3, elevatorFrameAlt, elevatorFrameFirst,
			elevatorFrameLast, elevatorFrameMiddle, gearFrameOne, gearFrameTwo, gearFrameThree, gunTexture,
			hazardRegion, leverRegion, pistonFrame1, pistonFrame2, pistonRegion, plankTexture, platformFrame1,
			platformFrame2, platformRegion, playerTexture, portalTexture, postTexture, pushButtonRegion,
			teleportTexture, upgradeImage, upgradeRegion, wheelRegion, wideBoxRegion, exitDoorRegion,
			throwSwitchRegion;

	// Level tip pictures (the 120x180 panes of a PageDialog).
	public static TextureRegion attractButtonIcon, attractGadgetIcon, buddyAimImage, buddyCarryImage,
			buddyDropImage, buddyLockImage, buttonTipCenterIcon, buttonTipImage, buttonTipLeftIcon,
			buttonTipPortrait, buttonTipRightIcon, controlsIcon, foldingSpaceLeftIcon, foldingSpaceRightIcon,
			gadgetButtonImage, gadgetTipImage, gadgetTipPortrait, greenButtonIcon, greenControlsHint,
			greenGadgetIcon, greenIrisIcon, greenIrisImage, greenTracerImage, hintBackground, irisPairImage,
			irisSurfaceImage, redIrisButtonIcon, redIrisGadgetIcon, redIrisIcon, redIrisImage, repulseButtonIcon,
			repulseGadgetIcon, repulseTipLeftIcon, repulseTipRightIcon, shootIcon, shoulderControlsHint,
			structureImage1, structureImage2, structureImage3, titleBackground, wedgeTipImage, wedgeTipOverlay,
			wedgeTipPortrait, yellowButtonImage;

	/**
	 * Uses Gdx.files and Gdx.audio, so it can run only once the libGDX application has started, as
	 * it does in MainGame.create.
	 */
	public static void load() {
		// Every region below references this one texture, so it has to stay alive for as long as
		// any of them is drawn.
		Texture sheet = new Texture(Gdx.files.internal("data/sheet.png"));

		// A chained assignment gives all three fields the same object. A change made through one
		// name, such as flipping or resizing the region, shows through the others, and the same
		// holds for each chain below.
		background = backgroundTexture = menuBackground = new TextureRegion(sheet, 0, 0, 800, 480);
		// Round buttons are 120 wide: three of them with 80 between fill the 600-wide level-end panel.
		buttonRegion = buttonBackground = buttonFrame = prevRegion = prevButtonRegion =
				new TextureRegion(sheet, 0, 0, 120, 120);
		bgIconRegion = closeIcon = dashboardIcon = dashboardIconRegion = disabledIcon = dismissIconRegion =
				helpIconRegion = homeIconRegion = leftArrowRegion = musicIconRegion = nextArrow = nextLevelIcon =
				offIconRegion = prevArrow = prevIconRegion = restartIcon = restartIconRegion = soundIconRegion =
				stageIcon = stageIconRegion = toggleIcon = levelRegion = lockedLevelRegion =
				new TextureRegion(sheet, 0, 0, 64, 64);
		// Three 20-pixel stars with 6 between fit an 80-wide level button.
		starEmpty = starFull = starOffRegion = starOnRegion = starRegion = new TextureRegion(sheet, 0, 0, 20, 20);
		menuBarRegion = new TextureRegion(sheet, 0, 0, 800, 96);
		panelRegion = new TextureRegion(sheet, 0, 0, 400, 360);
		// The main-menu title pieces, left of the menu buttons at x 477.
		dButtonRegion = new TextureRegion(sheet, 0, 0, 180, 160);
		titleRightRegion = new TextureRegion(sheet, 0, 0, 240, 160);
		titleLowerRegion = new TextureRegion(sheet, 0, 0, 75, 80);
		twoButtonRegion = new TextureRegion(sheet, 0, 0, 80, 80);
		dashboardRegion = new TextureRegion(sheet, 0, 0, 128, 64);

		// Five control buttons 80 high fit the 90-pixel rows of the right-hand column.
		upDownButtonRegion = cyanButtonRegion = yellowButtonRegion = orangeButtonRegion = magentaButtonRegion =
				leftButtonRegion = rightButtonRegion = leftTriggerRegion = rightTriggerRegion = sceneRegion =
				new TextureRegion(sheet, 0, 0, 80, 80);

		// World sprites take their size in world units from the caller, except the throw switch,
		// which is its region at 32 pixels a unit (a 0.16 x 1.52 box).
		weightRegion = rodRegion = slabRegion = aimLineTexture = altUpgradeRegion = ballRegion = barRegion =
				boxRegion1 = boxRegion2 = boxRegion3 = boxRegion4 = boxRegion5 = boxRegion6 = bridgeFrame1 =
				bridgeFrame2 = bridgeFrame3 = bulletTexture = drawbridgeRegion = elevatorFrame = elevatorFrame1 =
				elevatorFrame2 = elevatorFrame3 = elevatorFrameAlt = elevatorFrameFirst = elevatorFrameLast =
				elevatorFrameMiddle = gearFrameOne = gearFrameTwo = gearFrameThree = gunTexture = hazardRegion =
				leverRegion = pistonFrame1 = pistonFrame2 = pistonRegion = plankTexture = platformFrame1 =
				platformFrame2 = platformRegion = playerTexture = portalTexture = postTexture = pushButtonRegion =
				teleportTexture = upgradeImage = upgradeRegion = wheelRegion = wideBoxRegion = new
				TextureRegion(sheet, 0, 0, 32, 32);
		// This 64x80 region is also the centre picture of the general help page in
		// HelpPages.getDefaultDialogs.
		exitDoorRegion = new TextureRegion(sheet, 0, 0, 64, 80);
		throwSwitchRegion = new TextureRegion(sheet, 0, 0, 6, 48);
		// The frame time is 0.1 s, but with a single frame any state time, such as 0.35 s, returns
		// that frame.
		exitDoorAnimation = new Animation(0.1f, exitDoorRegion);

		// placeholderRegion is chained in with the tip pictures, so it is the same 120x180 region
		// object as all of them.
		placeholderRegion = attractButtonIcon = attractGadgetIcon = buddyAimImage = buddyCarryImage = buddyDropImage =
				buddyLockImage = buttonTipCenterIcon = buttonTipImage = buttonTipLeftIcon = buttonTipPortrait = buttonTipRightIcon =
				controlsIcon = foldingSpaceLeftIcon = foldingSpaceRightIcon = gadgetButtonImage = gadgetTipImage =
				gadgetTipPortrait = greenButtonIcon = greenControlsHint = greenGadgetIcon = greenIrisIcon =
				greenIrisImage = greenTracerImage = hintBackground = irisPairImage = irisSurfaceImage =
				redIrisButtonIcon = redIrisGadgetIcon = redIrisIcon = redIrisImage = repulseButtonIcon =
				repulseGadgetIcon = repulseTipLeftIcon = repulseTipRightIcon = shootIcon = shoulderControlsHint =
				structureImage1 = structureImage2 = structureImage3 = titleBackground = wedgeTipImage =
				wedgeTipOverlay = wedgeTipPortrait = yellowButtonImage = new TextureRegion(sheet, 0, 0, 120, 180);

		skin = new Skin(Gdx.files.internal("data/uiskin.json"));
		font = new BitmapFont();
		scoreFont = new BitmapFont();

		// Each effect keeps its own loop, so each has its own Effect.
		String s = "data/sound.ogg";
		// Each Effect calls Gdx.audio.newSound in its constructor, so these lines open the same
		// file 26 times and keep 26 Sound objects.
		clickSound = new Effect(s); pulseEffect = new Effect(s); achievementEffect = new Effect(s);
		triggerEffect = new Effect(s); pickupEffect = new Effect(s); splashSmall = new Effect(s);
		splashLarge = new Effect(s); completionEffect = new Effect(s); bulletHitEffect = new Effect(s);
		portalOpenEffect = new Effect(s); portalTransitEffect = new Effect(s); buttonDownSound = new Effect(s);
		buttonUpSound = new Effect(s); pistonSound = new Effect(s); switchSound = new Effect(s); elevatorSound = new Effect(s);
		jumpSound = new Effect(s); shootSound = new Effect(s); grabSound = new Effect(s);
		teleportInSound = new Effect(s); teleportOutSound = new Effect(s); moveSound = new Effect(s);
		tiltSound = new Effect(s); grabBeamSound = new Effect(s); pullBeamSound = new Effect(s);
		holdBeamSound = new Effect(s);

		// Set before the particles() calls below, since each of them passes it as the image
		// folder.
		particleImages = Gdx.files.internal("data/");
		// Five calls on the same file give five independent ParticleEffect objects.
		pullBeamEffect = particles("particle");
		grabBeamEffect = particles("particle");
		holdBeamEffect = particles("particle");
		deathEffect = particles("particle");
		footEffect = particles("particle");
		exitDoorParticles = particles("p_exitdoor");
		hazardEffects = new ParticleEffect[] { particles("particle") };

		pauseScreenAssets = sheet;
	}

	/**
	 * Loads data/<name>.p; for example, "p_exitdoor" reads data/p_exitdoor.p. The images are
	 * resolved against particleImages, which is null until load() sets it.
	 */
	private static ParticleEffect particles(String name) {
		ParticleEffect effect = new ParticleEffect();
		effect.load(Gdx.files.internal("data/" + name + ".p"), particleImages);
		return effect;
	}
}
