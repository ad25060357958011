package com.pelbevex.db42;

/**
 * Platform services, implemented by the launcher of each platform.
 */
public interface GameConfig {
    /**
     * Keeps the score table (JSON of int[5][20]) as the cloud copy; GameSettings.mergeScores
     * reads such a copy back.
     */
    void saveScores(String json);

    void showDashboard();

    /**
     * Opens the leaderboards.
     */
    void openScores();

    /**
     * Shows the ad banner on menus and hides it during play and while a dialog is open.
     */
    void setAdVisible(boolean visible);
}
