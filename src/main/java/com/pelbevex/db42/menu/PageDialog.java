/*
 * Shows a paged, modal message dialog on an 800x480 stage, one LevelMessage per page, with up to
 * three images, a title, body, caption and two choice buttons. It installs itself as the input
 * processor, passes touches to its stage, and handles arrow and confirm keys itself by moving a
 * focus marker between buttons. Clicks reach PageDialogListener, which only sets state and choice;
 * the caller drives update() each frame, and there the state machine turns pages and rebuilds the
 * page's actors. The caller polls isFinished(), reads getChoice(), and must call
 * restoreInputProcessor() and dispose() itself.
 */
package com.pelbevex.db42.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.EffectManager;
import com.pelbevex.db42.Haptics;

public final class PageDialog implements InputProcessor {
	/**
	 * 0 for dismiss or keycode 255, and 1 or 2 for the choice buttons; it is set together with
	 * state End.
	 */
	int                            choice;
	/**
	 * Set once a direction key is pressed while no marker is shown; from then on the focus marker
	 * is placed even in touch mode.
	 */
	private boolean                navigated;
	/**
	 * Stays true from keyDown to keyUp of Enter or centre, so a held key clicks the focused button
	 * only once.
	 */
	private boolean                confirmHeld;
	private Stage                  stage;
	private Array<LevelMessage>    pages;
	private int                    pageIndex;
	/**
	 * The input processor that was active before this dialog, saved so restoreInputProcessor can
	 * reinstate it; it stays null when there are no pages.
	 */
	private InputProcessor         previousProcessor;
	
	protected Group       group;
	private Button        frame;
	Button                nextButton;
	Button                prevButton;
	Button                dismissButton;
	private Image         leftImage;
	private Image         centerImage;
	private Image         rightImage;
	private Label         titleLabel;
	private Label         bodyLabel;
	private Label         captionLabel;
	Button                choice1Button;
	Button                choice2Button;
	/**
	 * A non-touchable button named "focus" that is attached as a child of the selected button, so
	 * its parent is the current selection.
	 */
	private Button        focusMarker;
	
	// State machine
	int       state;
	final int End        =1;
	final int Idle       =2;
	final int NextPage   =3;
	final int PrevPage   =4;
	final int UpdatePage =5;
	
	public PageDialog(SpriteBatch sb, Array<LevelMessage> notices) {
		Vector2 screenVector = new Vector2(800,480);
		this.stage = new Stage(screenVector.x,screenVector.y,false,sb);
		// With no pages the dialog is finished at once; the input processor is not taken and no
		// actors are built.
		if(notices == null || notices.size <= 0) {
			state = End;
			return;
		}
		this.pages = notices;
		pageIndex = 0;
		
		PageDialogListener listener;
		
		previousProcessor = Gdx.input.getInputProcessor();
		Gdx.input.setInputProcessor(this);
		listener = new PageDialogListener(this);
		
		group = new Group();
		// The panel is 600x390, placed at (100, 45) so it is centred on the 800x480 stage.
		group.width = 6f*screenVector.x/8f;
		group.height = 13f*screenVector.y/16f;
		group.x = screenVector.x/2f - group.width/2f;
		group.y = screenVector.y/2f - group.height/2f;
		
		frame = new Button(Assets.skin.getStyle("default-rivet-grey", ButtonStyle.class));
		frame.width = group.width;
		frame.height = group.height;
		frame.touchable = false;
		
		group.addActor(frame);
		stage.addActor(group);
		
		nextButton = new Button(Assets.skin.getStyle("default-transparent", ButtonStyle.class),"next");
		Image nextImage = new Image(Assets.buttonBackground,Scaling.stretch);
		nextButton.addActor(nextImage);
		nextButton.setClickListener(listener);
		
		nextImage.width = Assets.buttonBackground.getRegionWidth()/2;
		nextImage.height = Assets.buttonBackground.getRegionHeight()/2;
		nextButton.width = nextImage.width;
		nextButton.height = nextImage.height;
		// Centred on the panel's right edge, half outside it; prev sits on the left edge and
		// dismiss on the bottom-right corner.
		nextButton.x = group.width - nextButton.width/2f;
		nextButton.y = group.height/2f - nextButton.height/2f;
		
		Image nextIcon = new Image(Assets.nextArrow,Scaling.stretch);
		nextIcon.width = Assets.nextArrow.getRegionWidth()/2;
		nextIcon.height = Assets.nextArrow.getRegionHeight()/2;
		nextIcon.x = (nextButton.width - nextIcon.width)/2f;
		nextIcon.y = (nextButton.height - nextIcon.height)/2f;
		nextIcon.touchable = false;
		nextButton.addActor(nextIcon);
		
		group.addActor(nextButton);
		
		
		prevButton = new Button(Assets.skin.getStyle("default-transparent", ButtonStyle.class),"prev");
		prevButton.setClickListener(listener);
		Image prevImage = new Image(Assets.buttonBackground,Scaling.stretch);
		prevButton.addActor(prevImage);
		
		prevImage.width = Assets.buttonBackground.getRegionWidth()/2;
		prevImage.height = Assets.buttonBackground.getRegionHeight()/2;
		prevButton.width = prevImage.width;
		prevButton.height = prevImage.height;
		prevButton.x = 0f - prevButton.width/2f;
		prevButton.y = group.height/2f - prevButton.height/2f;
		
		Image prevIcon = new Image(Assets.prevArrow,Scaling.stretch);
		prevIcon.width = Assets.prevArrow.getRegionWidth()/2;
		prevIcon.height = Assets.prevArrow.getRegionHeight()/2;
		prevIcon.x = (prevButton.width - prevIcon.width)/2f;
		prevIcon.y = (prevButton.height - prevIcon.height)/2f;
		prevIcon.touchable = false;
		prevButton.addActor(prevIcon);
		
		group.addActor(prevButton);
		
		dismissButton = new Button(Assets.skin.getStyle("default-transparent", ButtonStyle.class),"dismiss");
		Image cancelImage = new Image(Assets.buttonBackground,Scaling.stretch);
		dismissButton.addActor(cancelImage);
		dismissButton.setClickListener(listener);
		
		cancelImage.width = Assets.buttonBackground.getRegionWidth()/2;
		cancelImage.height = Assets.buttonBackground.getRegionHeight()/2;
		dismissButton.width = cancelImage.width;
		dismissButton.height = cancelImage.height;
		dismissButton.x = group.width - dismissButton.width/2f;
		dismissButton.y = 0f - dismissButton.height/2f;
		
		Image cancelIcon = new Image(Assets.closeIcon,Scaling.stretch);
		cancelIcon.width = Assets.closeIcon.getRegionWidth()/2;
		cancelIcon.height = Assets.closeIcon.getRegionHeight()/2;
		cancelIcon.x = (dismissButton.width - cancelIcon.width)/2f;
		cancelIcon.y = (dismissButton.height - cancelIcon.height)/2f;
		cancelIcon.touchable = false;
		dismissButton.addActor(cancelIcon);
		
		group.addActor(dismissButton);
		
		float imgWidth  = 120;
		float imgHeight = 180;
		//left pane
		leftImage = new Image(Assets.placeholderRegion);
		// Regions are cleared here and set per page in update, which adds each pane only when its
		// page has a region for it.
		leftImage.setRegion(null);
		leftImage.width = imgWidth;
		leftImage.height = imgHeight;
		// Three 120-wide panes with equal gaps of (600 - 360)/4 = 60 give x = 60, 240 and 420, all
		// at y = 390*7/16 ≈ 170.6.
		leftImage.x = ((group.width - 3*leftImage.width)/4f);
		leftImage.y = group.height*7f/16f;
		leftImage.touchable = false;
		
		//center pane
		centerImage = new Image(Assets.placeholderRegion);
		centerImage.setRegion(null);
		centerImage.width = imgWidth;
		centerImage.height = imgHeight;
		centerImage.x = (leftImage.x + leftImage.width) + ((group.width - 3*centerImage.width)/4f);
		centerImage.y = group.height*7f/16f;
		centerImage.touchable = false;
		
		//right pane
		rightImage = new Image(Assets.placeholderRegion);
		rightImage.setRegion(null);
		rightImage.width = imgWidth;
		rightImage.height = imgHeight;
		rightImage.x = (centerImage.x + centerImage.width) + ((group.width - 3*rightImage.width)/4f);
		rightImage.y = group.height*7f/16f;
		rightImage.touchable = false;
		
		this.titleLabel = new Label(null,Assets.skin.getStyle("default", LabelStyle.class));
		titleLabel.width = group.width;
		titleLabel.height = ((1f*group.height)/32f);
		titleLabel.x = 0f;
		titleLabel.y = group.height*30f/32f;
		titleLabel.setAlignment(1);
		titleLabel.touchable = false;
		
		this.bodyLabel = new Label(null,Assets.skin.getStyle("default", LabelStyle.class));
		bodyLabel.width = group.width - prevButton.width;
		// The body's left and bottom are inset by half an arrow-button width, and its top reaches
		// 390*7/16, the bottom of the image panes.
		bodyLabel.height = ((7f*group.height)/16f) - prevButton.width/2f;
		bodyLabel.setAlignment(1);
		bodyLabel.x = prevButton.width/2f;
		bodyLabel.y = prevButton.width/2f;
		bodyLabel.touchable = false;
		
		this.captionLabel = new Label(null,Assets.skin.getStyle("default", LabelStyle.class));
		captionLabel.width = group.width - prevButton.width;
		captionLabel.height = group.height - 10f;
		captionLabel.setAlignment(1);
		captionLabel.x = prevButton.width/2f;
		captionLabel.y = 0f;
		captionLabel.touchable = false;
		
		String mybuttonText = "CHOICE1";
		Button choice1 = new Button(mybuttonText, Assets.skin.getStyle("default-menu-rivet-grey", ButtonStyle.class),"choice1");
		choice1.width = 240f;
		choice1.height = 70f;
		choice1.setClickListener(listener);
		// Each 240-wide choice is centred in its half of the 600-wide panel: x = (600 - 480)/4 =
		// 30, and 300 + 30 = 330.
		choice1.x = (group.width - 2*choice1.width)/4f;
		choice1.y = 10f;
		this.choice1Button = choice1;
		
		mybuttonText = "CHOICE2";
		Button choice2 = new Button(mybuttonText, Assets.skin.getStyle("default-menu-rivet-grey", ButtonStyle.class),"choice2");
		choice2.width = 240f;
		choice2.height = 70f;
		choice2.setClickListener(listener);
		choice2.x = group.width/2f + (group.width - 2*choice2.width)/4f;
		choice2.y = 10f;
		this.choice2Button = choice2;
		
		Button focus = new Button("",Assets.skin.getStyle("default-round-red", ButtonStyle.class),"focus");
		focus.touchable = false;
		this.focusMarker = focus;
		
		// The first update call lays out page 0.
		state = UpdatePage;
	}
	
	public final void update() {
		switch(state) {
		case UpdatePage:
			// An out-of-range index leaves the page as it was, and the state still returns to
			// Idle.
			if(pageIndex < pages.size && pageIndex >= 0) {
				LevelMessage tempmsg = pages.get(pageIndex);
				
				// Each optional actor is removed first and added again only if this page has
				// content for it, so nothing from the previous page is left behind.
				group.removeActor(leftImage);
				if(tempmsg.leftRegion != null) {
					leftImage.setRegion(tempmsg.leftRegion);
					group.addActor(leftImage);
				}
				
				group.removeActor(centerImage);
				if(tempmsg.centerRegion != null) {
					centerImage.setRegion(tempmsg.centerRegion);
					group.addActor(centerImage);
				}
				
				group.removeActor(rightImage);
				if(tempmsg.rightRegion != null) {
					rightImage.setRegion(tempmsg.rightRegion);
					group.addActor(rightImage);
				}
				
				group.removeActor(titleLabel);
				if(tempmsg.title != null) {
					titleLabel.setWrap(true);
					titleLabel.setText(tempmsg.title);
					titleLabel.setAlignment(1);
					group.addActor(titleLabel);
				}
				group.removeActor(bodyLabel);
				if(tempmsg.body != null) {
					bodyLabel.setWrap(true);
					bodyLabel.setText(tempmsg.body);
					bodyLabel.setAlignment(1);
					group.addActor(bodyLabel);
				}
				group.removeActor(captionLabel);
				if(tempmsg.caption != null) {
					captionLabel.setWrap(true);
					captionLabel.setAlignment(3);
					captionLabel.setText(tempmsg.caption);
					group.addActor(captionLabel);
				}
				
				group.removeActor(choice1Button);
				if(tempmsg.choice1Text != null) {
					choice1Button.setText(tempmsg.choice1Text);
					group.addActor(choice1Button);
				}
				group.removeActor(choice2Button);
				if(tempmsg.choice2Text != null) {
					choice2Button.setText(tempmsg.choice2Text);
					group.addActor(choice2Button);
				}
				
				// Removing and re-adding the arrows moves them to the end of the child list, so
				// they draw after the page content.
				group.removeActor(nextButton);
				group.addActor(nextButton);
				
				group.removeActor(prevButton);
				group.addActor(prevButton);
				// The first page hides prev and the last hides next; a single page shows neither.
				if(pageIndex == 0) {
					group.removeActor(prevButton);
				}
				if(pageIndex >= (pages.size-1)) {
					group.removeActor(nextButton);
				}
				
				// In touch mode the marker stays hidden until a direction key has been used.
				// Otherwise, when the marker is not on the stage (including when its button was
				// just removed), it is detached from every button and placed, sized to cover it,
				// on the first present of next, choice2, choice1, dismiss and prev.
				if(Assets.touchMode && !navigated) {
					Actor markerPos = stage.findActor("focus");
					if(markerPos != null) {
						markerPos.parent.removeActor(markerPos);
					}
				} else if(stage.findActor("focus")==null) {
					final Actor marker = focusMarker;
					nextButton.removeActor(marker);
					prevButton.removeActor(marker);
					choice1Button.removeActor(marker);
					choice2Button.removeActor(marker);
					dismissButton.removeActor(marker);
					
					if(stage.findActor("next")!=null) {
						marker.width = nextButton.width;
						marker.height = nextButton.height;
						nextButton.addActor(marker);
					} else if(stage.findActor("choice2")!=null) {
						marker.width = choice2Button.width;
						marker.height = choice2Button.height;
						choice2Button.addActor(marker);
					} else if(stage.findActor("choice1")!=null) {
						marker.width = choice1Button.width;
						marker.height = choice1Button.height;
						choice1Button.addActor(marker);
					} else if(stage.findActor("dismiss")!=null) {
						marker.width = dismissButton.width;
						marker.height = dismissButton.height;
						dismissButton.addActor(marker);
					} else if(stage.findActor("prev")!=null) {
						marker.width = prevButton.width;
						marker.height = prevButton.height;
						prevButton.addActor(marker);
					}
				}
			}
			state = Idle;
			break;
			
		case Idle:
			// Returns to UpdatePage whenever the marker's presence no longer matches
			// Assets.touchMode, so the marker is shown or hidden again.
			if(Assets.touchMode) {
				if(stage.findActor("focus")!=null) {
					state = UpdatePage;  //restore icon and highlight
				}
			} else {
				if(stage.findActor("focus")==null) {
					state = UpdatePage;  //restore Icon and highlight
				}
			}
			break;
			
		case NextPage:
			// No bounds check here, because UpdatePage ignores an index outside the page list.
			pageIndex++;
			state = UpdatePage;
			break;
			
		case PrevPage:
			pageIndex--;
			state = UpdatePage;
			break;
			
		}
	}
	
	public final void render(float delta) {
		this.stage.act(Math.min(delta, 1 / 30f));
		this.stage.draw();
	}
	
	public final boolean isFinished() {
		return (state == End);
	}
	
	public final void dispose() {
		this.stage.dispose();
	}
	
	/**
	 * The owner must call this when done, because the dialog does not restore the processor itself
	 * on End.
	 */
	public final void restoreInputProcessor() {
		Gdx.input.setInputProcessor(this.previousProcessor);
	}
	
	public final int getChoice() {
		return this.choice;
	}
	
	@Override
	public final boolean keyDown(int keycode) {
		switch(keycode) {
		// Keycode 255 closes the dialog as a dismissal with choice 0, using the same click sound
		// and Haptics calls as the listener.
		case 255:
			EffectManager.getInstance().applyEffect(Assets.clickSound);
			Haptics.stop();
			Haptics.vibrate();
			choice = 0; //default
			state = End;
			break;
			
		case Keys.UP:
		case Keys.DOWN:
		case Keys.LEFT:
		case Keys.RIGHT:
		if(true) {  //Choice scope
			Actor selection = this.group.findActor("focus");  //This focus button will be highlighted/visible
			if(selection != null) {
				final Actor currentPos = selection.parent; //get highlight icons current parent to determine current selection
				Actor nextPos = null;
				
				//Iterate through displayed options to move focus directionally
				for(int i=0; i<this.group.getActors().size(); i++) {
					Actor tempOption = this.group.getActors().get(i);
					
					if(tempOption.getClass() == Button.class && tempOption.touchable == true) {
						
						boolean match = ((keycode == Keys.UP && tempOption.y > currentPos.y) ||
								         (keycode == Keys.DOWN && tempOption.y < currentPos.y) ||
								         (keycode == Keys.RIGHT && tempOption.x > currentPos.x) ||
								         (keycode == Keys.LEFT && tempOption.x < currentPos.x));
					
						if(match) {
							if(nextPos==null) {
								nextPos = tempOption;
							} else {
								float distanceToClosest = (float)Math.sqrt((nextPos.x - currentPos.x)*(nextPos.x - currentPos.x) + (nextPos.y - currentPos.y)*(nextPos.y - currentPos.y));
								float distanceFromCurrent = (float)Math.sqrt((tempOption.x - currentPos.x)*(tempOption.x - currentPos.x) + (tempOption.y - currentPos.y)*(tempOption.y - currentPos.y));
								if(distanceFromCurrent<distanceToClosest) {
									nextPos = tempOption;
								}
							}
						}
					}
				}
				// With nothing in that direction, the marker stays where it is and no sound is
				// applied.
				if(nextPos!=null) {
					EffectManager.getInstance().applyEffect(Assets.clickSound);
					Button nextButton = (Button)nextPos;
					
					selection.parent.removeActor(selection);
					selection.width = nextButton.width;
					selection.height = nextButton.height;
					nextButton.addActor(selection);
				}
			} else { //No focus marker shown yet: show it on the next update
				this.navigated = true;
				state = UpdatePage;
			}
		}  //end choice scope
			break;
			
		case Keys.DPAD_CENTER:
		case Keys.ENTER:
			if(!confirmHeld) {
				Actor selection = stage.findActor("focus");
				if(selection!= null) {
					// Only a marker on a plain Button triggers a click, which runs that button's
					// listener as a touch would.
					if(selection.parent.getClass()==Button.class) {
						Button selectedButton = (Button) selection.parent; 
						selectedButton.click();
					}
				}
				confirmHeld = true;
			}
			break;
			
		default:
			// Other keys go to the stage; the keys handled above return true.
			return this.stage.keyDown(keycode);
		}
		return true;
	}

	@Override
	public final boolean keyUp(int keycode) {
		switch(keycode) {
		case Keys.DPAD_CENTER:
		case Keys.ENTER:
			confirmHeld = false;
			return true;
			
		default:
			return this.stage.keyUp(keycode);
		}
	}

	@Override
	public final boolean keyTyped(char character) {
		// Typed characters are not passed to the stage.
		return (false);
	}

	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Touch events go straight to the stage, which hits the buttons and fires
		// PageDialogListener.
		return this.stage.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return this.stage.touchUp(screenX, screenY, pointer, button);
	}

	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		return this.stage.touchDragged(screenX, screenY, pointer);
	}

	@Override
	public final boolean touchMoved(int screenX, int screenY) {
		return this.stage.touchMoved(screenX, screenY);
	}

	@Override
	public final boolean scrolled(int amount) {
		return this.stage.scrolled(amount);
	}
}
