/*
 * Routes clicks on the exit screen's two buttons by actor name. Each click plays the click sound
 * and pulses haptics; then "yes" quits the app, "no" releases input and hands over to the main
 * menu, and any other name gets only the feedback.
 */
package com.pelbevex.db42.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.Haptics;

final class ExitConfirmClickListener implements ClickListener {

    final ExitConfirmScreen screen;

    ExitConfirmClickListener(ExitConfirmScreen screen) {
        this.screen = screen;
    }

    @Override
    public void click(Actor a) {
        handleButton(a.name);
    }

    final void handleButton(String name) {
        screen.soundManager.applyEffect(Assets.clickSound);
        Haptics.stop();
        Haptics.vibrate();

        if (name.equalsIgnoreCase("yes")) {
            Gdx.app.exit();
        } else if (name.equalsIgnoreCase("no")) {

            Gdx.input.setInputProcessor(null);
            Gdx.input.setCatchBackKey(false);

            screen.game.setNextScreen(new MainMenuScreen(screen.game));
        }
    }
}
