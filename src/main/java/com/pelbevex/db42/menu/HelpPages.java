/*
 * Builds the help pages shown in level dialogs, each one a LevelMessage holding up to three
 * pictures, a title and body text. Every public method except getDefaultDialogs appends exactly
 * one page to the list it is given, so a level can chain several calls onto one list;
 * getDefaultDialogs starts a new list. The pictures are read from Assets fields at call time, so
 * Assets.load must have run first, or the picture slots come out null.
 */
package com.pelbevex.db42.menu;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.Assets;

/**
 * Builds the help pages that the levels show in their dialogs. Each add method appends its pages
 * to the given list, so a level can show several sets together.
 */
public final class HelpPages {
	
	/**
	 * Creates a fresh LevelMessage on every call, so no page object is shared between lists; a
	 * null region leaves that picture field null.
	 */
	private static void add(Array<LevelMessage> pages, TextureRegion left, TextureRegion center,
			TextureRegion right, String title, String body) {
		LevelMessage page = new LevelMessage();
		page.leftRegion = left;
		page.centerRegion = center;
		page.rightRegion = right;
		page.title = title;
		page.body = body;
		pages.add(page);
	}
	
	/**
	 * The general help, shown by levels that have no help of their own.
	 */
	public static Array<LevelMessage> getDefaultDialogs() {
		// A new Array on each call, so a caller that appends more pages changes only its own list.
		Array<LevelMessage> pages = new Array<LevelMessage>();
		// Only the centre slot carries a picture: the exit door's 64x80 region.
		add(pages, null, Assets.exitDoorRegion, null, "-= HELP =-",
				"Reach the EXIT DOOR to finish the level. Buttons, switches and your A.R.M. clear the way. Stuck? RESTART from the pause menu.");
		return pages;
	}
	
	public static void addGrabHints(Array<LevelMessage> pages) {
		add(pages, null, Assets.upgradeRegion, null, "-= GRAB =-",
				"Your A.R.M. cannot GRAB objects yet. Collect the A.R.M. UPGRADES in the levels ahead to pick things up.");
	}
	
	public static void addPushHints(Array<LevelMessage> pages) {
		add(pages, null, Assets.ballRegion, null, "-= PUSH =-",
				"Roll into BALLS and BOXES to PUSH them out of your way.");
	}
	
	public static void addUpgradeHints(Array<LevelMessage> pages) {
		add(pages, null, Assets.upgradeRegion, null, "-= UPGRADES =-",
				"Touch an UPGRADE to add it to your A.R.M. Each upgrade brings a new control.");
	}
	
	public static void populate(Array<LevelMessage> pages) {
		// Both side slots are filled and the centre is left null, with the button on the left and
		// the switch on the right.
		add(pages, Assets.pushButtonRegion, null, Assets.throwSwitchRegion, "-= BUTTONS AND SWITCHES =-",
				"Press a BUTTON, or drop an object on it, to run the machine it is wired to. Turn a SWITCH with your A.R.M.");
	}
	
	public static void addIntro(Array<LevelMessage> pages) {
		// The same two side pictures as populate, with different text.
		add(pages, Assets.pushButtonRegion, null, Assets.throwSwitchRegion, "-= BRIDGES =-",
				"The BUTTON raises the first bridge and the SWITCH moves the ramp. Objects FLOAT in the pool.");
	}
	
	public static void addTips(Array<LevelMessage> pages) {
		// yellowButtonImage is one of the 120x180 tip-picture regions, unlike the 32x32 world
		// sprites that most other pages use.
		add(pages, null, Assets.yellowButtonImage, null, "-= JUNK BUDDY TIP =-",
				"Hold the YELLOW button to pull an object to you, even out of the pool, and carry it where you need it.");
	}
	
	public static void addMessages(Array<LevelMessage> pages) {
		// All three picture slots are null, so this page is text only.
		add(pages, null, null, null, "-= SINK OR FLOAT =-",
				"The pools are DEADLY, but boxes and balls FLOAT in them. Use the BUTTONS for the bridge and pistons and the SWITCH for the lift.");
	}
	
	public static void addTrainingLevel10Messages(Array<LevelMessage> pages) {
		add(pages, null, Assets.pushButtonRegion, null, "-= HOLD IT DOWN =-",
				"Each BUTTON opens a door. The floor plate only works while something stays on it: leave the box there!");
	}
	
	public static void addTrainingLevel12Messages(Array<LevelMessage> pages) {
		add(pages, null, Assets.ballRegion, null, "-= DEADLY LIQUID =-",
				"Do not fall into the pool! Objects FLOAT on it, so use them to get across.");
	}
	
	public static void addTraining14Dialogs(Array<LevelMessage> pages) {
		add(pages, null, Assets.upgradeRegion, null, "-= I.R.I.S. =-",
				"An I.R.I.S. is already open here. Cross the pool and collect the UPGRADE to make your own!");
	}
	
	public static void addTraining15Dialogs(Array<LevelMessage> pages) {
		add(pages, null, Assets.pushButtonRegion, null, "-= CEILING PLATES =-",
				"These plates hang from the CEILING, and each gate closes again when its plate is let go. Find a way to keep them pressed.");
	}
	
	public static void addTraining15UpgradeDialogs(Array<LevelMessage> pages) {
		// upgradeImage is the same region object as upgradeRegion in Assets, so this page shows
		// the same picture as the grab and upgrade pages.
		add(pages, null, Assets.upgradeImage, null, "-= UPGRADE =-",
				"You collected an A.R.M. UPGRADE! Its new tricks show up in the levels ahead.");
	}
	
	public static void addPistonHints(Array<LevelMessage> pages) {
		// The button sits on the left and the piston region on the right, with the centre slot
		// empty.
		add(pages, Assets.pushButtonRegion, null, Assets.pistonRegion, "-= PISTONS =-",
				"While the BUTTON is held, both PISTONS push out. Let go and they pull back.");
	}
	
	public static void addBallHints(Array<LevelMessage> pages) {
		add(pages, null, Assets.ballRegion, null, "-= BALL BEARING =-",
				"A small BALL can roll onto a button you cannot reach. One piston stays out once pressed; the other only while its button is held.");
	}
}
