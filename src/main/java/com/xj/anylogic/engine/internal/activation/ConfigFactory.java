/*
 * Assembles a ConfigHolder from three anonymous providers: a NameProvider, a ResourceProvider and
 * a ConfigProvider that returns the other two and supplies a user Preferences node. The name,
 * title and resource path strings are rebuilt from fixed long arrays each time they are requested.
 * createConfig is the only non-private entry point, and each call builds fresh provider instances,
 * so separate holders share no provider objects. A missing resource is reported by throwing
 * FileNotFoundException, not by returning null.
 */
package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.engine.internal.config.ConfigHolder;
import com.xj.anylogic.engine.internal.config.ConfigProvider;
import com.xj.anylogic.engine.internal.config.NameProvider;
import com.xj.anylogic.engine.internal.config.ResourceProvider;
import de.schlichtherle.util.ObfuscatedString;
import com.xj.anylogic.internal.encoded.HIA;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.prefs.Preferences;

final class ConfigFactory {

	private static final NameProvider createNameConfig () {
		return new NameProvider() {

			public final String getName () {
				return new ObfuscatedString(new long[] {3430874215975537022L, -8220490980128844185L}).toString();
			}

		};
	}

	private static final ResourceProvider createResourceConfig () {
		return new ResourceProvider() {

			public final String getFileName () {
				return new ObfuscatedString(new long[] {9070734404182133478L, -6762843622481795543L, -6729541668806624579L})
						.toString();
			}

			public final String getDescription () {
				return null;
			}

			public final String getTitle () {
				return new ObfuscatedString(new long[] {8490177226930290479L, 1912280631006298695L, -5301379963009414084L})
						.toString();
			}

			// The path is resolved through HIA's class, so a relative path is taken against that
			// class's package. A null lookup becomes FileNotFoundException carrying the path, so
			// callers never receive a null stream.
			public final InputStream openStream () throws FileNotFoundException {
				final String path = new ObfuscatedString(new long[] {-7123378840596694697L, -9023290946583431288L,
						5802971896736092291L, -6597334364014366284L}).toString();
				final InputStream stream = HIA.class.getResourceAsStream(path);
				if (stream == null)
					throw new FileNotFoundException(path);
				return stream;
			}
		};
	}

	/**
	 * Builds the resource and name providers first because createProvider only captures them and
	 * hands them back unchanged from getResources and getNames.
	 */
	static final ConfigHolder createConfig () {
		final ResourceProvider resources = createResourceConfig();
		final NameProvider names = createNameConfig();
		final ConfigProvider provider = createProvider(resources, names);
		final ConfigHolder holder = new ConfigHolder(provider);
		return holder;
	}

	private static final ConfigProvider createProvider (final ResourceProvider resources, final NameProvider names) {
		return new ConfigProvider() {

			public final NameProvider getNames () {
				return names;
			}

			public final ResourceProvider getResources () {
				return resources;
			}

			public final Preferences getPreferences () {
				// A node is looked up on every call and keyed to HIA's package, so all holders
				// built here read and write the same user preference node.
				return Preferences.userNodeForPackage(HIA.class);
			}

			public final String getName () {
				return new ObfuscatedString(new long[] {6869733991894363477L, -6681978070380052026L}).toString();
			}

		};
	}

}
