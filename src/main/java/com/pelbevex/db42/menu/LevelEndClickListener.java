/*
 * Turns a click on a level-end button into a result code on LevelEndDialog, after the click sound
 * and a haptic pulse: "stage" gives 1, "restart" 2 and "nextlevel" 3. "dashboard" opens the
 * dashboard and leaves the result at 0, so the dialog stays open.
 */
package com.pelbevex.db42.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.EffectManager;
import com.pelbevex.db42.Haptics;

final class LevelEndClickListener implements ClickListener {

    final LevelEndDialog dialog;

    LevelEndClickListener(LevelEndDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void click(Actor actor) {
        EffectManager.getInstance().applyEffect(Assets.clickSound);
        Haptics.stop();
        Haptics.vibrate();

        if (actor.name.equalsIgnoreCase("restart")) {
            dialog.result = 2;
        } else if (actor.name.equalsIgnoreCase("stage")) {
            dialog.result = 1;
        } else if (actor.name.equalsIgnoreCase("nextlevel")) {
            dialog.result = 3;
        } else if (actor.name.equalsIgnoreCase("dashboard")) {
            dialog.game.config.showDashboard();
        }
    }
}
