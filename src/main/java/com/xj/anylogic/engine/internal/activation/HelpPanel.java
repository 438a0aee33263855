package com.xj.anylogic.engine.internal.activation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;

/**
 * Result page: the outcome of a step, as HTML that may hold links. Kind 0 is a failure, so
 * Finish stays off; last set means there is no step after this one, so Next stays off.
 */
final class HelpPanel extends DialogPage {

	private final DialogPage	parent;

	private final int			kind;

	private final String		message;

	private final String		title;

	private final String		hint;

	private final boolean		last;

	private JPanel				panel;

	private JTextPane			textPane;

	/**
	 * Kind 0 marks a failure and turns Finish off; last set turns Next off.
	 */
	HelpPanel (ActivationDialog host, DialogPage parent, int kind, String message, String title, String hint, boolean last) {
		super(host);
		this.parent = parent;
		this.kind = kind;
		this.message = message;
		this.title = title;
		this.hint = hint;
		this.last = last;
	}

	final DialogPage getParent () {
		return parent;
	}

	final JTextPane getTextPane () {
		// The message is set once, on the first call; later calls return the same pane.
		if (textPane == null) {
			textPane = new JTextPane();
			textPane.setBackground(Color.WHITE);
			textPane.setContentType("text/html");
			textPane.setText(message);
			// Moves the caret to the start so the view opens at the top of the message.
			textPane.setCaretPosition(0);
			// Makes the pane read-only and opens its links on click.
			TextPaneUtil.setup(textPane);
		}
		return textPane;
	}

	final Component buildComponent () {
		if (panel == null) {
			panel = new JPanel(new BorderLayout(8, 8));
			panel.add(new JScrollPane(getTextPane(), ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
		}
		return panel;
	}

	final String getPrompt () {
		return hint;
	}

	final String getTitle () {
		return title;
	}

	final boolean isValid () {
		return !last;
	}

	final boolean isSkippable () {
		return kind != 0;
	}

	@Override
	final void focusInput () {
		getTextPane().requestFocus();
	}

	// blank GIF icon, placeholder for the missing art
	static final byte[] getGifBytes () {
		// A new array is built on every call, so a caller that changes it affects no other caller.
		byte[] out = new byte[70];
		out[0] = 71;
		out[1] = 73;
		out[2] = 70;
		out[3] = 56;
		out[4] = 57;
		out[5] = 97;
		out[6] = 16;
		out[8] = 16;
		out[10] = -16;
		out[13] = -1;
		out[14] = -1;
		out[15] = -1;
		out[19] = 33;
		out[20] = -7;
		out[21] = 4;
		out[22] = 1;
		out[27] = 44;
		out[32] = 16;
		out[34] = 16;
		out[36] = 64;
		out[37] = 8;
		out[38] = 29;
		out[40] = 1;
		out[41] = 8;
		out[42] = 28;
		out[43] = 72;
		out[44] = -80;
		out[45] = -96;
		out[46] = -63;
		out[47] = -125;
		out[48] = 8;
		out[49] = 19;
		out[50] = 42;
		out[51] = 92;
		out[52] = -56;
		out[53] = -80;
		out[54] = -95;
		out[55] = -61;
		out[56] = -121;
		out[57] = 16;
		out[58] = 35;
		out[59] = 74;
		out[60] = -100;
		out[61] = 72;
		out[62] = -79;
		out[63] = -94;
		out[64] = -59;
		out[65] = -127;
		out[66] = 1;
		out[67] = 1;
		out[69] = 59;
		return out;
	}
}
