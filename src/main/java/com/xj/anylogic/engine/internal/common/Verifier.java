package com.xj.anylogic.engine.internal.common;

/**
 * The licence check as the engine sees it. The one verifier registers itself when its class is
 * loaded, and the engine reaches it through getInstance().
 */
public abstract class Verifier {
	private static Verifier instance;

	/**
	 * Set where a model uses a feature that the licence must grant as well.
	 */
	protected boolean flagged;

	public static synchronized void register(Verifier verifier) {
		instance = verifier;
	}

	public static synchronized Verifier getInstance() {
		return instance;
	}

	/**
	 * Loads the licence content. With rethrow set a failure is reported to the user and null is
	 * returned; otherwise the failure is thrown.
	 */
	public abstract Object getLicense(boolean rethrow);
}
