package com.xj.anylogic.engine.internal.dongle;

/**
 * One program run on the dongle: what it sends and how it reads the answer.
 */
public abstract class DongleCommand {

	/**
	 * The file id of the program on the dongle.
	 */
	abstract String program();

	abstract byte[] request();

	abstract void answer(byte[] data) throws DongleException;
}
