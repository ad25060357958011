// Stand-in for libGDX's Box2D Filter that wraps jbox2d: 16-bit collision bits, as in Box2D.
package com.badlogic.gdx.physics.box2d;

public class Filter {
    public short categoryBits = 0x0001;
    public short maskBits = -1;
}
