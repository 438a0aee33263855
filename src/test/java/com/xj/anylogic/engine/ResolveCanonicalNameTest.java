package com.xj.anylogic.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.xj.anylogic.engine.internal.activation.LicenseManager;
import com.xj.anylogic.engine.internal.activation.LocaleManager;
import com.xj.anylogic.engine.internal.common.LocaleStrings;
import com.xj.anylogic.engine.internal.common.LocaleUtil;
import com.xj.anylogic.engine.internal.common.Verifier;

import java.awt.Window;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import testsupport.Gui;

class ResolveCanonicalNameTest {

	private static Object resolve(Class<?> named) {
		return Launcher.resolveCanonicalName(named.getCanonicalName().toCharArray());
	}

	@Test
	void eachOfTheThreeNamesDoesItsPartAndAnyOtherGivesAPlainObject() throws Exception {
		assertNull(Verifier.getInstance());
		char[] verifier = Verifier.class.getCanonicalName().toCharArray();
		assertSame(verifier, Launcher.resolveCanonicalName(verifier));
		assertInstanceOf(LicenseManager.class, Verifier.getInstance());

		// saved as the settings dialog's OK saves it
		Locale chosen = Arrays.stream(LocaleUtil.getLocales())
				.filter(l -> !l.getLanguage().equals(Locale.getDefault().getLanguage())).findFirst().get();
		new LocaleManager(chosen).saveLocale(true);
		assertEquals(chosen, resolve(LocaleUtil.class));

		FutureTask<Object> wizard = new FutureTask<>(() -> resolve(Launcher.class));
		new Thread(wizard).start();
		Window window = Gui.waitForWindowWith(LocaleStrings.NEXT);
		Gui.click(Gui.button(window, LocaleStrings.CANCEL));
		assertNull(wizard.get(20, TimeUnit.SECONDS));

		assertEquals(Object.class, resolve(Object.class).getClass());
		assertEquals(Object.class, Launcher.resolveCanonicalName(null).getClass());
	}
}
