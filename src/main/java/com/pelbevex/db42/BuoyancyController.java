package com.pelbevex.db42;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Buoyancy controller that ignores bodies of object type 3, shows a little
 * splash effect when bodies are added, and clears their behavior on removal
 */
public final class BuoyancyController extends com.pelbevex.physics.BuoyancyController {
    /**
     * Bodies whose user data has type id 3 are never tracked. They get no splash, and their
     * behavior is left alone.
     */
    @Override
    public final void addBody(final Body b) {
	    final ObjectInfo userData = (ObjectInfo)b.getUserData();
	    if (userData != null && userData.typeId == 3) {
		    // nothing to do
		    return;
	    }

        if (bodies == null) {
            bodies = new Array<Body>();
        }
        bodies.add(b);

        // show a suitable splash effect based on collision velocity
        final float collVel = b.getLinearVelocity().len();
        // Speeds up to and including 7 get the small splash; anything faster gets the large one.
        if (collVel <= 7f) {
            EffectManager.getInstance().applyEffectAt(Assets.splashSmall, b.getPosition());
        }
        else {
            EffectManager.getInstance().applyEffectAt(Assets.splashLarge, b.getPosition());
        }

        // This null check comes after the body is added and the splash is shown, so both have
        // already happened by the time this throws.
        if (userData == null) {
	        // we don't support physics objects that aren't linked to our game objects
	        throw new GdxRuntimeException("Body has null userdata in BuoyancyController!");
        }
	    // Only an unclaimed body is claimed. A behavior set by another controller is kept.
	    if (userData.behavior == null) {
		    // no other behavior registered?  Claim it for ourselves!
		    userData.behavior = this;
	    }
    }

    @Override
    public final void removeBody(final Body b) { 
        if (bodies != null) {
            bodies.removeValue(b, true);
        }
        // remove this object from physics processing
	    final ObjectInfo userData = (ObjectInfo)b.getUserData();
	    if (userData == null) {
		    // we don't support physics objects that aren't linked to our game objects
		    throw new GdxRuntimeException("Body has null userdata in BuoyancyController!");
	    }
	    // Only a behavior owned by this controller is cleared. A behavior that another controller
	    // claimed stays with it.
	    if (userData.behavior != null) {
		    if (userData.behavior == this) {
			    userData.behavior = null;
		    }
	    }
    }
}
