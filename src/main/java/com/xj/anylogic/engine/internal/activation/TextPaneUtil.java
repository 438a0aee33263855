package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.engine.internal.common.ErrorLogger;
import com.xj.anylogic.engine.internal.util.LinkOpener;

import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Read-only HTML text whose links open in the browser.
 */
final class TextPaneUtil {

	static void setup (JTextPane textPane) {
		textPane.setEditable(false);
		textPane.addHyperlinkListener(new HyperlinkListener() {

			public final void hyperlinkUpdate (HyperlinkEvent e) {
				// Only clicks are acted on; the pointer entering or leaving a link is ignored.
				if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED)
					return;
				try {
					// getURL is null when the href does not form a URL; the raw href in the
					// description is opened instead.
					LinkOpener.open(e.getURL() != null ? e.getURL().toString() : e.getDescription());
				} catch (Exception ex) {
					// A link that cannot be opened is only logged, and the pane keeps working.
					ErrorLogger.log(ex);
				}
			}
		});
	}
}
