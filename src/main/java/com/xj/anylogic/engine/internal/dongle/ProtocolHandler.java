package com.xj.anylogic.engine.internal.dongle;

import Sense4.S4Api;
import Sense4.S4OPENINFO;

import java.util.Arrays;

/**
 * Runs commands on a dongle: open, run the command's program, close, hand over the answer.
 */
public final class ProtocolHandler {

	/**
	 * The share mode the dongle is opened in: shared with other programs.
	 */
	public static final int DEFAULT = 1;

	private static final int MAX_ANSWER = 4096;

	private final DongleSession session;

	public ProtocolHandler(DongleSession session) {
		this.session = session;
	}

	public void execute(DongleCommand command) throws DongleException {
		if (!session.isPresent())
			throw new DongleException("No dongle is attached.");
		S4OPENINFO info = new S4OPENINFO();
		info.dwS4OpenInfoSize = 8;
		info.dwShareMode = session.shareMode;
		check(S4Api.S4OpenEx(session.context, info), "open");
		byte[] output = new byte[MAX_ANSWER];
		int[] returned = new int[1];
		try {
			check(S4Api.S4Execute(session.context, command.program(), command.request(), output, returned), "run");
		} finally {
			check(S4Api.S4Close(session.context), "close");
		}
		command.answer(Arrays.copyOf(output, returned[0]));
	}

	private static void check(int status, String step) throws DongleException {
		if (status != S4Api.S4_SUCCESS)
			throw new DongleException("The dongle failed to " + step + " (status " + status + ").");
	}
}
