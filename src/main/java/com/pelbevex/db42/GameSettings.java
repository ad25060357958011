/*
 * Holds game options as static fields and persists them in a libGDX Preferences store, together
 * with the board's score table encoded as JSON. load must run first, since it opens the store and
 * sets the Json and save-handler references that save relies on. On the first run, or when the
 * scores key is missing, load restores defaults or resets scores and then writes everything back.
 * save also hands the score JSON to the save handler. mergeScores folds in an external score
 * table, and the dirty flag lets callers defer writes until saveIfDirty.
 */
package com.pelbevex.db42;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.pelbevex.game.BaseGame;

public final class GameSettings {
    
    // -- FLAGS
    public static float controlsAlpha;
    public static boolean backgroundOff, 
    					  soundOn, 
    					  frameRateOn, 
    					  notFirstIter,
    					  devMode,
    					  skipSplash,
    					  nagForRating,
    					  swarmLaunched,
    					  vibrationEnabled,
    					  musicEnabled,
    					  debugEnabled,
    					  debugOverlayEnabled;
    
    public static float   musicVolume,
    					  soundVolume;
    
    public static int lastUserId;
    
    public static String gameTag;
    
    public static boolean yellowButtonEnabled,
    					  orangeButtonEnabled,
    					  redButtonEnabled,
    					  greenButtonEnabled,
    					  cyanButtonEnabled,
    					  aimLineEnabled,
    					  gadgetControls;
    
    /**
     * Set by markDirty and mergeScores; saveIfDirty writes the store and clears it.
     */
    private static boolean settingsDirty;
    
    public static boolean cloudSyncEnabled;
    
    static Preferences preferences;
    static Json json;
    static BaseGame saveHandler;
    
    public static void load(BaseGame callback) {
    	
    	preferences = Gdx.app.getPreferences(".db42");
    	saveHandler = callback;
    	
    	if (json == null)
    		json = new Json();
    	
    	if (preferences == null){
    		setDefaults();
    	}
    	else { 
    		// A missing key reads as false, so a first run takes the defaults branch, where
    		// setDefaults sets this to true before saving.
    		notFirstIter = preferences.getBoolean("mNotFirstIter");
    
    		if (notFirstIter) {
	    		backgroundOff = preferences.getBoolean("mBackgroundIsOff");
	    		soundOn = preferences.getBoolean("mSoundIsOn");
	    		frameRateOn = preferences.getBoolean("mFrameRateIsOn");
	    		devMode = preferences.getBoolean("mDevMode");
	    		skipSplash = preferences.getBoolean("mSkipSplash");
	    		nagForRating = preferences.getBoolean("nagForARating");
	    		swarmLaunched = preferences.getBoolean("launchedSwarm");
	    		
	    		lastUserId = preferences.getInteger("mLastUserId");
	    		
	    		// These reads supply explicit defaults when a key is absent, whereas the earlier
	    		// flags fall back to false.
	    		musicEnabled = preferences.getBoolean("mMusicEnabled", true);
	    		vibrationEnabled = preferences.getBoolean("mVibrationEnabled", true);
	    		
	    		musicVolume = preferences.getFloat("mMusicVolume", 0.5f);
	    		soundVolume = preferences.getFloat("mSoundVolume", 0.5f);
	    		
	    		
	    		// Scores	    		
	    		if (!preferences.contains("GameScoring.mLevelScores")) {
	    			// No stored scores: start over with cleared progress
	    			BoardState.getInstance().resetScores();
	    			GameProgress.reset();
	    			lastUserId = -1;
	    			// clear wipes every stored key, but the save right after writes back the
	    			// in-memory values just loaded, so only the scores restart and lastUserId
	    			// becomes -1.
	    			preferences.clear();
	    			save();
	    		}
	    		else {
	    			// The stored JSON int[][] replaces the board's score array wholesale.
	    			BoardState.getInstance().scores = json.fromJson(int[][].class, preferences.getString("GameScoring.mLevelScores"));	    				    				    		
	    		}	    		
	    		
    		} else {    			
    			setDefaults();
    			save();
    		}
    	}
    	
    	// controlsAlpha is never stored, so it is 0.5 after every load.
    	controlsAlpha = 0.5f;
    }
    
    /**
     * Does nothing before load has opened the store. The serialised scores are passed to
     * saveHandler.config.saveScores before flush makes the store durable.
     */
    public static void save(){ 
    	if (hasPreferences()) {
    		preferences.putBoolean("mBackgroundIsOff", backgroundOff);
    		preferences.putBoolean("mSoundIsOn", soundOn);
    		preferences.putBoolean("mFrameRateIsOn", frameRateOn);
    		preferences.putBoolean("mNotFirstIter", notFirstIter);
    		preferences.putBoolean("mDevMode", devMode);
    		preferences.putBoolean("mSkipSplash", skipSplash);
    		preferences.putInteger("mLastUserId", lastUserId);
    		preferences.putBoolean("nagForARating", nagForRating);
    		preferences.putBoolean("launchedSwarm", swarmLaunched);
    		
    		preferences.putBoolean("mMusicEnabled", musicEnabled);
    		preferences.putBoolean("mVibrationEnabled", vibrationEnabled);
    		
    		preferences.putFloat("mMusicVolume", musicVolume);
    		preferences.putFloat("mSoundVolume", soundVolume);
    		
    		// Scores
			String scores = json.toJson(BoardState.getInstance().scores);
			preferences.putString("GameScoring.mLevelScores", scores);
			
			saveHandler.config.saveScores(scores);
			
			preferences.flush();
    	} 
    
    }
    
    /**
     * Merges cell by cell, where -1 means locked, a positive value means completed with lower
     * winning, and 0 or less means not completed. For example, 120 and 95 give 95, 0 and 80 give
     * 80, -1 and 50 give 50, and -1 with -1 leaves the cell untouched. Loops follow this board's
     * array sizes, so the incoming array must be at least as large.
     */
    public static void mergeScores(String scoreData) {
    	if (json != null && BoardState.getInstance() != null) {
	    	int[][] scores = json.fromJson(int[][].class, scoreData);
	    	
	    	for (int i = 0; i < BoardState.getInstance().scores.length; i++) {
	    		for (int j = 0; j < BoardState.getInstance().scores[i].length; j++) {
	    			int thisScore = BoardState.getInstance().scores[i][j];
	    			int thatScore = scores[i][j];
	    			int bestScore = thatScore; // Locked here - take the other value
	    			
	    			if (thisScore != -1) {
	    				if (thisScore <= 0 && thatScore <= 0) // Level not completed, both ways
	    					bestScore = 0;
	    				else if (thisScore > 0 && thatScore > 0) // Level completed, both ways - take lower (faster) score
	    					bestScore = Math.min(thisScore, thatScore);
	    				else // Level completed, either way - take top value
	    					bestScore = Math.max(thisScore, thatScore);
	    			}
	    			
	    			// Update unless still locked
	    			if (bestScore != -1) {
	    				BoardState.getInstance().scores[i][j] = bestScore;
	    				// Any cell that is not locked marks the settings dirty, even if its value
	    				// did not change, so a merge with such a cell triggers a save.
	    				settingsDirty = true;
	    			}	    			
	    		}
	    	}
	    	
	    	// Save if we merge scores
	    	saveIfDirty();
    	}
    	
    }
    
    public static void saveIfDirty() {
    	if (settingsDirty) {
    		save();
    		settingsDirty = false;
    	}
    }
    
    public static void markDirty() {
    	settingsDirty = true;
    }
    
   // Clears all stored preferences and restores the defaults
   public static void reset(){              
	   if (hasPreferences()) {
		   preferences.clear();      
	       setDefaults();
	       save();
	   }
   }
   
   /**
    * Requires BoardState.getInstance() to be non-null, since scores are reset here too.
    * notFirstIter becomes true, so the next load reads the stored values.
    */
   private static void setDefaults(){  

		controlsAlpha = 0.5f;   
		backgroundOff = false;
		soundOn = true;
		frameRateOn = true;
		notFirstIter = true;
		devMode = false;
		skipSplash = false;
		lastUserId = -1;
		swarmLaunched = false;
		nagForRating = false;
		vibrationEnabled = true;
		musicEnabled = true;
		musicVolume = 0.5f;
		soundVolume = 0.5f;
		BoardState.getInstance().resetScores();
		   	   
   }
   
   public static boolean hasPreferences() {return (preferences != null);}
   
   public static boolean wasSwarmLaunched() {
	   return (preferences != null) ? swarmLaunched : false;
   }
   
   /**
    * Writes and flushes just this key instead of running a full save.
    */
   public static void markSwarmLaunched() {
	   if (preferences != null) {
		   swarmLaunched = true;
		   preferences.putBoolean("launchedSwarm", swarmLaunched);
		   preferences.flush();
	   }
   }
   
   public static boolean wasRatingNagShown() {
	   return (preferences != null) ? nagForRating : false;
   }
   
   public static void markRatingNagShown() {
	   if (preferences != null) {
		   nagForRating = true;
		   preferences.putBoolean("nagForARating", nagForRating);
		   preferences.flush();
	   }
   }
   
   
}
