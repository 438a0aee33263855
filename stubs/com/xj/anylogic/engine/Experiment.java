package com.xj.anylogic.engine;

/**
 * STAND-IN for the engine's experiment, the base class of a model's experiment. State 2 is
 * running; pause() and run() move between paused and running.
 */
public abstract class Experiment {
	public static final int PAUSED = 1;
	public static final int RUNNING = 2;

	private final Engine engine = new Engine(getClass().getSimpleName());
	private volatile int state = PAUSED;

	public Engine getEngine() {
		return engine;
	}

	public int getState() {
		return state;
	}

	public void pause() {
		state = PAUSED;
	}

	public void run() {
		state = RUNNING;
	}
}
