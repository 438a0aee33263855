package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.application.LData;
import com.xj.anylogic.engine.internal.common.LocaleStrings;
import com.xj.anylogic.engine.presentation.Presentation;

import de.schlichtherle.license.LicenseContent;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * Licence information window over a running model. A click on the text activates again; the
 * popup copies the text; the button opens the language and proxy settings.
 */
final class EditorPanel extends JDialog {
	private static final long serialVersionUID = 1L;

	final LicenseManager manager;
	final Presentation experimentPanel;
	private JTextPane textPane;

	/**
	 * The dialog is owned by the presentation's frame, and closing it disposes it rather than
	 * hiding it.
	 */
	EditorPanel(final Presentation experimentPanel, LicenseManager manager) {
		super(experimentPanel.getFrame(), LocaleStrings.licenseWindowTitle);
		this.manager = manager;
		this.experimentPanel = experimentPanel;
		JPanel panel = new JPanel(new BorderLayout(8, 8));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// The text pane exists once per dialog: its licence text is read when the pane is first
		// built and is not reloaded later.
		panel.add(new JScrollPane(paneFor(manager)), BorderLayout.CENTER);
		JButton settingsButton = new JButton(LocaleStrings.settingsButtonText);
		settingsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				LocaleDialog.show(experimentPanel);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(settingsButton);
		panel.add(buttons, BorderLayout.SOUTH);
		setContentPane(panel);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * The pane that shows the manager's licence.
	 */
	JTextPane paneFor(LicenseManager manager) {
		// Built on the first call only; later calls return the same pane, listeners and popup
		// without reading the licence again.
		if (textPane == null) {
			textPane = new JTextPane();
			textPane.setContentType("text/html");
			textPane.setEditable(false);
			textPane.setText(getContent());
			textPane.addMouseListener(new EditorMouseHandler(this));
			JPopupMenu popup = new JPopupMenu();
			popup.add(new ExportTextAction(this, LocaleStrings.copyActionName));
			popup.addPopupMenuListener(new PopupCaretListener(this));
			textPane.setComponentPopupMenu(popup);
		}
		return textPane;
	}

	/**
	 * The licence's holder, company, order id, support end and expiry, or the reason it cannot
	 * be loaded, as HTML lines, and a link to activate again.
	 */
	String getContent() {
		StringBuilder html = new StringBuilder("<html>");
		try {
			// Any failure from here on, such as a cast that does not hold or a missing extra,
			// leaves the lines already appended and adds the exception's message after them.
			LicenseContent lc = (LicenseContent) manager.getLicense(false);
			LData ld = (LData) lc.getExtra();
			DateFormat format = DateFormat.getDateInstance();
			html.append(String.format(LocaleStrings.holderLabel, ld.getFirstName() + " " + ld.getLastName())).append("<br>");
			html.append(String.format(LocaleStrings.companyNameLabel, ld.getCompanyName())).append("<br>");
			html.append(String.format(LocaleStrings.orderLabel, ld.getOrderId())).append("<br>");
			// A support end of 0 and a null not-after date are both shown as the never text rather
			// than as a date.
			html.append(String.format(LocaleStrings.supportEndLabel, ld.getSupportEndDate() != 0 ? format.format(new Date(ld.getSupportEndDate())) : LocaleStrings.neverExpires)).append("<br>");
			html.append(String.format(LocaleStrings.expiryLabel, lc.getNotAfter() != null ? format.format(lc.getNotAfter()) : LocaleStrings.neverExpires));
		} catch (Exception e) {
			// A null localized message is appended as the text "null" by StringBuilder.
			html.append(e.getLocalizedMessage());
		}
		// The activate-again link closes the text in every case, also after a failure to load the
		// licence.
		return html.append("<br><small><a href=\"#activate\">").append(LocaleStrings.activateAgainLink).append("</a></small></html>").toString();
	}
}
