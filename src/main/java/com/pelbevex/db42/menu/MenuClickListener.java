/*
 * Turns clicks on pause-menu buttons into actions, choosing by the clicked actor's name with a
 * case-insensitive match, so "ToggleMusic" matches "togglemusic". Five names close the menu. Each
 * of them stores an option code in PauseMenu.selectedOption, gives input back through hide(), and
 * sets menuState to 1 so animate() slides the panel out. The sound, music and background names
 * flip a GameSettings flag, show or remove the matching off icon and mark settings dirty for
 * hide() to save. The dashboard name opens a view through game.config and leaves the menu open.
 */
package com.pelbevex.db42.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.EffectManager;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.Haptics;

final class MenuClickListener implements ClickListener {
    /**
     * The listener writes PauseMenu's package-private fields directly; it keeps no state of its
     * own.
     */
    final PauseMenu menu;

    MenuClickListener(PauseMenu menu) {
        this.menu = menu;
    }

    public final void click(Actor actor) {
        Haptics.stop();
        Haptics.vibrate();
        if (actor.name.equalsIgnoreCase("dismiss")) {
            // Closing options follow the same order: record the choice, give input back, then
            // start the slide-out that isClosed() waits for.
            menu.selectedOption = 0;
            menu.hide();
            menu.menuState=1;
        } else if (actor.name.equalsIgnoreCase("help")) {
            menu.selectedOption = 3;
            menu.hide();
            menu.menuState=1;
        } else if (actor.name.equalsIgnoreCase("restart")) {
            menu.selectedOption = 2;
            menu.hide();
            menu.menuState=1;

        } else if (actor.name.equalsIgnoreCase("stage")) {
            menu.selectedOption = 1;
            menu.hide();

            menu.menuState=1;
        } else if (actor.name.equalsIgnoreCase("home")) {
            menu.selectedOption = 4;
            menu.hide();
            menu.menuState=1;
        } else if (actor.name.equalsIgnoreCase("dashboard")) {
            // No selectedOption or menuState change here, so the menu stays open and visible after
            // the dashboard call.
            menu.game.config.showDashboard();

        } else if (actor.name.equalsIgnoreCase("sound")) {
            GameSettings.soundOn = !GameSettings.soundOn;
            // The off icon is a child of the button only while the setting is off, the same rule
            // the PauseMenu constructor applies when it builds the button.
            if (GameSettings.soundOn) menu.soundButton.removeActor(menu.soundOffIcon);
            else menu.soundButton.addActor(menu.soundOffIcon);
            // Only marks the change; the actual save happens in PauseMenu.hide() through
            // saveIfDirty().
            GameSettings.markDirty();

        } else if (actor.name.equalsIgnoreCase("togglebg")) {
            GameSettings.backgroundOff = !GameSettings.backgroundOff;
            if (GameSettings.backgroundOff) menu.bgButton.addActor(menu.bgOffIcon);
            else menu.bgButton.removeActor(menu.bgOffIcon);
            GameSettings.markDirty();

        } else if (actor.name.equalsIgnoreCase("togglemusic")) {
            GameSettings.musicEnabled = !GameSettings.musicEnabled;
            if (!GameSettings.musicEnabled)
                menu.musicButton.addActor(menu.musicOffIcon);
            else menu.musicButton.removeActor(menu.musicOffIcon);
            GameSettings.markDirty();
        }
        // Reached after every branch, and also when no name matches, so any click plays the click
        // sound.
        EffectManager.getInstance().applyEffect(Assets.clickSound);
    }

}
