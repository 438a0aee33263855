/*
 * Loads and validates license content from one of two sources, chosen by a stored status setting.
 * When the status equals the active value, license bytes from a dongle are checked through a
 * signed random challenge and the result is cached briefly. Otherwise a license file at a stored
 * path is read. Each load first runs a clock check against an XOR-masked timestamp kept in the
 * settings. Every loaded content then passes validateContent, which checks expiry, modification
 * bits and, for file loads, a host hash. Presentations are tracked through weak references so that
 * running experiments can be paused while a failed load is reported, and resumed after a later
 * success.
 */
package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.application.LData;
import com.xj.anylogic.engine.Experiment;
import com.xj.anylogic.engine.internal.common.ErrorLogger;
import com.xj.anylogic.engine.internal.common.LocaleStrings;
import de.schlichtherle.util.ObfuscatedString;
import com.xj.anylogic.engine.internal.common.Verifier;
import com.xj.anylogic.engine.internal.dongle.DongleException;
import com.xj.anylogic.engine.internal.dongle.DongleLockingSession;
import com.xj.anylogic.engine.internal.dongle.DongleSession;
import com.xj.anylogic.engine.internal.dongle.LicenseReader;
import com.xj.anylogic.engine.internal.dongle.MessageSigner;
import com.xj.anylogic.engine.internal.dongle.ProtocolHandler;
import com.xj.anylogic.engine.internal.dongle.PublicKeyProvider;
import com.xj.anylogic.engine.internal.dongle.SlotRequest;
import com.xj.anylogic.engine.internal.progress.ProgressDialog;
import com.xj.anylogic.engine.internal.progress.ProgressTask;
import com.xj.anylogic.engine.internal.store.LicenseStore;
import com.xj.anylogic.engine.presentation.Presentation;
import com.xj.anylogic.internal.encoded.HIA;
import de.schlichtherle.license.LicenseContent;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import lombok.SneakyThrows;

/**
 * License check logic: loads, validates and caches the license content.
 */
public final class LicenseManager extends Verifier {
    /**
     * Private, so the instance created and registered with Verifier in the static initializer is
     * the only one.
     */
    private LicenseManager() {}
	
    /**
     * Loads the license content.
     * @param rethrow true to report failures to the user instead of throwing them.
     * @return LicenseContent object, or null if loading failed and {@code rethrow} is true.
     */
    @Override
	public final Object getLicense(boolean rethrow) {
		return loadLicenseChecked(rethrow);
	}
	
	/**
	 * Fixes resume to false; getLicense and appendEdition both load through this path.
	 */
	private LicenseContent loadLicenseChecked(boolean rethrow) {
		return loadLicense(rethrow, false);
	}
	
	/**
	 * Cached file reader; loadLicenseFile replaces it whenever its reload condition holds.
	 */
	private LicenseStore licenseReader;
	/**
	 * Held weakly so registration does not keep a presentation alive; every access synchronizes on
	 * this list.
	 */
	private final List<WeakReference<Presentation>> presentations = new ArrayList<WeakReference<Presentation>>();
	
	/**
	 * Settings key and values decoded at class load; isActive compares the value stored under
	 * statusKey with activeValue, and the static initializer installs statusValue as the default.
	 */
	static final String statusKey = new ObfuscatedString(new long[] { 3599615700968146924L, -4959567448059788791L, -1559666203465345953L }).toString();
	static final String activeValue = new ObfuscatedString(new long[] { 1631806231539804235L, -8207942101148341653L }).toString();
	static final String statusValue = new ObfuscatedString(new long[] { 2441389048033866633L, -3479970371274172229L }).toString();
	static final String requestCodeKey = "requestCode";
	/**
	 * Settings key holding the license file path read by loadLicenseFile.
	 */
	static final String licensePathKey = new ObfuscatedString(new long[] { -8346094680755106134L, 330373700427351488L, 699301499510142644L }).toString();
	
	/**
	 * Loads and validates the license. When the license is active it is verified through the dongle,
	 * otherwise it is read from the license file.<br>
	 * On failure, if {@code rethrow} is {@code false}, the error is thrown. Otherwise running experiments
	 * are paused and the user is informed.
	 * @param rethrow true to report failures to the user instead of throwing them.
	 * @param resume passed on to the dongle license verification.
	 * @return LicenseContent object, or null if loading failed and {@code rethrow} is true.
	 */
	final LicenseContent loadLicense(boolean rethrow, boolean resume) {
		try {
			// The clock check runs before either branch, so a rolled-back clock is handled before
			// any license is read.
			checkClock();
			if (isActive()) {
				// Stays null until the first failure; it then holds the experiments paused by that
				// failure so they can be resumed once a later attempt succeeds.
				List<WeakReference<Presentation>> presentations = null;
				// The loop ends only when verification succeeds, when the error is thrown because
				// rethrow is false, or when the prompt below takes its exit path.
				while (true) {
					try {
						LicenseContent lc = verifyLicense(licenseBytes, true, false, resume);
						if (presentations != null) runExperiments(presentations);
						return lc;
					} catch (Throwable e) {
						// With rethrow false the error reaches the outer catch, which propagates
						// it because rethrow is still false there.
						if (!rethrow) throw e;
						ErrorLogger.log(e);
						// Pausing happens only on the first failure, so the list gathered then is
						// kept for resuming instead of being rebuilt from experiments that are
						// already paused.
						if (presentations == null) presentations = pauseRunningExperiments(snapshotPresentations());
						final class LicensePrompt extends ProgressTask<String> implements Runnable {
							@Override
							public void run() {
								int result = JOptionPane.showOptionDialog(null, String.format(LocaleStrings.retryPrompt,
										LocaleStrings.continueOption), LocaleStrings.dialogTitle, JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE, null, new String[] { LocaleStrings.continueOption, LocaleStrings.exitOption }, LocaleStrings.continueOption);
								// showOptionDialog returns 0 for the first option, 1 for the
								// second and -1 when the dialog is closed; both 1 and -1 take this
								// branch.
								if (result != 0) {
									try {
										// Reflectively calls a static int-argument method with 0,
										// on a class and method named by encoded strings; a
										// failure is logged and rethrown as IllegalStateException.
										Class.forName(new ObfuscatedString(new long[] { 2273057997960184244L, -9052704036100539788L, -6987591387404072733L }).toString())
												.getMethod(new ObfuscatedString(new long[] { 8208992026735813963L, -7966603939619984986L }).toString(), int.class).invoke(null, 0);
									} catch (Throwable e1) {
										ErrorLogger.log(e1);
										throw new IllegalStateException(e1);
									}
								}
								
								try {
									// Shows a wait dialog whose task sleeps 1234 ms before the
									// loop retries; errors from showing it are ignored.
									ProgressDialog.show(null, LocaleStrings.waitMessage, LocaleStrings.dialogTitle, false, -1L, this);
								} catch (Exception e1) {
								}
							}
							@Override
							@SneakyThrows
							public String perform(ProgressDialog.Monitor progress) {
								Thread.sleep(1234);
								return null;
							}
						}
						LicensePrompt prompt = new LicensePrompt();
						// invokeAndWait cannot be called on the event thread, so there the prompt
						// runs directly; elsewhere the caller blocks until the user has answered,
						// and only then does the next retry start.
						if (SwingUtilities.isEventDispatchThread()) prompt.run();
						else SwingUtilities.invokeAndWait(prompt);
					}
				}
			} else {
				return loadLicenseFile();
			}
		} catch (Throwable etc) {
			ErrorLogger.log(etc);
			// With rethrow true the failure is reported to the user instead of thrown, and the
			// method falls through to return null.
			if (rethrow) {
				pauseRunningExperiments(snapshotPresentations());
                // busy becomes true once the event-thread task starts and completed once it ends;
                // the progress loop and the watcher thread both poll these flags.
                final AtomicBoolean busy = new AtomicBoolean(false);
	            final AtomicBoolean completed = new AtomicBoolean(false);
	            
				// invokeLater keeps the caller from blocking while the shutdown dialog is built.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						busy.set(true);
						try {
							ProgressDialog.show(null, LocaleStrings.shutdownMessage, LocaleStrings.dialogTitle, false, -1L, new ProgressTask<Boolean>() {
								@Override
								public Boolean perform(ProgressDialog.Monitor progress) {
									try {
										progress.setProgress(0);
										int delay = 0;
										// Advances in 100 ms steps for up to 5000 ms and shows the
										// elapsed share as a percentage, e.g. after 2500 ms it is
										// 2500 * 100 / 5000 = 50; it stops early once completed is
										// set.
										while (delay < 5000 && !completed.get()) {
											Thread.sleep(100);
											delay += 100;
											progress.setProgress(delay * 100 / 5000);
										}
									} catch (InterruptedException e) {
									} finally {
										// Whether the wait ended normally or was interrupted, the
										// same reflective call with 0 follows.
										try {
											Class.forName(new ObfuscatedString(new long[] { -8260349863186316431L, -9032834247957267409L, -6900245376790358711L }).toString())
													.getMethod(new ObfuscatedString(new long[] { 6026072187969135859L, -3568280712729693694L }).toString(), int.class).invoke(null, 0);
										} catch (Throwable e1) {
											ErrorLogger.log(e1);
											throw new IllegalStateException(e1);
										}
									}
									return null;
								}
							});
						} catch (Exception e) {
							// If the dialog cannot be shown, the reflective call is made at once.
							try {
								Class.forName(new ObfuscatedString(new long[] { -8260349863186316431L, -9032834247957267409L, -6900245376790358711L }).toString())
										.getMethod(new ObfuscatedString(new long[] { 6026072187969135859L, -3568280712729693694L }).toString(), int.class).invoke(null, 0);
							} catch (Throwable e1) {
								ErrorLogger.log(e);
								throw new IllegalStateException(e1);
							}
						}
						completed.set(true);
					}
				});
				// Waits until the event-thread task has started, then up to 6000 ms more for
				// completed, and then makes the same reflective call, so the call also happens
				// when the dialog path has not finished in that time.
				new Thread() {
					@Override
					public void run() {
						try {
							while (!busy.get()) Thread.sleep(100);
							for (int time = 0; time < 6000 && !completed.get(); time += 100) Thread.sleep(100);
						} catch (InterruptedException e) {
						} finally {
							try {
								Class.forName(new ObfuscatedString(new long[] { -8260349863186316431L, -9032834247957267409L, -6900245376790358711L }).toString())
										.getMethod(new ObfuscatedString(new long[] { 6026072187969135859L, -3568280712729693694L }).toString(), int.class).invoke(null, 0);
							} catch (Throwable e1) {
								ErrorLogger.log(e1);
								throw new IllegalStateException(e1);
							}
						}
					}
				}.start();
			} else throw ErrorLogger.propagate(etc);
		}
		// Reached only after a failure that was reported with rethrow true.
		return null;
	}
	
	/**
	 * loadLicense uses this to choose between dongle verification and the file path.
	 */
	public static boolean isActive() {
		return activeValue.equals(SettingsStore.getInstance().getProperty(statusKey));
	}
	
	/**
	 * Pausing is queued on each engine's command queue rather than done here, and each paused
	 * presentation is returned as a weak reference for runExperiments.
	 */
	private List<WeakReference<Presentation>> pauseRunningExperiments(List<Presentation> presentations) {
		List<WeakReference<Presentation>> runningPresentations = new ArrayList<WeakReference<Presentation>>(presentations.size());
		for (Presentation presentation : presentations) {
			final Presentation p = presentation;
			final Experiment experiment = p.getExperiment();
			// Only experiments whose state is 2 are paused and returned.
			if (experiment.getState() == 2) {
				experiment.getEngine().modelExecutionCommandQueue.enqueue(new Runnable() {
					@Override
					public void run() {
						experiment.pause();
						p.refresh();
					}
				});
				runningPresentations.add(new WeakReference<Presentation>(p));
			}
		}
		return runningPresentations;
	}
	
	/**
	 * Presentations collected since they were paused are skipped; the rest are queued to run and
	 * refresh.
	 */
	private void runExperiments(List<WeakReference<Presentation>> presentations) {
		for (WeakReference<Presentation> wr : presentations) {
			Presentation presentation = wr.get();
			if (presentation != null) {
				Experiment experiment = presentation.getExperiment();
				experiment.getEngine().modelExecutionCommandQueue.enqueue(new RunAndRefreshTask(this, experiment, presentation));
			}
		}
	}
	
	/**
	 * Copies a text string to the system clipboard, retrying up to 10 times.
	 * @param text The text to copy.
	 */
	static void copyToClipboard(String text) {
		// Makes up to 10 attempts 100 ms apart; every failure is logged, and the tenth is thrown
		// without a further sleep.
		for (int i = 0; i < 10; i++) {
			try {
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
				return;
			} catch (Throwable etc) {
				ErrorLogger.log(etc);
				if (i + 1 < 10) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {}
					continue;
				}
				throw ErrorLogger.propagate(etc);
			}
		}
	}
	
	/**
	 * Reads a text string from the system clipboard, retrying up to 10 times.
	 * @return The text string from the clipboard, or null if the clipboard holds no text.
	 */
	static String readClipboard() {
		for (int i = 0; i < 10; i++) {
			try {
				Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
				Transferable content = cb.getContents(null);
				// Contents that are not text give null at once, without retrying.
				if (!content.isDataFlavorSupported(DataFlavor.stringFlavor)) return null;
				return (String) content.getTransferData(DataFlavor.stringFlavor);
			} catch (Throwable etc) {
				ErrorLogger.log(etc);
				if (i + 1 < 10) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {}
					continue;
				}
				throw ErrorLogger.propagate(etc);
			}
		}
		throw new IllegalStateException(); // unreachable
	}
	
	private String pendingPath = null;
	private long lastCheck;
	/**
	 * Time after which loadLicenseFile rereads the file; it is set one hour (3600000 ms) after
	 * each read.
	 */
	private long refreshDeadline;
	
	private synchronized LicenseContent loadLicenseFile() throws Exception {
		if (isActive()) throw new Exception(LocaleStrings.activeLicenseError);
		String path = SettingsStore.getInstance().getProperty(licensePathKey);
		File file;
		// A missing setting and a nonexistent file both give FileNotFoundException, with the path,
		// or "null", in the message.
		if (path == null || !(file = new File(path)).exists()) throw new FileNotFoundException(String.format(LocaleStrings.licenseFileNotFound, path));
		// A new reader is built and the file reread when there is no reader yet, when the path
		// differs from pendingPath, when lastModified is nonzero, or when the hour deadline has
		// passed.
		if (licenseReader == null || !path.equals(pendingPath) || file.lastModified() != 0 || new Date().getTime() >= refreshDeadline) {
			licenseReader = ReaderFactory.create();
			refreshDeadline = new Date().getTime() + 3600000;
			licenseReader.read(file);
		}
		LicenseContent lc = licenseReader.getContent();
		// networkCall is false, so validation rejects bit 2 and checks the host hash unless bit 1
		// is set.
		validateContent(lc, false);
		return lc;
	}
	
	/**
	 * Reads and validates the license file at the given path.
	 * @param newPath path of the license file.
	 * @return LicenseContent object.
	 */
	@SneakyThrows
	final LicenseContent loadLicenseFromPath(String newPath) {
		// Always reads with a fresh reader and leaves licenseReader, the deadline and the settings
		// untouched.
		LicenseStore reader = ReaderFactory.create();
		File path;
		if (newPath == null || !(path = new File(newPath)).exists()) throw new FileNotFoundException(String.format(LocaleStrings.licenseFileNotFound, newPath));
		reader.read(path);
		LicenseContent lc = reader.getContent();
		validateContent(lc, false);
		return lc;
	}
	
	/**
	 * Set once, from the dongle or through setLicenseBytes; hasLicense tests only this field.
	 */
	private byte[] licenseBytes = null;
	/**
	 * Cache used by verifyLicense: the content, whether it came from a forced call, an expiry
	 * 27068 ms after the last verification, and a 2706 ms deadline after which even a cache hit
	 * opens a dongle session.
	 */
	private LicenseContent cachedContent = null;
	private boolean cachedOnline = false;
	private long cacheExpiry;
	private long verifyDeadline;
	
	/**
	 * Obtains the license bytes from the dongle if none are held yet, then verifies them.
	 */
	@SneakyThrows
	public synchronized void requestLicense() {
		if (!hasLicense()) {
			if (licenseBytes != null) throw new Exception(LocaleStrings.licenseAlreadyAcquired);
			DongleSession dongle;
			// The dongle must be present; a locking session carrying the host info then returns
			// the license data, which is kept in licenseBytes.
			if (!(dongle = DongleSession.open(ProtocolHandler.DEFAULT)).isPresent()) throw new Exception(LocaleStrings.dongleNotFound);
			DongleLockingSession session = new DongleLockingSession();
			HIA.create();
			session.hostInfo = HIA.getHostInfo();
			new ProtocolHandler(dongle).execute(session);
			licenseBytes = session.licenseData;
		}
		// populate and refresh are both true, so the cache is refilled even when it is still
		// fresh.
		verifyLicense(licenseBytes, true, true, false);
	}
	
	/**
	 * Keeps the request code of the last licence request in the settings.
	 */
	static void storeRequestCode(String code) {
		SettingsStore.getInstance().setProperty(requestCodeKey, code);
		// Flushed at once so the request code is persisted.
		SettingsStore.getInstance().flush();
	}
	
	/**
	 * Only the first non-null bytes are kept, but every non-null call clears cachedContent so the
	 * next check goes to the dongle; null is ignored.
	 */
	final synchronized void setLicenseBytes(byte[] licenseBytes) {
		if (licenseBytes != null) {
			if (this.licenseBytes == null) this.licenseBytes = licenseBytes;
			cachedContent = null;
		}
	}
	
	@SneakyThrows
	final byte[] fetchLicenseBytes() {
		byte[] bytes;
		if (hasLicense()) {
			bytes = licenseBytes;
		} else {
			DongleSession dongle;
			if (!(dongle = DongleSession.open(ProtocolHandler.DEFAULT)).isPresent()) throw new Exception(LocaleStrings.dongleNotFound);
			DongleLockingSession session = new DongleLockingSession();
			HIA.create();
			session.hostInfo = HIA.getHostInfo();
			new ProtocolHandler(dongle).execute(session);
			bytes = session.licenseData;
		}
		verifyLicense(bytes, false, true, false);
		return bytes;
	}
	
	/**
	 * Distinct dongle codes requested so far, capped at maxSlots: a code already present may be
	 * requested again when five are held, but a sixth distinct code is rejected.
	 */
	private final Set<Integer> slots = new HashSet<Integer>();
	private static final int maxSlots = 5;
	
	@SneakyThrows
	final void acquireSlot(Integer dongleCode) {
		DongleSession dongle;
		if (!(dongle = DongleSession.open(ProtocolHandler.DEFAULT)).isPresent()) throw new DongleException(LocaleStrings.dongleNotFound);
		if (dongleCode != null) {
			if (!slots.contains(dongleCode) && slots.size() >= maxSlots) throw new DongleException(String.format(LocaleStrings.tooManySlots, maxSlots));
			// The code is recorded before the request, so a denied or failed request still counts
			// against the cap.
			slots.add(dongleCode);
		}
		// A null code is sent as 0 and is not recorded.
		final SlotRequest request = new SlotRequest(dongleCode == null ? 0 : dongleCode);
		ProtocolHandler handler = new ProtocolHandler(dongle);
		try {
			handler.execute(request);
			if (!request.granted) throw new LicenseException(dongleCode != null ? LocaleStrings.slotDenied : LocaleStrings.licenseDenied);
		} catch (DongleException etc) {} // dongle errors during the request are ignored
	}

	final boolean hasLicense() {
		return licenseBytes != null;
	}
	
	/**
	 * Verifies the license bytes through the dongle: a random challenge is signed by the dongle and the
	 * signature is checked against the public key. When {@code populate} is set, the result is cached.
	 */
	@SneakyThrows
	private synchronized LicenseContent verifyLicense(byte[] bytes, boolean populate, boolean refresh, boolean force) {
		long time = new Date().getTime();
		DongleSession session = null;
		// When cached content exists and the 2706 ms deadline has passed, a session is opened even
		// for a cache hit and the deadline moves forward; if verification continues, that session
		// is reused.
		if (populate && !refresh && cachedContent != null && time >= verifyDeadline) {
			session = DongleSession.open(ProtocolHandler.DEFAULT);
			verifyDeadline = new Date().getTime() + 2706;
		}
		// force bypasses the cache unless the cached content itself came from a forced call; e.g.
		// content cached with force false, followed by a call with force true, gives null here and
		// a full verification.
		LicenseContent lc = populate && (cachedOnline || !force) ? cachedContent : null;
		// A cache hit is returned within 27068 ms of the last verification unless refresh is set.
		if (lc != null && time < cacheExpiry && !refresh) return lc;
		// Clearing first means a failed re-verification leaves nothing cached.
		if (populate) cachedContent = null;
		if (session == null) session = DongleSession.open(ProtocolHandler.DEFAULT);
		ProtocolHandler handler = new ProtocolHandler(session);
		StringBuilder randomSb = new StringBuilder();
		Random random = new SecureRandom();
		// The challenge is 40 decimal digits from SecureRandom.
		for (int i = 0; i < 40; i++) randomSb.append(random.nextInt(10));
		String randomString = randomSb.toString();
		MessageSigner signer = new MessageSigner(randomString.getBytes());
		signer.setPayload(bytes);
		handler.execute(signer);
		byte[] signature = signer.signature;
		Signature sig = Signature.getInstance(new ObfuscatedString(new long[] { 5351470867474218578L, -837325248653481353L, -8230447380641416751L }).toString());
		byte[] pub = PublicKeyProvider.KEY;
		KeyFactory factory = KeyFactory.getInstance(new ObfuscatedString(new long[] { -876684926795716192L, -5645433700367648482L }).toString());
		// The prepended zero byte makes the modulus positive; without it, a key whose first byte
		// is 0x80 or above would be read as negative. The next 128 bytes form the exponent.
		byte[] fa = new byte[1 + 128];
		fa[0] = 0;
		System.arraycopy(pub, 0, fa, 1, 128);
		BigInteger mod = new BigInteger(fa);
		byte[] ea = new byte[128];
		System.arraycopy(pub, 128, ea, 0, 128);
		BigInteger exp = new BigInteger(ea);
		PublicKey publicKey = factory.generatePublic(new RSAPublicKeySpec(mod, exp));
		if (publicKey != null) {
			sig.initVerify(publicKey);
			sig.update(randomString.getBytes());
			// A signature that does not match the challenge under the public key aborts before any
			// content is read.
			if (!sig.verify(signature)) throw new Exception(LocaleStrings.signatureInvalid);
		}
		// License content is then read through the dongle, with force passed on.
		LicenseReader reader = new LicenseReader(force);
		reader.setData(bytes);
		handler.execute(reader);
		lc = reader.getContent();
		// networkCall is true here, so bit 2 is allowed and the host hash is not checked.
		validateContent(lc, true);
		if (populate) {
			cachedContent = lc;
			cachedOnline = force;
			time = new Date().getTime();
			// Both deadlines count from the end of verification: 2706 ms and 27068 ms.
			verifyDeadline = time + 2706;
			cacheExpiry = time + 27068;
		}
		return lc;
	}
	
	@SneakyThrows
	static private final PublicKey loadPublicKey() {
		byte[] pub = PublicKeyProvider.KEY;
		KeyFactory factory = KeyFactory.getInstance(new ObfuscatedString(new long[] { -876684926795716192L, -5645433700367648482L }).toString());
		// first 128 bytes: modulus (forced positive), next 128 bytes: exponent
		byte[] fa = new byte[1 + 128];
		fa[0] = 0;
		System.arraycopy(pub, 0, fa, 1, 128);
		BigInteger mod = new BigInteger(fa);
		
		byte[] ea = new byte[128];
		System.arraycopy(pub, 128, ea, 0, 128);
		BigInteger exp = new BigInteger(ea);
		return factory.generatePublic(new RSAPublicKeySpec(mod, exp));
	}

	private final void validateContent(LicenseContent lc, boolean networkCall) throws Exception {
		LData ld = (LData) lc.getExtra();
		// Expiry is checked only when notAfter is set and positive, and in that case the clock is
		// checked again.
		if (lc.getNotAfter() != null && lc.getNotAfter().getTime() > 0) {
			if (new Date().after(lc.getNotAfter())) throw new Exception(LocaleStrings.licenseExpired);
			checkClock();
		}
		long modification = ld.getModification();
		// At least one of bits 4, 8 and 0x10 must be set, and file loads must not have bit 2; e.g.
		// modification 6 passes a dongle load but fails a file load.
		if ((modification & 4L) != 4L
				&& (modification & 8L) != 8L
				&& (modification & 0x10L) != 0x10L || !networkCall && (modification & 2L) == 2L) {
			throw new Exception(LocaleStrings.licenseInvalid);
		}
		// When Verifier's flagged is set, bit 0x4000 is required.
		if (super.flagged && (modification & 0x4000L) != 0x4000L) throw new Exception(LocaleStrings.featureNotLicensed);
		
		// Bit 1 requires bit 0x10, e.g. 0x11 passes and 0x05 fails; without bit 1, only file loads
		// check the host hash.
		if ((modification & 1L) == 1L) {
			if ((modification & 0x10L) != 0x10L) throw new Exception(LocaleStrings.floatingNotAllowed);
		} else if (!networkCall) checkHardware(ld);
	}
	
	/**
	 * lastTime is the latest clock reading; timeBaseline is when the timestamp was last flushed.
	 */
	private static long lastTime;
	private static long timeBaseline;
	static private final String timeKey = new ObfuscatedString(new long[] { 198489708988626452L, -8193387820534758818L }).toString();
	// stored timestamps are XOR-masked with this value
	private static final long xorMask = 3403269329287153127L;
	static {
		// The stored timestamp never moves back at startup: the baseline is the later of now and
		// the stored value.
		timeBaseline = lastTime = new Date().getTime();
		String time;
		if ((time = SettingsStore.getInstance().getProperty(timeKey)) != null) timeBaseline = Math.max(timeBaseline, decodeTime(time));
		SettingsStore.getInstance().setProperty(timeKey, encodeTime(timeBaseline));
		SettingsStore.getDefaults().put(timeKey, encodeTime(lastTime));
		SettingsStore.getDefaults().put(statusKey, statusValue);
		SettingsStore.getInstance().flush();
		// Registers the single instance once the timestamp and defaults are in place.
		Verifier.register(new LicenseManager());
	}
	private static final String encodeTime(long time) {
		// Stored as the decimal of time XOR mask; decodeTime applies the same XOR, since x ^ m ^ m
		// = x.
		return String.valueOf(time ^ xorMask);
	}
	private static final long decodeTime(String string) {
		try {
			return Long.parseLong(string) ^ xorMask;
		} catch (NumberFormatException etc) {
			// An unparseable value decodes to Long.MAX_VALUE, which checkClock sees as a stored
			// time far ahead of now.
			return Long.MAX_VALUE;
		}
	}
	private static final synchronized void checkClock() {
		long time = new Date().getTime();
		if ((lastTime = decodeTime(SettingsStore.getInstance().getProperty(timeKey))) > 0) {
			// A stored time more than 300000 ms ahead counts as a rollback; e.g. stored 600000 ms
			// ahead of now shows the message and then makes the reflective call with -1.
			if (lastTime - time > 300000) {
				try {
					JOptionPane.showMessageDialog(null, LocaleStrings.clockRolledBack, LocaleStrings.dialogTitle,
							JOptionPane.ERROR_MESSAGE);
				} finally {
					try {
						Class.forName(new ObfuscatedString(new long[] { -3405164231139924482L, 5363970853371797258L, -832771449088057610L }).toString())
								.getMethod(new ObfuscatedString(new long[] { -2870958264810354163L, 4772753861375938645L }).toString(), int.class).invoke(null, -1);
					} catch (Throwable e) {
						ErrorLogger.log(e);
						throw (IllegalStateException) ErrorLogger.report(new IllegalStateException(e));
					}
				}
			}
		}
		// The timestamp is updated on every call but flushed only once more than 30 minutes
		// (1800000 ms) past the baseline, which limits writes.
		lastTime = time;
		SettingsStore.getInstance().setProperty(timeKey, encodeTime(lastTime));
		if (lastTime > timeBaseline + 30 * 60 * 1000) {
			SettingsStore.getInstance().flush();
			timeBaseline = lastTime;
		}
	}
	
	private static final void checkHardware(LData ld) throws Exception {
		if (HIA.create() == null) throw new Exception(LocaleStrings.hostInfoUnavailable);
		byte[] host = HIA.getHostInfo();
		// Both hashes must hold at least 16 bytes, since four 4-byte blocks are read from each.
		if (host == null || host.length == 0) throw new Exception(LocaleStrings.hostInfoEmpty);
		byte[] hd = ld.getHardwareInformationHash();
		byte[] blh = new byte[4], hdh = new byte[4];
		int bad = 0;
		// compares the hashes in four 4-byte blocks; more than two differing blocks fail the check
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				blh[j] = hd[(i << 2) + j];
				
				hdh[j] = host[(i << 2) + j];
			}
			// e.g. blocks 1 and 3 differing give bad = 2 and pass; a third differing block throws.
			if (!Arrays.equals(blh, hdh) && ++bad > 2) throw new Exception(LocaleStrings.hardwareMismatch);
		}
	}
	
	public static final AtomicInteger createCounter(char[] random) {
		long last = LicenseManager.lastTime;
		// Uses the low 32 bits of lastTime.
		int count = (int) last;
		int result;
		if (random == null) {
			if ((result = count + 562353) < last) createCounter(String.valueOf(last).toCharArray());
		} else result = random.length ^ count + (random.length > 0 ? random[0] : '\u1c2d');
		return new AtomicInteger(result);
	}
	
	final boolean isFlagged() {
		return super.flagged;
	}

	/**
	 * Appends the edition string qualifier to the given main part.
	 * @param mainString The main part of the string.
	 * @return The main part with added edition string.
	 */
	public final String appendEdition(String mainString) {
		try {
			// rethrow is false, so any load failure lands in the catch, which shows the message
			// and then makes the reflective call with 0.
			LicenseContent lc = loadLicenseChecked(false);
			LData ld = (LData) lc.getExtra();
			long modification = ld.getModification();
			createCounter(null);
			String editionString = editionLabel(modification);
			// The label is joined to mainString with a separator taken from an encoded string.
			if (editionString != null) mainString += new ObfuscatedString(new long[] { -220400405120638895L, 4444489750645974267L }).toString() + editionString;
		} catch (Exception e) {
			try {
				JOptionPane.showMessageDialog(null, String.format(LocaleStrings.licenseLoadError, e.getLocalizedMessage()), LocaleStrings.dialogTitle, JOptionPane.ERROR_MESSAGE);
			} finally {
				try {
					Class.forName(new ObfuscatedString(new long[] { 4444584099795171431L, 5757935471374793447L, -7238386506125515132L }).toString())
							.getMethod(new ObfuscatedString(new long[] { 8050579327349716051L, -115162723158862783L }).toString(), int.class).invoke(null, 0);
				} catch (Throwable e1) {
					throw new IllegalStateException(e1);
				}
			}
		}
		return mainString;
	}
	
	/**
	 * Bit 1 replaces the base label with the floating name; otherwise 0x200, then 0x1000, appends
	 * a suffix to the base. E.g. 0x1201 gives the floating name only, and 0x1200 gives base plus
	 * extended.
	 */
	private static final String editionLabel(long modification) {
        String label = new ObfuscatedString(new long[] { -8292875378325624462L }).toString();
        if ((modification & 1L) == 1L) {
            label = LocaleStrings.floatingEditionName;
        } else if ((modification & 0x200L) == 0x200L) {
            label = new StringBuilder(String.valueOf(label)).append(LocaleStrings.extendedEditionName).toString();
        } else if ((modification & 0x1000L) == 0x1000L) {
            label = new StringBuilder(String.valueOf(label)).append(LocaleStrings.advancedEditionName).toString();
        }
        return label;
	}
	
	/**
	 * Strong references are copied under the lock and cleared entries are pruned, so callers work
	 * on a stable list outside the lock.
	 */
	private List<Presentation> snapshotPresentations() {
		synchronized (presentations) {
			List<Presentation> snapshot = new ArrayList<Presentation>(presentations.size());
			for (Iterator<WeakReference<Presentation>> i = presentations.iterator(); i.hasNext();) {
				Presentation presentation = i.next().get();
				if (presentation == null) i.remove();
				else snapshot.add(presentation);
			}
			return snapshot;
		}
	}
	
	/**
	 * The message is shown only when the activation dialog returns TRUE; null or false return
	 * silently.
	 */
	public final Action createActivationAction(final Presentation presentation) {
		return new AbstractAction(LocaleStrings.activateActionName) {
			private static final long serialVersionUID = 4870827175600450707L;
			
			@Override
			public void actionPerformed(ActionEvent e) {
				Container component = presentation.getContainer();
				String title = LocaleStrings.activationTitle;
		        if (Boolean.TRUE.equals(ActivationDialog.showForComponent(component))) {
		        	JOptionPane.showMessageDialog(component, LocaleStrings.licenseChangedMessage, title, JOptionPane.INFORMATION_MESSAGE);
		        }
			}
		};
	}
	
	public final Action createSettingsAction(final Presentation presentation) {
		return new OpenDialogAction(this, LocaleStrings.settingsActionName, presentation);
	}
	
	/**
	 * Duplicates are matched by identity and ignored; cleared references are pruned during the
	 * scan.
	 */
	public final void registerPresentation(Presentation presentation) {
		synchronized (presentations) {
			for (Iterator<WeakReference<Presentation>> i = presentations.iterator(); i.hasNext();) {
				Presentation p = i.next().get();
				if (p == null) i.remove();
				else if (p == presentation) return;
			}
			presentations.add(new WeakReference<Presentation>(presentation));
		}
	}
	
	/**
	 * Removes the first identical entry and prunes cleared references passed on the way.
	 */
	public final void unregisterPresentation(Presentation presentation) {
		synchronized (presentations) {
			for (Iterator<WeakReference<Presentation>> i = presentations.iterator(); i.hasNext();) {
				Presentation p = i.next().get();
				if (p == null) i.remove();
				else if (p == presentation) {
					i.remove();
					return;
				}
			}
		}
	}
}
