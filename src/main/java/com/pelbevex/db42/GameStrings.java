/*
 * Holds the game's shared constants: a highlight color, the music track paths, and the story and
 * credits text shown as pages. Every member is a static final field, so the arrays and the Color
 * are created once when the class loads and are shared by all readers.
 */
package com.pelbevex.db42;

import com.badlogic.gdx.graphics.Color;

/**
 * Project specific constants: highlight color, music tracks, story and credits text
 */
public final class GameStrings {
    /**
     * Color components are floats from 0 to 1 in red, green, blue, alpha order, and alpha 1 makes
     * it fully opaque. A libGDX Color is mutable, so calling set or mul on this shared instance
     * would change it for every user.
     */
    public static final Color highlightColor = new Color(0f, 0.5f, 0f, 1f);  // dark green
    /**
     * Two relative paths to Ogg audio files in the data folder, kept in a fixed order.
     */
    public static final String[] musicTracks = {"data/Pyramids.ogg", "data/FunkyJunky.ogg"};

    /**
     * Two pages of story text. The strings joined with + inside one element become a single
     * compile-time constant. "\n \n" puts a line holding one space between paragraphs.
     */
    public static final String[] storyText = {
        "-= THE STORY =-\n \n" +
        "You are poor little DustBin 42 (aka DB42 or 'Deeby'), a humble Mark I service droid with electronic DREAMS -- not of SHEEP -- but of GREATNESS. You've always felt deep down in your circuits that the JUNK BOT life is NOT your DESTINY!\n \n" +
        "After much begging and pleading, your overseer, the Garbatron 3000, has finally AGREED to your request to prove your METTLE....\n",

        "-= THE STORY CONTINUED =-\n \n" +
        "You have been THRUST into the Great Cynobotic Army's Advanced Robot Training Grounds.  Your gear is STRIPPED and your single manipulator arm all but DISABLED. Using only your wits and what GEAR UPGRADES you can scrounge up, you hope to prove that you are destined for BIGGER and BRIGHTER THINGS!\n \n" +
        "GOOD LUCK LITTLE GUY!!!"
    };

    /**
     * Five pages of credits. Commas separate the pages, and + joins the lines inside a page. Each
     * page ends with "\n \n" except the third.
     */
    public static final String[] creditsText = {
        "- DB42 (Lite) -\n" +
        "Developed by Acme Game Works\n" +
        "Visit us at: http://www.acmegameworks.example\n \n" +
        "-= LEAD DESIGN =-\n" +
        "Alex Carter\n \n" +
        "-= LEVEL DESIGN =-\n" +
        "Jordan Carter\n" +
        "Alex Carter\n" +
		"Riley Carter\n \n",

        "-= PLAYTESTERS =-\n" +
        "Jordan Carter\n" +
        "Casey Carter\n" +
        "Morgan Carter\n" +
        "Sam Porter\n" +
        "Drew Miller\n" +
        "Taylor Brooks\n \n" +
        "-= GRAPHIC DESIGN =-\n" +
        "Alex Carter\n" +
        "Jamie Ellis\n" +
        "Jordan Carter\n \n",

        "-= GAME DEV LIBRARY =-\n" +
        "libgdx (www.badlogicgames.com)\n \n" +
        "-= GAME PHYSICS =-\n" +
		"Box2D (www.box2d.org)\n \n" +
		"-= SOUND =-\n" +
		"indieSFX (www.indiesfx.co.uk)\n \n" +
		"-= MUSIC =-\n" +
		"Jason Shaw (audionautix.com)",

        "-= FONT =-\n" +
        "Ray Larabie (www.larabiefonts.com)\n" +
		"Pixelwright (pixelwright.example)\n \n" +
		"-= MAP EDITOR =-\n" +
		"Tiled (www.mapeditor.org)\n \n" +
		"-= GRAPHICS =-\n" +
		"CHAI Studio (www.charochai.com)\n" +
		"CG Textures (cgtextures.com)\n" +
        "Orbit Sketches (orbitsketches.example)\n \n",

        "-= SPECIAL THANKS =-\n" +
        "To my dad who's helped playtest this game, is a level designer extraordinaire and has been a great supporter throughout the whole process.  Thanks, Dad!  You ROCK!\n \n" +
	    "-= VERY SPECIAL THANKS =-\n" +
	    "To my wife, for the many late nights and weekends she's put up with me working on this game.  Baby, you're the greatest.\n"
    };
}
