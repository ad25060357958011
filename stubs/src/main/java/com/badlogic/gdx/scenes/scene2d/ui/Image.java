// Stand-in for the old libGDX scene2d Image: shows a texture region (draws nothing).
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Scaling;

public class Image extends Actor {
    private TextureRegion region;

    public Image(TextureRegion region) {
        this(region, null);
    }

    /** Takes the size of the region. */
    public Image(TextureRegion region, Scaling scaling) {
        this.region = region;
        width = region.getRegionWidth();
        height = region.getRegionHeight();
    }

    public void setRegion(TextureRegion region) {
        this.region = region;
    }
}
