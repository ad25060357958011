/*
 * Builds an on-screen control layout sized from the camera, passes touch events to its buttons and
 * the active viewport, and turns button and key state into movement, held and one-shot inputs. The
 * constructor places a right-hand column of five visible buttons plus a hidden one, then a bottom
 * row of four. It then picks one of two viewports from Assets.landscape. Each frame update()
 * refreshes buttons and the viewport and records rising edges into pending flags, which
 * consumeButtonEdge clears on read. One shared instance is stored and read through setInstance and
 * getInstance.
 */
package com.pelbevex.db42.controls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.Assets;
import com.pelbevex.db42.GameSettings;
import com.pelbevex.db42.entity.PortalGun;

/**
 * Control controller class for checks & drawing controls.
 */

public final class TouchControls
{
    /**
     * Set only through setInstance; the constructor does not assign it, so getInstance returns
     * null until a caller stores an instance.
     */
    private static TouchControls instance;

    // Custom colours
	public static final Color yellow = new Color(1, 1, 0, 1);
    /**
     * These public colour constants are shared mutable objects. Buttons D and E copy yellow and
     * orange with new Color(...) before changing alpha, so the shared values keep full alpha.
     * Button B takes cyan and teal by reference.
     */
    public static final Color orange = new Color(1, 0.5f, 0, 1);
    public static final Color cyan = new Color(0, 1, 1, 1);
    public static final Color teal = new Color(0, 0.5f, 0.5f, 1);
    
    // Shadow colour
    public static final Color shadow = new Color(0.25f, 0.25f, 0.25f, 0.5f);

    // Keys pending action
    private boolean pending9, wasPressed9;
    /**
     * Each pendingN/wasPressedN pair is an edge detector. update() sets pendingN once when its
     * input goes from released to pressed, wasPressedN blocks repeats while the input stays down,
     * and consumeButtonEdge(N) returns and clears pendingN. Indices 9, 2 and 3 follow buttons F, A
     * and C; 10 follows only secondaryKey.
     */
    private boolean pending2, wasPressed2;
    private boolean pending3, wasPressed3;
    private boolean pending10, wasPressed10;
    
    // Pointer states
    private PointerState [] pointers = new PointerState[2];

    /**
     * Used both to size the layout from viewportWidth/viewportHeight and to unproject touch
     * coordinates, so button positions and touch positions are in the same camera space.
     */
    private OrthographicCamera camera;
    /**
     * Key codes polled in update(): primaryKey joins button F and W in producing edge 9, and
     * secondaryKey alone produces edge 10.
     */
    private int primaryKey, secondaryKey;

    // List of buttons
    private Array<ControlButton> buttons;

    // Buttons
    private ControlButton buttonA;
    /**
     * These hold the same objects as the buttons list, so polling methods read a given button
     * without searching by id. The ids are A=2, B=6, C=3, D=4, E=5, F=9, G=7, H=8, I=0 and J=1.
     */
    private ControlButton buttonB;
    private ControlButton buttonC;
    private ControlButton buttonD;
    private ControlButton buttonE;
    private ControlButton buttonF;
    private ControlButton buttonG;
    private ControlButton buttonH;
    private ControlButton buttonI;
    private ControlButton buttonJ;

    // Viewports
    private Viewport screenViewport;
    private Viewport worldViewport;
    /**
     * Always either screenViewport or worldViewport. It receives every tracked touch event plus
     * the update() and reset() calls, and is swapped when Assets.landscape changes.
     */
    private Viewport activeViewport;
    
    /**
     * Last seen value of Assets.landscape; update() compares against it to detect an orientation
     * switch and reset the controls once.
     */
    private boolean landscapeMode;
    
    /**
     * draw() dereferences this batch, so after clearBatch() nulls it, draw() must not be called.
     */
    private SpriteBatch batch;

    /**
     * The constructor
     * @param camera The device dependent camera
	 */
	public TouchControls(OrthographicCamera camera, SpriteBatch batch)
    {
        this.camera = camera;
        this.batch = batch;
        
        // The whole layout is computed once from these camera dimensions, so a later change to the
        // camera's viewport does not move the buttons.
        float width = this.camera.viewportWidth;
        float height = this.camera.viewportHeight;
        
        // Set keys
        if(GameSettings.debugEnabled)
        {
        	// Debug mode maps both slots. Overlay mode moves DPAD_CENTER to the secondary slot and
        	// gives the primary slot the constant 255. The default keeps DPAD_CENTER as primary
        	// and gives the secondary slot 255.
        	this.primaryKey = Keys.DPAD_CENTER;
        	this.secondaryKey = Keys.BUTTON_B;
        }
        else if(GameSettings.debugOverlayEnabled)
        {
        	this.secondaryKey = Keys.DPAD_CENTER;
        	this.primaryKey = 255;
        }
        else
        {
        	this.secondaryKey = 255;
        	this.primaryKey = Keys.DPAD_CENTER;
        }

        // Common control dimension stuff
        float controlSizeWithBorder = Assets.upDownButtonRegion.getRegionWidth() + 16f;
        float posX, posY;
        float controlWidth;
        float touchScale;

        // The vector position for landscape mode
        Vector2 screenPosition = new Vector2(0, 0);

        // Init button position & dimensions
        posY = height * 14f/16f;

        // If the screen width is greater than minimum.. We retain aspect ratio
        if(width/800f >= 1f)
        {
            // Screens at least 800 wide scale the button by width/800 and centre the column half a
            // control width from the right edge. For example, width 1600 with a region 64 wide
            // gives touchScale 2, controlWidth (64+16)*2 = 160 and posX 1520.
            touchScale = width/800f;
            controlWidth = controlSizeWithBorder * touchScale;
            posX = width - controlWidth/2f;
        }
        else
        {
            // Narrower screens give the column a fixed 24/128 of the width and derive touchScale
            // from that. Width 640 with the same 64-pixel region gives controlWidth 120,
            // touchScale 1.5 and posX 580.
            controlWidth = width * 24f/128f;
            touchScale = controlWidth/controlSizeWithBorder;
            posX = width * 29f/32f;
        }
        
        // Half a scaled button width, used as the step for each column button's bottomPosition: x
        // = width/2 - 2.5*drift + k*drift, with k running from 0 for F to 4 for A. With width 800
        // and drift 40, the five sit at 300, 340, 380, 420 and 460.
        float drift = Assets.upDownButtonRegion.getRegionWidth() * touchScale/2f;

        // Vertical spacing between buttons
        float diffY = height * 3f/16f;

        // The column starts at posY = 14/16 of the height, and each of C, D, E and F steps down by
        // diffY = 3/16. A 480-high camera therefore puts A at 420, C at 330, D at 240, E at 150
        // and F at 60.
        buttons = new Array<ControlButton>();

        {	// Button A
        	ControlButton control = null;
        	Vector2 pos = new Vector2(posX, posY);
        	float w = Assets.upDownButtonRegion.getRegionWidth() * touchScale;
        	float h = Assets.upDownButtonRegion.getRegionHeight() * touchScale;
        	control = new ControlButton(this, pos, w, h, Assets.upDownButtonRegion, Assets.upDownButtonRegion);
        	control.color = PortalGun.RED_COLOR;
        	control.secondaryColor = PortalGun.DARK_RED_COLOR;
        	control.setVisible(true);
        	control.setEnabled(GameSettings.redButtonEnabled);
        	control.id = 2;
        	control.bottomPosition = new Vector2(
        			(width/2f)-((5*drift)/2f)+(4*drift), 0);
            buttons.add(control);
            
            buttonA = control;
        }

        {	// Button B
        	ControlButton control = null;
        	// B reuses A's position and has no bottomPosition. resetControls(true) always hides id
        	// 6, so within this class only setButtonOn(6) shows it, and isButtonHeld(6) reads it
        	// with no key fallback.
        	Vector2 pos = new Vector2(posX, posY);
        	float w = Assets.cyanButtonRegion.getRegionWidth() * touchScale;
        	float h = Assets.cyanButtonRegion.getRegionHeight() * touchScale;
        	control = new ControlButton(this, pos, w, h, Assets.cyanButtonRegion, Assets.cyanButtonRegion);
        	control.color = cyan;
        	control.secondaryColor = teal;
        	control.setVisible(false);
        	control.setEnabled(GameSettings.cyanButtonEnabled);
        	control.id = 6;
            buttons.add(control);
            
            buttonB = control;
            buttonB.setVisible(false);
        }

        {	// Button C
        	ControlButton control = null;
        	posY -= diffY;
        	Vector2 pos = new Vector2(posX, posY);
        	float w = Assets.upDownButtonRegion.getRegionWidth() * touchScale;
        	float h = Assets.upDownButtonRegion.getRegionHeight() * touchScale;
        	control = new ControlButton(this, pos, w, h, Assets.upDownButtonRegion, Assets.upDownButtonRegion);
        	control.color = PortalGun.GREEN_COLOR;
        	control.secondaryColor = PortalGun.DARK_GREEN_COLOR;
        	control.setVisible(true);
        	control.setEnabled(GameSettings.greenButtonEnabled);
        	control.id = 3;
        	control.bottomPosition = new Vector2(
        			(width/2f)-((5*drift)/2f)+(3*drift), 0);
            buttons.add(control);
            
            buttonC = control;
        }

        {	// Button D
        	ControlButton control = null;
        	posY -= diffY;
        	Vector2 pos = new Vector2(posX, posY);
        	float w = Assets.yellowButtonRegion.getRegionWidth() * touchScale;
        	float h = Assets.yellowButtonRegion.getRegionHeight() * touchScale;
        	control = new ControlButton(this, pos, w, h, Assets.yellowButtonRegion, Assets.yellowButtonRegion);
        	control.color = new Color(yellow);
        	// Alpha is taken from GameSettings.controlsAlpha once, here in the constructor. Later
        	// changes to that setting are not reflected in this button.
        	control.color.a = GameSettings.controlsAlpha;
        	control.secondaryColor = new Color(1, 0.75f, 0, GameSettings.controlsAlpha);
        	control.setVisible(true);
        	control.setEnabled(GameSettings.yellowButtonEnabled);
        	control.bottomPosition = new Vector2(
        			(width/2f)-((5*drift)/2f)+(2*drift), 0);
        	control.id = 4;
            buttons.add(control);
            
            buttonD = control;
        }

        {	// Button E
        	ControlButton control = null;
        	posY -= diffY;
        	Vector2 pos = new Vector2(posX, posY);
        	float w = Assets.orangeButtonRegion.getRegionWidth() * touchScale;
        	float h = Assets.orangeButtonRegion.getRegionHeight() * touchScale;
        	control = new ControlButton(this, pos, w, h, Assets.orangeButtonRegion, Assets.orangeButtonRegion);
        	// Copying orange first keeps the shared static at full alpha when the next line sets
        	// this button's alpha.
        	control.color = new Color(orange);
        	control.color.a = GameSettings.controlsAlpha;
        	control.secondaryColor = new Color(1, 0.25f, 0, GameSettings.controlsAlpha);
        	control.setVisible(true);
        	control.setEnabled(GameSettings.orangeButtonEnabled);
        	control.bottomPosition = new Vector2(
        			(width/2f)-((5*drift)/2f)+(1*drift), 0);
        	control.id = 5;
            buttons.add(control);
            
            buttonE = control;
        }
        
        {	// Button F
        	ControlButton control = null;
        	posY -= diffY;
        	Vector2 pos = new Vector2(posX, posY);
        	float w = Assets.magentaButtonRegion.getRegionWidth() * touchScale;
        	float h = Assets.magentaButtonRegion.getRegionHeight() * touchScale;
        	control = new ControlButton(this, pos, w, h, Assets.magentaButtonRegion, Assets.magentaButtonRegion);
        	// F is always enabled, whatever the settings, and feeds edge 9 in update() together
        	// with W and primaryKey.
        	control.color = new Color(1, 0, 1, GameSettings.controlsAlpha);
        	control.secondaryColor = new Color(0.75f, 0, 1, GameSettings.controlsAlpha);
        	control.setVisible(true);
        	control.setEnabled(true);
        	control.bottomPosition = new Vector2(
        			(width/2f)-((5*drift)/2f)+(0*drift), 0);
        	control.id = 9;
            buttons.add(control);
            
            buttonF = control;
        }

        // Bottom row dimensions, also used by the screen viewport
        float rowY = height/8f;
        float nStartY;
        // The bottom row is sized from leftButtonRegion's height plus a 16-pixel border, and
        // touchScale is recomputed here instead of keeping the column's value.
        controlSizeWithBorder = Assets.leftButtonRegion.getRegionHeight() + 16f;
        if(height/480f >= 1f)
        {
            // Heights of 480 or more scale by height/480 and make the row band one bordered button
            // tall, with buttons centred at half of it and nStartY at the band's top. Height 960
            // with a region 64 high gives touchScale 2, a band of 160, rowY 80 and nStartY 800.
            touchScale = height/480f;
            nStartY = (controlSizeWithBorder)*touchScale;
            screenPosition.y = nStartY;
            rowY = nStartY/2f;
            nStartY = height-nStartY;
        }
        else
        {
            // Shorter screens give the band a fixed quarter of the height, and rowY keeps its
            // height/8 default, the band's middle. Here screenPosition.y uses the region's width
            // rather than its height.
            touchScale = (2f * height/8f)/controlSizeWithBorder;
            nStartY = height-(2f * height/8f);
            screenPosition.y = Assets.leftButtonRegion.getRegionWidth() * touchScale;
        }

        {	// Button G - Turn Left
        	ControlButton control = null;
        	// The row sits at x = 1/2, 3/2, 5/2 and 7/2 of width/5, the centres of the first four
        	// fifths, so width 800 gives 80, 240, 400 and 560.
        	Vector2 pos = new Vector2(width/5f * 1f/2f, rowY);
        	float w = Assets.leftButtonRegion.getRegionWidth() * touchScale;
        	float h = Assets.leftButtonRegion.getRegionHeight() * touchScale;
        	control = new ControlButton(this, pos, w, h, Assets.leftButtonRegion, Assets.leftButtonRegion);
        	control.color = new Color(1, 0.61176470588f, 0, GameSettings.controlsAlpha);
        	control.secondaryColor = new Color(0.76470588235f, 0.46666666667f, 0, GameSettings.controlsAlpha);
        	control.setVisible(true);
        	control.setEnabled(true);
        	control.id = 7;
            buttons.add(control);

            buttonG = control;
        }

        {	// Button H - Turn Right
        	ControlButton control = null;
        	Vector2 pos = new Vector2(width/5f * 3f/2f, rowY);
        	// H is sized from leftButtonRegion but drawn with rightButtonRegion, so its width and
        	// height match G's.
        	float w = Assets.leftButtonRegion.getRegionWidth() * touchScale;
        	float h = Assets.leftButtonRegion.getRegionHeight() * touchScale;
        	control = new ControlButton(this, pos, w, h, Assets.rightButtonRegion, Assets.rightButtonRegion);
        	control.color = new Color(1, 0.61176470588f, 0, GameSettings.controlsAlpha);
        	control.secondaryColor = new Color(0.76470588235f, 0.46666666667f, 0, GameSettings.controlsAlpha);
        	control.setVisible(true);
        	control.setEnabled(true);
        	control.id = 8;
            buttons.add(control);

            buttonH = control;
		}

        {	// Button I
        	ControlButton control = null;
        	Vector2 pos = new Vector2(width/5f * 5f/2f, rowY);
        	float w = Assets.leftTriggerRegion.getRegionWidth() * touchScale;
        	float h = Assets.leftTriggerRegion.getRegionHeight() * touchScale;
        	control = new ControlButton(this, pos, w, h, Assets.leftTriggerRegion, Assets.leftTriggerRegion);
        	control.color = new Color(0, 1, 0, GameSettings.controlsAlpha);
        	control.secondaryColor = new Color(0, 0.5f, 0, GameSettings.controlsAlpha);
        	control.setVisible(true);
        	control.setEnabled(true);
        	// I (id 0) and J (id 1) are read only as held inputs by isButtonHeld, never as edges.
        	control.id = 0;
            buttons.add(control);

            buttonI = control;
        }

        {	// Button J
        	ControlButton control = null;
        	Vector2 pos = new Vector2(width/5f * 7f/2f, rowY);
        	// Math.abs keeps the passed size non-negative whatever the region reports.
        	float w = Math.abs(Assets.rightTriggerRegion.getRegionWidth()) * touchScale;
        	float h = Math.abs(Assets.rightTriggerRegion.getRegionHeight()) * touchScale;
        	control = new ControlButton(this, pos, w, h, Assets.rightTriggerRegion, Assets.rightTriggerRegion);
        	control.color = new Color(0, 1, 0, GameSettings.controlsAlpha);
        	control.secondaryColor = new Color(0, 0.5f, 0, GameSettings.controlsAlpha);
        	control.setVisible(true);
        	control.setEnabled(true);
        	control.id = 1;
            buttons.add(control);

            buttonJ = control;
        }

        // Our two viewports - Screen & World
        
        // First, screen viewport
        float nStartX = width-controlWidth;
        // Receives the x where the right column begins (width - controlWidth) and nStartY from the
        // bottom-row branch. screenPosition.y was filled by that same branch.
        screenViewport = new Viewport(nStartX, nStartY, screenPosition);
        
        // Second, world viewport
        screenPosition = new Vector2(0, 0);
        // Spans the full camera size from the origin; a new vector is used so it does not share
        // screenPosition with screenViewport.
        worldViewport = new Viewport(width, height, screenPosition);

        // The starting viewport and landscapeMode both come from Assets.landscape, so update()
        // resets only when that value later changes.
        if(Assets.landscape)
        {
        	activeViewport = screenViewport;
        }
        else
        {
        	activeViewport = worldViewport;
        }
    	landscapeMode = Assets.landscape;
    	
    	// Only pointers 0 and 1 get state; the touch handlers ignore higher pointer indices.
    	pointers[0] = new PointerState();
    	pointers[1] = new PointerState();
    }

    public static TouchControls getInstance()
    {
    	return instance;
    }
    
    public static void setInstance(TouchControls nTouchControls)
    {
    	instance = nTouchControls;
    }

	/**
     * Turn off a button
     * @param buttonIndex The button to turn off
     */
    public final void setButtonOff(int buttonIndex)
    {
    	// Linear search by id: only the first button with that id changes, and an unknown id does
    	// nothing. The button's reset() is called as well.
    	for(int i = 0; i < buttons.size; i++)
    	{
    		ControlButton control = buttons.get(i);
    		if(control.id == buttonIndex)
    		{
    			control.setVisible(false);
    			control.reset();
    			break;
    		}
    	}
    }

    /**
     * Turn on a button
     * @param buttonIndex The button to turn on
     */
    public final void setButtonOn(int buttonIndex)
    {
    	// This is the only path in this class that can show button B (id 6), because
    	// resetControls(true) hides it.
    	for(int i = 0; i < buttons.size; i++)
    	{
    		ControlButton control = buttons.get(i);
    		if(control.id == buttonIndex)
    		{
    			control.setVisible(true);
    			control.reset();
    			break;
    		}
    	}
    }

    /**
     * Enable a button
     * @param buttonIndex The button to enable
     */
    public final void enableButton(int buttonIndex)
    {
    	// This and disableButton also reset the button's pressed state.
    	for(int i = 0; i < buttons.size; i++)
    	{
    		ControlButton control = buttons.get(i);
    		if(control.id == buttonIndex)
    		{
    			control.setEnabled(true);
    			control.reset();
    			break;
    		}
    	}
    }
    
    /**
     * Disable a button
     * @param buttonIndex The button to disable
     */
    public final void disableButton(int buttonIndex)
    {
    	// A disabled A or C stops producing edges, and a disabled B, D or E reports not held even
    	// when its key is down.
    	for(int i = 0; i < buttons.size; i++)
    	{
    		ControlButton control = buttons.get(i);
    		if(control.id == buttonIndex)
    		{
    			control.setEnabled(false);
    			control.reset();
    			break;
    		}
    	}
    }
    
    /**
     * Function to reset controls
     * @param updateVisibility Whether to update button visibility from the enabled state
     */
    public final void resetControls(boolean updateVisibility)
    {
    	// Setting every wasPressed flag to true makes an input that is still held across a reset
    	// be released before it can fire again. Clearing pending drops any edge that was not
    	// consumed.
    	pending3 = false;
    	wasPressed3 = true;
    	
    	pending9 = false;
    	wasPressed9 = true;
    	
    	pending10 = false;
    	wasPressed10 = true;
    	
    	pending2 = false;
    	wasPressed2 = true;

    	for(int i = 0; i < buttons.size; i++)
    	{
    		buttons.get(i).reset();
    		
    		// With updateVisibility true, visibility is rebuilt from the enabled state: enabled
    		// buttons are shown, disabled ones and id 6 are hidden. With false, it is left as it was.
    		if(updateVisibility == true)
    		{
    			if(buttons.get(i).isEnabled() == true &&
    					buttons.get(i).id != 6)
    			{
    				buttons.get(i).setVisible(true);
    			}
    			else
    			{
    				buttons.get(i).setVisible(false);
    			}
    		}
    	}
    	
    	// Only the active viewport is reset; the inactive one keeps its state.
    	activeViewport.reset();
    }
    
    /**
     * Full reset that also rebuilds visibility from each button's enabled state.
     */
    public final void reset()
    {
    	resetControls(true);
    }

    /**
     * Handler for touch down events.
     * Mainly sets up button positions & states
     * @param x The x touch position
     * @param y The y touch position
     * @param pointer The pointer number
     * @return Whether the button is consumed
     */
    public final boolean onTouchDown(int x, int y, int pointer)
    {
        // Pointers past the two tracked ones are ignored, yet the method still returns true.
        if(pointer < pointers.length)
        {
        	// Calculate default pointer state
        	camera.unproject(pointers[pointer].position.set(x, y, 0));
        	// startPosition is set only here; the drag and up handlers update position alone.
        	pointers[pointer].startPosition.set(pointers[pointer].position);

        	pointers[pointer].pointer = pointer;
	    	
        	// Buttons receive touch-down only in landscape and only while visible, so in portrait
        	// a press reaches only the viewport. Up and drag events still go to every button.
        	if(Assets.landscape == true)
        	{
        		for(int i = 0; i < buttons.size; i++)
	        	{
	        		ControlButton control = buttons.get(i);
	        		if(control.isVisible() == true)
	        		{
	        	   		control.touchDown(pointers[pointer]);
	        		}
	        	}
        	}

	        // Update viewport
	    	activeViewport.touchDown(pointers[pointer]);
        }
        
        // Return whether the pointer is used
        return true;
    }

    /**
     * Handler for touch up events.
     * Mainly sets up button positions & states
     * @param x The x touch position
     * @param y The y touch position
     * @param pointer The pointer number
     * @return Whether the button is consumed
     */
    public final boolean onTouchUp(int x, int y, int pointer)
    {
        if(pointer < pointers.length)
        {
        	// Calculate default pointer state
        	camera.unproject(pointers[pointer].position.set(x, y, 0));

	        // Every button gets the release, visible or not, so a button hidden while pressed
	        // still sees it.
	        for(int i = 0; i < buttons.size; i++)
	        {
	            buttons.get(i).touchUp(pointers[pointer]);
	        }
	        
	    	activeViewport.touchUp(pointers[pointer]);
        }
    
        // Return whether the pointer is used
        return true;
    }

    /**
     * Handler for touch dragged events.
     * Mainly sets up button positions & states
     * @param x The x touch position
     * @param y The y touch position
     * @param pointer The pointer number
     * @return Whether the button is consumed
     */
    public final boolean onTouchDragged(int x, int y, int pointer)
    {
        if(pointer < pointers.length)
        {
        	// Calculate default pointer state
        	camera.unproject(pointers[pointer].position.set(x, y, 0));

	        for(int i = 0; i < buttons.size; i++)
	        {
	            buttons.get(i).touchDragged(pointers[pointer]);
	        }
	        
	    	activeViewport.touchDragged(pointers[pointer]);
        }
    
        // Return whether the pointer is used
        return true;
    }

    /**
     * Returns 1 for left (button G or the LEFT key), 2 for right (H or RIGHT) and 0 for neither.
     * Left wins when both are held.
     */
    public final int getMoveDirection()
    {
    	// Determine direction
    	if(buttonG.isPressed() || Gdx.input.isKeyPressed(Keys.LEFT))
    	{
    		return 1;
    	}
    	else if(buttonH.isPressed() || Gdx.input.isKeyPressed(Keys.RIGHT))
    	{
    		return 2;
    	}
    	else
    	{
    		return 0;
    	}
    }

    /**
     * Returns true at most once per rising edge recorded by update(), because the flag is cleared
     * on read and a second call in the same frame returns false. Only indices 2, 3, 9 and 10 are
     * recognised; any other returns false.
     */
    public final boolean consumeButtonEdge(int index)
    {
    	boolean pressed = false;
    	
    	switch(index)
    	{
    	case 2:
    		pressed = pending2;
    		pending2 = false;
    	break;
    	
    	case 3:
    		pressed = pending3;
    		pending3 = false;
        break;

        case 9:
        	pressed = pending9;
        	pending9 = false;
        break;
        
        case 10:
        	pressed = pending10;
        	pending10 = false;
        break;
        
        }
        
    	// Return our report
    	return pressed;
    }
    
    /**
     * A level check that reports the current state on every call. Indices 0 and 1 accept touch or
     * keys, while 4, 5 and 6 return false whenever their button is disabled. Any other index
     * returns false.
     */
    public final boolean isButtonHeld(int index)
    {
    	boolean pressed = false;
    	
    	switch(index)
    	{
    	case 0:
    		if(buttonI.isPressed() == true || Gdx.input.isKeyPressed(Keys.A) == true ||
    				Gdx.input.isKeyPressed(Keys.BUTTON_L1) == true)
    		{
    			return true;
    		}
    		return false;
    	
    	case 1:
    		if(buttonJ.isPressed() == true || Gdx.input.isKeyPressed(Keys.D) == true ||
    				Gdx.input.isKeyPressed(Keys.BUTTON_R1) == true)
    		{
    			return true;
    		}
    		return false;
    		
    	case 4:
        	if(buttonD.isEnabled() == true)
        	{
            	if(buttonD.isPressed() == true || Gdx.input.isKeyPressed(Keys.Q) == true ||
            			Gdx.input.isKeyPressed(Keys.BUTTON_X) == true)
            	{
            		pressed = true;
            	}
        	}
    	break;
    	
    	case 5:
        	if(buttonE.isEnabled() == true)
        	{
        		if(buttonE.isPressed() == true || Gdx.input.isKeyPressed(Keys.E) == true ||
        				Gdx.input.isKeyPressed(Keys.BUTTON_Y) == true)
            	{
            		pressed = true;
            	}
        	}
    	break;
    	
    	case 6:
        	if(buttonB.isEnabled() == true)
        	{
            	if(buttonB.isPressed() == true)
            	{
            		pressed = true;
            	}
        	}
        break;
    	}
    	
    	// Return our report
    	return pressed;
    }
    
    /**
     * Function to draw controls
     */
    public final void draw()
    {
    	// Portrait draws only the column buttons with ids 2, 3, 4, 5 and 9, passing true when a
    	// button is hidden or disabled and false otherwise. B and the bottom row are never drawn
    	// in portrait.
    	if(Assets.landscape == false)
    	{
    	    batch.setProjectionMatrix(camera.combined);
    	    batch.begin();

        	batch.enableBlending();
        	
            for(int i = 0; i < buttons.size; i++)
            {
            	ControlButton control = buttons.get(i);
            	if(control.id == 2 || control.id == 3 ||
            			control.id == 9 || control.id == 5 ||
            			control.id == 4)
            	{
		            if(control.isVisible() == true && control.isEnabled() == true)
		            {
		            	control.draw(batch, false);
		            }
		            else
		            {
		            	control.draw(batch, true);
		            }
            	}
            }
            
            batch.end();
    	}
    	else
    	{
    	    batch.setProjectionMatrix(camera.combined);
    	    batch.begin();

        	batch.enableBlending();
        	
            for(int i = 0; i < buttons.size; i++)
            {
            	ControlButton control = buttons.get(i);

            	// Landscape draws each visible, enabled button through the one-argument draw and
            	// skips the rest.
            	if(control.isVisible() == true && control.isEnabled() == true)
            	{
            		control.draw(batch);
            	}
            }
            
            batch.end();
    	}
    }
    
    public final void clearBatch()
    {
    	batch = null;
    }

    /**
     * Handles an orientation change first, then updates buttons and the active viewport, and
     * finally turns the inputs into the pending edges that consumeButtonEdge reads.
     */
    public final void update()
    {
		// Handle landscape/portrait viewport switching
		if(landscapeMode != Assets.landscape)
		{
			// A change in Assets.landscape swaps the viewport and runs resetControls(true) once,
			// which clears pending edges and makes held inputs wait for a release.
			landscapeMode = Assets.landscape;
			if(landscapeMode == true)
			{
				activeViewport = screenViewport;
			}
			else
			{
				activeViewport = worldViewport;
			}
			
			// Force a reset of controls
			resetControls(true);
		}
			
    	// Buttons are updated before the edge checks below, so those checks read the state each
    	// button has after this frame's update.
    	for(int i = 0; i < buttons.size; i++)
    	{
            buttons.get(i).update();
    	}
    	
    	activeViewport.update();

    	/**************************/
        /* Update pending actions */
		/**************************/
        if(buttonF.isPressed() == true || Gdx.input.isKeyPressed(Keys.W) == true ||
        		Gdx.input.isKeyPressed(primaryKey) == true)
        {
        	// Frame trace for edge 9: on the first frame F, W or primaryKey is down, pending9 and
        	// wasPressed9 are set. Later frames do nothing while the input is held, and a release
        	// clears wasPressed9 so the next press fires again.
        	if(wasPressed9 == false)
        	{
        		pending9 = true;
            	wasPressed9 = true;
        	}
        }
        else
        {
        	wasPressed9 = false;
        }
    	
        // While A is disabled its inputs are ignored and wasPressed2 is forced false. If R or UP
        // is still down when A is re-enabled, the next update fires edge 2 at once.
        if(buttonA.isEnabled() == true)
        {
        	if(buttonA.isPressed() == true || Gdx.input.isKeyPressed(Keys.R) == true ||
        			Gdx.input.isKeyPressed(Keys.UP) == true)
        	{
        		if(wasPressed2 == false)
        		{
	        		pending2 = true;
	        		wasPressed2 = true;
        		}
        	}
        	else
        	{
        		wasPressed2 = false;
        	}
        }
        else
        {
        	wasPressed2 = false;
        }
    	
        // Button C, F and DOWN feed edge 3 the same way, gated on C being enabled.
        if(buttonC.isEnabled() == true)
        {
        	if(buttonC.isPressed() == true || Gdx.input.isKeyPressed(Keys.F) == true ||
        			Gdx.input.isKeyPressed(Keys.DOWN) == true)
        	{
        		if(wasPressed3 == false)
        		{
	        		pending3 = true;
	        		wasPressed3 = true;
        		}
        	}
        	else
        	{
        		wasPressed3 = false;
        	}
        }
        else
        {
        	wasPressed3 = false;
        }
        
        // Edge 10 comes from secondaryKey alone, with no button and no enable check.
        if(Gdx.input.isKeyPressed(secondaryKey) == true)
        {
    		if(wasPressed10 == false)
    		{
        		pending10 = true;
        		wasPressed10 = true;
    		}
        }
        else
        {
        	wasPressed10 = false;
        }

    }

    /**
     * Returns the viewport now receiving touches, which can change after update() sees a landscape
     * switch.
     */
    public final Viewport getActiveViewport()
    {
    	return this.activeViewport;
    }
}
