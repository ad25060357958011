/*
 * Turns a click on one of the dialog's buttons into the click sound, Haptics calls and a state
 * change: the arrows request a page turn, dismiss ends with choice 0, and the choice buttons end
 * with 1 or 2.
 */
package com.pelbevex.db42.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.EffectManager;
import com.pelbevex.db42.Haptics;

final class PageDialogListener implements ClickListener {
	
	final PageDialog dialog;
	
	PageDialogListener(PageDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void click(Actor actor) {
		EffectManager.getInstance().applyEffect(Assets.clickSound);
		Haptics.stop();
		Haptics.vibrate();
		
		if(actor==dialog.nextButton) {
			// Only the state changes here; the page index moves on the dialog's next update.
			dialog.state = dialog.NextPage;
		} else if(actor==dialog.prevButton) {
			dialog.state = dialog.PrevPage;
		} else if(actor==dialog.dismissButton) {
			dialog.choice = 0;
			dialog.state = dialog.End;
		} else if(actor==dialog.choice1Button) {
			dialog.choice = 1;
			dialog.state = dialog.End;
		} else if(actor==dialog.choice2Button) {
			dialog.choice = 2;
			dialog.state = dialog.End;
		}
	}
}
