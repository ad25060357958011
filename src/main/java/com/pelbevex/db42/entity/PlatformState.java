/*
 * States used by the elevator platform's update state machine.
 */
package com.pelbevex.db42.entity;

enum PlatformState {
	MOVING_UP, MOVING_DOWN, WAITING, STOPPED
}
