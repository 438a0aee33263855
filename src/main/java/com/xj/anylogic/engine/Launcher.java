package com.xj.anylogic.engine;

import com.xj.anylogic.engine.internal.common.ErrorLogger;
import com.xj.anylogic.engine.internal.common.Verifier;
import com.xj.anylogic.engine.internal.common.LocaleStrings;
import com.xj.anylogic.engine.internal.common.LocaleUtil;
import de.schlichtherle.util.ObfuscatedString;
import com.xj.anylogic.engine.internal.activation.ActivationDialog;
import com.xj.anylogic.engine.internal.activation.LicenseManager;
import com.xj.anylogic.engine.internal.activation.LocaleManager;
import com.xj.anylogic.engine.internal.activation.DelayedNotice;
import com.xj.anylogic.engine.internal.activation.SettingsStore;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.UIManager;

/**
 * Experiment Launcher
 */
public class Launcher {

    /**
     * Launcher prepares to run engine experiment
     * 
     * @param args
     */
    public static void main(String[] args) {

	// The outer try exists only so rethrow can pass on checked throwables that main does not
	// declare.
	try {

	    try {

		// falling back to an alternate experiment class
		if (args.length == 0 || !isExperimentClass(args[0])) {

		    String alternateExperiment = ErrorLogger.findExperimentClass();

		    // notifying of launching of an alternate experiment class
		    if (args.length > 0) {

			ErrorLogger.print(System.err, String.format(LocaleStrings.INVALID_EXPERIMENT_FORMAT, args[0]));

			if (alternateExperiment != null) {

			    ErrorLogger.print(System.err, String.format(LocaleStrings.ALTERNATE_EXPERIMENT_FORMAT, alternateExperiment));

			}

		    }

		    // When no alternate class is found, args keeps its original value, so args[0] below
		    // may fail for empty input.
		    if (alternateExperiment != null) {

			// preparing an alternative arguments set
			String def[] = new String[args.length + 1];

			// The original arguments shift right by one, so {"x","y"} becomes {alt,"x","y"}.
			System.arraycopy(args, 0, def, 1, args.length);

			def[0] = alternateExperiment;

			args = def;

		    }

		}

		// setting system look-and-feel
		try {

		    String systemLookAndFeel = UIManager.getLookAndFeel().getClass().getName();
		    String newLookAndFeel = UIManager.getSystemLookAndFeelClassName();

		    systemLookAndFeel.equals(newLookAndFeel);

		    UIManager.setLookAndFeel(newLookAndFeel);

		}
		catch (Exception exc) {

		    ErrorLogger.print(System.out, LocaleStrings.LOOK_AND_FEEL_FAILED);

		}

		// showing delayed notice
		DelayedNotice notice = new DelayedNotice();
		Thread thread = new Thread(notice);

		thread.start();

		notice.awaitStarted();

		boolean verified = false;

		try {

		    // args[0] must exist here, and empty args throws an exception that the catch below
		    // handles.
		    LicenseManager.createCounter(args[0].toCharArray());

		    if (LicenseManager.isActive()) {

			try {

			    ((LicenseManager) LicenseManager.getInstance()).requestLicense();

			    verified = true;

			}
			catch (Throwable checkError) {

			    ErrorLogger.log(checkError);

			}

		    }

		    LicenseManager.getInstance().getLicense(false);

		    // A verified license combined with an already created settings store deliberately
		    // jumps to the dialog path.
		    if (verified && SettingsStore.getInstance().isCreated()) {

			throw new Exception();

		    }

		    // The notice is finished on both paths so its thread does not keep running.
		    notice.finish();

		}
		catch (Throwable exit) {

		    notice.finish();

		    ErrorLogger.log(exit);

		    // A FALSE result retries loading without trial, TRUE loads in trial mode, and any
		    // other value takes the reflective call below.
		    Object trialSelectedResult = ActivationDialog.showModal();

		    if (Boolean.FALSE.equals(trialSelectedResult)) {

			try {

			    LicenseManager.getInstance().getLicense(false);

			}
			catch (Throwable licExprError) {

			    try {

				Class<?> targetClass = Class.forName(new ObfuscatedString(new long[] { 3809273361939533159L, -4849774554652658459L, 1718871306660162876L }).toString());
				Method targetMethod = targetClass.getMethod(new ObfuscatedString(new long[] { 5438542612587150302L, -1670461252707036322L }).toString(), int.class);

				targetMethod.invoke(null, 0);

			    }
			    catch (Throwable e0) {

				ErrorLogger.log(e0);

				// If the reflective call itself fails, startup stops with IllegalStateException.
				throw new IllegalStateException();

			    }

			    ErrorLogger.log(licExprError);

			}

		    }
		    else if (Boolean.TRUE.equals(trialSelectedResult)) {

			LicenseManager.getInstance().getLicense(true);

		    }
		    else {

			try {

			    Class<?> targetClass = Class.forName(new ObfuscatedString(new long[] { 3809273361939533159L, -4849774554652658459L, 1718871306660162876L }).toString());
			    Method targetMethod = targetClass.getMethod(new ObfuscatedString(new long[] { 5438542612587150302L, -1670461252707036322L }).toString(), int.class);

			    targetMethod.invoke(null, 0);

			}
			catch (Throwable e0) {

			    ErrorLogger.log(e0);

			    throw new IllegalStateException();

			}

		    }

		}

		// loading main experiment class
		Class<?> mainClass = Class.forName(args[0]);
		// The tested type decides both the constructor shape and the entry method that is called.
		boolean constructorReq = Class.forName(new ObfuscatedString(new long[] { -8717041177022143454L, -9071304914334662335L, 8360455025559617642L, -5914948797855148654L, -2943354994201493835L, 7837637297834617761L }).toString()).isAssignableFrom(mainClass);
		Object main;

		if (constructorReq) {

		    Constructor<?> c = mainClass.getConstructor(Object.class);

		    // The cast to Object passes a single null argument instead of a null varargs array.
		    main = c.newInstance((Object) null);

		}
		else {

		    Constructor<?> c = mainClass.getConstructor();

		    main = c.newInstance();

		}

		// with command line arguments?
		if (args.length > 1) {

		    String[] cmd = new String[args.length - 1];
		    System.arraycopy(args, 1, cmd, 0, cmd.length);
		    Method argumentsMethod = mainClass.getMethod(new ObfuscatedString(new long[] { 5185012141518420603L, 3022258751300624347L, 5987019429829671534L, 5699804342727251446L, 5236011075919548892L }).toString(), String[].class);

		    // passing arguments
		    argumentsMethod.invoke(main, (Object) cmd);

		}

		if (constructorReq) {

		    // invoking the entry method
		    Method entryMethod = mainClass.getMethod(new ObfuscatedString(new long[] { -3247363490893291163L, 2564294598734930098L }).toString());

		    entryMethod.invoke(main);

		}
		else {

		    // invoking the entry method
		    Method entryMethod = mainClass.getMethod(new ObfuscatedString(new long[] { 7704560542056852051L, -6944759135732299487L }).toString(), Class.forName(new ObfuscatedString(new long[] { 7458687618492694481L, 380367629580279284L, 5881262407992002098L, -2433314436602608897L }).toString()));

		    entryMethod.invoke(main, (Object) null);

		}

	    }
	    catch (Throwable error) {

		// trimming the frames below the experiment class from every stack trace in the chain
		for (Throwable current = error; current != null; current = current.getCause()) {

		    StackTraceElement[] stackTrace = current.getStackTrace();

		    if (stackTrace.length != 0) {

			int trimmed;

			// Counts the frames from the bottom of the trace up to the first frame of the args[0]
			// class.
			for (trimmed = 0; trimmed < stackTrace.length && !args[0].equals(stackTrace[stackTrace.length - 1 - trimmed].getClassName()); trimmed++) {
			}

			// When the class never appears, the trimming falls back to removing a matched run of
			// launcher frames at the bottom.
			if (trimmed >= stackTrace.length) {

			    trimmed = 0;

			    if (stackTrace.length > 0 && new ObfuscatedString(new long[] { -2460442615699702778L, 1157056152400401992L }).toString().equals(stackTrace[stackTrace.length - 1].getMethodName())) {

				do {

				    trimmed++;

				}
				while (stackTrace.length > trimmed
					&& (new ObfuscatedString(new long[] { -9081344663415448252L, 7407340914703687129L }).toString().equals(stackTrace[stackTrace.length - 1 - trimmed].getMethodName())
						|| new ObfuscatedString(new long[] { -7518092466898918789L, -6842607658357435527L, 4580544346842343710L }).toString().equals(stackTrace[stackTrace.length - 1 - trimmed].getMethodName())
						|| new ObfuscatedString(new long[] { -6658077293708181478L, -4106723088935614696L, 6833345968511555604L }).toString().equals(stackTrace[stackTrace.length - 1 - trimmed].getMethodName())
						|| new ObfuscatedString(new long[] { -3953176465501349751L, -4672277649035114868L }).toString().equals(stackTrace[stackTrace.length - 1 - trimmed].getMethodName())
						|| new ObfuscatedString(new long[] { 4148754913994445977L, 414610909553797431L, 5286187736400063125L }).toString().equals(stackTrace[stackTrace.length - 1 - trimmed].getMethodName())
						|| new ObfuscatedString(new long[] { -440954231931498996L, -3692808994994987750L, 6428123020720436597L }).toString().equals(stackTrace[stackTrace.length - 1 - trimmed].getMethodName())
						|| new ObfuscatedString(new long[] { -3841517367808033925L, -5677839500139917208L }).toString().equals(stackTrace[stackTrace.length - 1 - trimmed].getMethodName())));

			    }

			}

			// Keeps the top frames, so a trace of 10 frames with trimmed 3 keeps 7.
			StackTraceElement[] elements = new StackTraceElement[stackTrace.length - trimmed];

			System.arraycopy(stackTrace, 0, elements, 0, elements.length);

			current.setStackTrace(elements);

		    }

		}

		// unwrapping reflection and initializer wrappers
		if (error.getCause() != null && (error instanceof InvocationTargetException || error instanceof ExceptionInInitializerError)) {

		    throw error.getCause();

		}

		throw error;

	    }

	}
	catch (Throwable undeclared) {

	    throw rethrow(undeclared);

	}

    }

    /**
     * Checks if a provided parameter is experiment class
     * 
     * @param clsPath
     * @return boolean
     */
    private static boolean isExperimentClass(String clsPath) {

	try {

	    Class<?> c = Class.forName(clsPath);

	    if (Experiment.class.isAssignableFrom(c) || ExperimentCustom.class.isAssignableFrom(c)) {

		return true;

	    }

	}
	catch (Throwable e) {

	    ErrorLogger.log(e);

	}

	return false;

    }

    /**
     * Returns a result that depends on which of three class names checkCls spells out, and a new
     * Object for null or any other name.
     */
    public static Object resolveCanonicalName(char checkCls[]) {

	// verification call
	if (checkCls != null && new String(checkCls).equals(Verifier.class.getCanonicalName())) {

	    LicenseManager.createCounter(checkCls);

	    return checkCls;

	}

	// activation dialog invocation
	if (checkCls != null && new String(checkCls).equals(Launcher.class.getCanonicalName())) {

	    return ActivationDialog.showModal();

	}

	if (checkCls != null && new String(checkCls).equals(LocaleUtil.class.getCanonicalName())) {

	    return (new LocaleManager()).getLocaleOrDefault();

	}

	return new Object();

    }

    /**
     * Throws any throwable without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {

	throw (T) thrown;

    }

}
