package com.pelbevex.db42.entity;

/**
 * A part driven along its travel: extend, retract, or stop.
 */
public abstract class Actuator {

	public abstract void extend();

	public abstract void retract();

	public abstract void stop();
}
