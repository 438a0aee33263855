package com.xj.anylogic.engine.internal.dongle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Constructor;

import org.junit.jupiter.api.Test;

import Sense4.SENSE4_CONTEXT;

class DongleCommandsTest {

	/**
	 * Each test here runs its commands against this one session, opened with the default setting.
	 */
	private final ProtocolHandler device = new ProtocolHandler(DongleSession.open(ProtocolHandler.DEFAULT));

	@Test
	void anAnswerWithNoDataHoldsNoLicenceAndGrantsNoSlot() throws Exception {
		DongleLockingSession lock = new DongleLockingSession();
		lock.hostInfo = new byte[16];
		// A locking session that gets an answer with no data must throw and leave licenseData
		// null.
		assertThrows(DongleException.class, () -> device.execute(lock));
		assertNull(lock.licenseData);
		LicenseReader reader = new LicenseReader(false);
		reader.setData(new byte[] { 1, 2, 3 });
		assertThrows(DongleException.class, () -> device.execute(reader));
		assertNull(reader.getContent());
		SlotRequest slot = new SlotRequest(12);
		// An empty answer to a slot request does not throw, but the slot stays ungranted.
		device.execute(slot);
		assertFalse(slot.granted);
		MessageSigner signer = new MessageSigner(new byte[40]);
		signer.setPayload(null);
		// A null payload is still sent, and the signature comes back empty rather than null.
		device.execute(signer);
		assertEquals(0, signer.signature.length);
	}

	@Test
	void noDeviceOrAFailingStatusThrowsAndHandsNoAnswerOver() throws Exception {
		// The constructor is private, so reflection is the only way to build a session with no
		// device context.
		Constructor<DongleSession> none = DongleSession.class.getDeclaredConstructor(SENSE4_CONTEXT.class, int.class);
		none.setAccessible(true);
		DongleSession missing = none.newInstance(null, ProtocolHandler.DEFAULT);
		assertFalse(missing.isPresent());
		assertThrows(DongleException.class, () -> new ProtocolHandler(missing).execute(new SlotRequest(1)));
		boolean[] answered = { false };
		DongleCommand noProgram = new DongleCommand() {
			String program() {
				return null; // the device refuses to run it
			}

			byte[] request() {
				return new byte[0];
			}

			void answer(byte[] data) {
				answered[0] = true;
			}
		};
		// A command with no program must fail before answer is called, so answered stays false.
		assertThrows(DongleException.class, () -> device.execute(noProgram));
		assertFalse(answered[0]);
	}
}
