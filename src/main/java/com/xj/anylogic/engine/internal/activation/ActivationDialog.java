/*
 * Runs a step-by-step Swing wizard that gets a license onto the machine. It shows one page at a
 * time in a shared center area, moves between pages with Back and Next, and on Finish writes the
 * collected license into the settings store and the license manager. resolveNextPage and
 * previousPageOf map the current page, by its runtime type, to the page that comes next or before.
 * The handle methods do each page's work under a ProgressDialog: checking a file, decoding a
 * pasted key, fetching bytes from the license manager, or building and sending an activation
 * request. Each handler returns a HelpPanel with the outcome, or null to stay on the same page,
 * and the fields licensePath, licenseBytes and result carry that outcome to commitAndClose and to
 * the two static show methods, which return result.
 */
package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.application.RData;
import com.xj.anylogic.engine.internal.progress.ProgressDialog;
import com.xj.anylogic.engine.internal.progress.ProgressTask;
import com.xj.anylogic.engine.internal.common.ErrorLogger;
import com.xj.anylogic.engine.internal.util.FileChooser;
import com.xj.anylogic.engine.internal.util.FileType;
import com.xj.anylogic.engine.internal.util.LinkOpener;
import com.xj.anylogic.engine.internal.common.LocaleStrings;
import de.schlichtherle.util.ObfuscatedString;
import com.xj.anylogic.engine.presentation.Presentation;
import com.xj.anylogic.internal.encoded.HIA;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.commons.codec.binary.Base64;

/**
 * Not a Swing component itself: it owns one window, a JFrame or a modal JDialog chosen in the
 * constructor, and builds all content into it. The constructor is private, so the only way to get
 * an instance is through showForComponent or showModal.
 */
public final class ActivationDialog
{
	private static final long SERIAL = -6576403452515030210L;
	private JLabel titleLabel;
	/**
	 * contentPanel is the whole window content and is built once; centerPanel is the area whose
	 * single child showPage swaps on every page change.
	 */
	private JPanel centerPanel, contentPanel;
	private JButton backButton, nextButton, finishButton, cancelButton;
	/**
	 * owner is the window that is shown and disposed. Disposing it fires windowClosed, and that
	 * event is what releases waitForClose.
	 */
	private final Window owner;
	/**
	 * Filled lazily by getCurrentPage, so any getter that reads it while the window is still being
	 * built gets the start page.
	 */
	private DialogPage currentPage;

	/**
	 * lock guards notified, which windowClosed sets. finished is set by commitAndClose so that a
	 * closing request arriving later does not run closeDialog and clear the outcome.
	 */
	private final Object lock = new Object();
	private boolean finished = false, notified = false;
	/**
	 * True only for the first dialog made after class loading, and only when the settings store
	 * already reports being created. It makes the key entry page the start page and changes which
	 * pages allow Back.
	 */
	private final boolean initialOpen;

	/**
	 * Static and never set back to true, so no more than one dialog per class loading can get
	 * initialOpen.
	 */
	private static boolean firstRun = true;

	private final String dialogTitle;
	/**
	 * Built by handleOnline and read later by buildRequestUrl. It stays null until an online or
	 * offline request has been attempted.
	 */
	private RData requestData;
	/**
	 * Written from inside the progress task in handleOnline and read afterwards on the calling
	 * thread by the error pages, openRequestInBrowser and postActivation.
	 */
	private String requestCode;
	/**
	 * Holds Boolean true after a license was loaded, saved or fetched, Boolean false after a
	 * request was sent or opened in the browser, and null after Back or cancel. Both show methods
	 * return it.
	 */
	private Object result = null;
	/**
	 * Every success path sets one of licensePath and licenseBytes and clears the other.
	 * commitAndClose checks licenseBytes first.
	 */
	private String licensePath = null;
	private byte[] licenseBytes = null;
	private final boolean licenseHeld;

	/**
	 * Created on first use from getLogoBytes and shown beside summaries by refreshControls.
	 */
	private Icon statusIcon;
	/**
	 * Assigned at field initialization, before the constructor body runs, from a resource looked
	 * up relative to Presentation. hostIconOrLogo falls back to the built-in bytes when that
	 * resource is missing.
	 */
	private ImageIcon logoIcon = hostIconOrLogo(Presentation.class.getResource(new ObfuscatedString(new long[] { 1219594538588590670L, -1642146888788341825L,
			3283495233571462090L }).toString())),
			smallIcon = null, largeIcon = null;
	/**
	 * These four pages are built on first use by the getters below and then kept. Returning to one
	 * of them shows the same object, with whatever the user had already entered.
	 */
	private KeyEntryPage keyStep;
	private FileChoicePage fileStep;
	private OnlinePage onlineStep;
	private LicenseKeyPage pasteStep;

	/**
	 * Builds the window around parent: a standalone JFrame when parent is null, otherwise a modal
	 * JDialog owned by parent. licenseHeld and initialOpen are assigned before buildContent runs.
	 * The order matters because building the content already asks getCurrentPage for the start
	 * page, and that method reads initialOpen.
	 */
	private ActivationDialog(final Frame parent)
	{
		// Cases: for the first dialog with no settings store, firstRun turns false here, so
		// initialOpen ends up false. For the first dialog with a store, it stays true until copied
		// into initialOpen just below.
		if (firstRun && !SettingsStore.getInstance().isCreated())
			firstRun = false;

		final LicenseManager lm = (LicenseManager)LicenseManager.getInstance();
		// licenseHeld decides whether the extra hint is appended to the automatic activation failure
		// message in fetchLicense. It is fixed for the dialog's lifetime.
		licenseHeld = lm.hasLicense();

		// Once copied, firstRun is cleared, so every later dialog starts on the file choice page.
		initialOpen = firstRun;
		firstRun = false;

		JRootPane root;
		dialogTitle = LocaleStrings.DIALOG_TITLE;

		// Without a parent the wizard gets its own top-level frame with a window icon. With a
		// parent it is a modal dialog and no icon is set.
		if ((parent == null))
		{
			JFrame frame;

			frame = new JFrame(dialogTitle);
			owner = frame;
			// DO_NOTHING_ON_CLOSE is used in both branches. The title-bar close then goes through
			// windowClosing, so onWindowClosing decides whether to clear state before disposing.
			frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			frame.setContentPane(buildContent());
			root = frame.getRootPane();

			// the icon list is set reflectively; on failure a single icon is used
			try
			{
				// Looks up, by a constant name, a frame method taking a List and passes it the
				// images from getIconList. Any Throwable from the lookup, from building the list
				// or from the call is logged and replaced by the single logo image.
				Method m = frame.getClass().getMethod(new ObfuscatedString(new long[] { -2652004290216024015L, -773593682822128386L, -2626836087254336845L }).toString(),
						new Class[] { List.class });
				m.invoke(frame, getIconList());
			} catch (Throwable t)
			{
				ErrorLogger.log(t);
				frame.setIconImage(logoIcon.getImage());
			}
		} else
		{
			JDialog dialog;

			// The third argument makes the dialog modal, so setVisible(true) in showForComponent
			// blocks until the dialog is disposed.
			dialog = new JDialog(parent, dialogTitle, true);
			owner = dialog;
			dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			dialog.setContentPane(buildContent());
			root = dialog.getRootPane();
		}

		owner.addWindowListener(new WindowAdapter()
		{
			public final void windowClosed(final WindowEvent event)
			{
				// notified is set under the same lock that waitForClose waits on, before notify is
				// called. A waiter that checks the flag afterwards therefore does not block.
				synchronized (lock)
				{
					notified = true;
					lock.notify();
				}
			}

			public final void windowClosing(final WindowEvent event)
			{
				ActivationDialog.this.onWindowClosing();
			}

			public final void windowOpened(final WindowEvent event)
			{
				// When the window first opens, focus goes to the input of whichever page is
				// current, which is normally the start page.
				getCurrentPage().focusInput();
			}
		});

		// Escape is bound for the whole focused window and runs the same path as the title-bar
		// close button. The constant name is the key in both the input map and the action map, so
		// the two registrations must use the same string.
		final String cancelName = new ObfuscatedString(new long[] { 9027588641659002360L, 501445721918639756L }).toString();
		final KeyStroke cancelStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(cancelStroke, cancelName);
		AbstractAction cancelAction = new AbstractAction(cancelName)
		{
			private static final long serialVersionUID = 692093207715507128L;

			public final void actionPerformed(ActionEvent event)
			{
				ActivationDialog.this.onWindowClosing();
			}
		};

		root.getActionMap().put(cancelName, cancelAction);
	}

	/**
	 * Blocks the caller until windowClosed sets notified. The while loop guards against spurious
	 * wakeups. The unsynchronized check lets a caller return at once when the window has already
	 * closed. It must not run on the event thread, because windowClosed is delivered there.
	 */
	private void waitForClose() throws InterruptedException
	{
		if (notified)
			return;

		synchronized (lock)
		{
			while (!notified)
				lock.wait();
		}
	}

	/**
	 * A null page means stay where you are; handlers return null after they have already shown an
	 * error box. Otherwise the page's component replaces the center content and the labels take
	 * its title and prompt. refreshControls then sets the message again, where a summary wins over
	 * the prompt, and enables the buttons.
	 */
	private void showPage(final DialogPage page)
	{
		if (page == null)
			return;

		currentPage = page;
		getCenterPanel().removeAll();
		getCenterPanel().add(page.buildComponent(), BorderLayout.CENTER);
		getCenterPanel().repaint();
		getTitleLabel().setText(page.getTitle());
		getMessageLabel().setText(page.getPrompt());
		refreshControls();
	}

	/**
	 * Before any page has been shown, the start page is the key entry page when initialOpen is
	 * set, and the file choice page otherwise.
	 */
	private DialogPage getCurrentPage()
	{
		if (currentPage == null)
			currentPage = initialOpen ? getKeyStep() : getFileStep();

		return currentPage;
	}

	// Create the content part, and select the first step in the wizard.
	private JPanel buildContent()
	{
		// contentPanel doubles as the guard, so later calls return the same tree without
		// rebuilding it.
		if (contentPanel == null)
		{
			contentPanel = new JPanel(new BorderLayout(0, 0));

			// title
			{
				JPanel titlePanel = new JPanel(new BorderLayout(0, 0));
				titlePanel.setBackground(Color.WHITE);
				// The header image is decoded from the bytes in getHeaderImageBytes and placed at
				// the right edge, aligned to the bottom.
				final JLabel gifLabel = new JLabel(new ImageIcon(ActivationDialog.getHeaderImageBytes()));
				gifLabel.setVerticalAlignment(SwingConstants.BOTTOM);
				titlePanel.add(gifLabel, BorderLayout.EAST);
				// Caps the title strip's maximum height at the image's preferred height and keeps
				// the width limit it already had.
				titlePanel.setMaximumSize(new Dimension(titlePanel.getMaximumSize().width, gifLabel.getPreferredSize().height));

				JPanel titleLabelPanel = new JPanel(new BorderLayout(0, 0));
				titleLabelPanel.setBackground(Color.WHITE);
				titleLabelPanel.add(getTitleLabel(), BorderLayout.NORTH);
				titleLabelPanel.add(getMessageLabel(), BorderLayout.CENTER);

				titlePanel.add(titleLabelPanel, BorderLayout.CENTER);
				contentPanel.add(titlePanel, BorderLayout.NORTH);
			}

			// center panel
			{
				// A frame with separators; this.getCenterPanel() supplies the panel whose contents
				// change with each page.
				JPanel centerFrame = new JPanel(new BorderLayout(0, 0));
				centerFrame.add(new JSeparator(), BorderLayout.NORTH);
				centerFrame.add(this.getCenterPanel(), BorderLayout.CENTER);
				centerFrame.add(new JSeparator(), BorderLayout.SOUTH);

				contentPanel.add(centerFrame, BorderLayout.CENTER);
			}

			// button panel
			{
				// Placing the button row in EAST keeps it right-aligned. The 10-pixel empty border
				// pads all four sides.
				JPanel buttonsPanel = new JPanel(new BorderLayout(8, 8));
				buttonsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

				// PAGE NAV BUTTONS PANEL
				{
					// A 1-by-4 GridLayout gives the four buttons equal widths, sized for the
					// widest label, with 8-pixel gaps.
					JPanel buttonsPanelRight = new JPanel(new GridLayout(1, 4, 8, 8));
					buttonsPanelRight.add(this.getBackButton());
					buttonsPanelRight.add(this.getNextButton());
					buttonsPanelRight.add(this.getFinishButton());
					buttonsPanelRight.add(this.getCancelButton());

					buttonsPanel.add(buttonsPanelRight, BorderLayout.EAST);
				}

				contentPanel.add(buttonsPanel, BorderLayout.SOUTH);
			}
		}

		return contentPanel;
	}

	private JLabel getTitleLabel()
	{
		if (titleLabel == null)
		{
			// Starts with the start page's title; showPage replaces the text on every page change.
			titleLabel = new JLabel(getCurrentPage().getTitle());
			titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14f));
			titleLabel.setBorder(BorderFactory.createEmptyBorder(8, 6, 6, 6));
			titleLabel.setBackground(Color.WHITE);
		}

		return titleLabel;
	}

	private JLabel getMessageLabel()
	{
		if (messageLabel == null)
		{
			// Starts with the start page's prompt. refreshControls may replace the text with a
			// summary and add the status icon.
			messageLabel = new JLabel(getCurrentPage().getPrompt());
			messageLabel.setVerticalAlignment(SwingConstants.TOP);
			messageLabel.setBorder(BorderFactory.createEmptyBorder(2, 14, 0, 4));
			messageLabel.setBackground(Color.WHITE);
		}

		return messageLabel;
	}

	// Create the Center Panel, which changes based on the step in the wizard
	private JPanel getCenterPanel()
	{
		if (centerPanel == null)
		{
			// The first call also places the start page's component. Later changes go through
			// showPage, which clears this panel and refills it.
			centerPanel = new JPanel(new BorderLayout());
			centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			centerPanel.add(getCurrentPage().buildComponent(), BorderLayout.CENTER);
		}

		return centerPanel;
	}

	private JButton getBackButton()
	{
		if (backButton == null)
		{
			// Enabled according to canGoBack, both at creation and on every refreshControls.
			backButton = new JButton(LocaleStrings.BACK);
			backButton.setEnabled(this.canGoBack());
			backButton.addActionListener(new ActionListener()
			{
				public final void actionPerformed(final ActionEvent event)
				{
					// Going back drops any outcome collected so far, so the window reports null
					// unless a later step sets result again.
					result = null;
					// previousPageOf throws IllegalStateException for pages that have no back target.
					// The button is meant to be disabled there, through canGoBack.
					final DialogPage page = previousPageOf(getCurrentPage());

					showPage(page);

					// A key entry page reached by Back gets focus on its text pane directly,
					// rather than through focusInput.
					if (page instanceof KeyEntryPage)
					{
						final KeyEntryPage keyPage = (KeyEntryPage)page;
						keyPage.getTextPane().requestFocus();
					}
				}
			});
			backButton.setMnemonic('b');
		}

		return backButton;
	}

	/**
	 * This is the Next button. It moves the wizard forward through resolveNextPage and is enabled
	 * only while the current page isValid.
	 */
	private JButton getNextButton()
	{
		if (nextButton == null)
		{
			nextButton = new JButton(LocaleStrings.NEXT);
			nextButton.setEnabled(getCurrentPage().isValid());
			nextButton.addActionListener(new ActionListener()
			{
				public final void actionPerformed(final ActionEvent event)
				{
					// resolveNextPage may take a while and may show message boxes, since the
					// handlers run ProgressDialog tasks. A null return leaves the current page on
					// screen.
					final DialogPage page = resolveNextPage(getCurrentPage());

					showPage(page);

					// On a result page, focus goes to the first enabled button among Next, Finish
					// and Back, checked in that order with the same tests that refreshControls
					// uses to enable them.
					if (page instanceof HelpPanel)
					{
						if (page.isValid())
							getNextButton().requestFocus();
						else if (page.isSkippable())
							getFinishButton().requestFocus();
						else if (canGoBack())
							getBackButton().requestFocus();
					}
					else if ((page != null))
					{
						// Any other page gets focus on its own input field.
						page.focusInput();
					}
				}
			});
			nextButton.setMnemonic('n');
		}

		return nextButton;
	}

	/**
	 * Finish commits whatever the wizard collected (see commitAndClose) and closes the window. It is
	 * enabled only while the current page isSkippable.
	 */
	private JButton getFinishButton()
	{
		if (finishButton == null)
		{
			finishButton = new JButton(LocaleStrings.FINISH);
			finishButton.setEnabled(getCurrentPage().isSkippable());
			finishButton.addActionListener(new ActionListener()
			{
				public final void actionPerformed(final ActionEvent event)
				{
					commitAndClose();
				}
			});
			finishButton.setMnemonic('f');
		}

		return finishButton;
	}

	private JButton getCancelButton()
	{
		if (cancelButton == null)
			cancelButton = new JButton(new RefreshAction(this, LocaleStrings.CANCEL));

		return cancelButton;
	}

	/**
	 * Saves the outcome and closes the window. Fetched bytes go to the license manager, and the
	 * status key gets activeValue. Otherwise a loaded path is stored together with statusValue.
	 * With neither set, only flush runs, so Finish on a page without an outcome writes nothing
	 * new.
	 */
	private void commitAndClose()
	{
		// Set before disposing, so a closing event that arrives during disposal does not clear the
		// fields through closeDialog.
		finished = true;

		if (licenseBytes != null)
		{
			final LicenseManager manager = (LicenseManager)LicenseManager.getInstance();
			manager.setLicenseBytes(licenseBytes);
			SettingsStore.getInstance().setProperty(LicenseManager.statusKey, LicenseManager.activeValue);
		}
		else if (licensePath != null)
		{
			SettingsStore.getInstance().setProperty(LicenseManager.statusKey, LicenseManager.statusValue);
			SettingsStore.getInstance().setProperty(LicenseManager.licensePathKey, licensePath);
		}

		// flush runs on every path, including when neither outcome is set. dispose then fires
		// windowClosed, which releases a thread waiting in showModal.
		SettingsStore.getInstance().flush();
		owner.dispose();
	}

	private void onWindowClosing()
	{
		// After Finish, closing requests are ignored. Before it, they cancel the wizard.
		if (finished)
			return;

		closeDialog();
	}

	/**
	 * Package-private, so other classes in the package can cancel the wizard. It clears every
	 * outcome, so both show methods return null.
	 */
	final void closeDialog()
	{
		result = null;
		licensePath = null;
		licenseBytes = null;

		// Cancelling while the key entry page is current also deletes the settings store.
		if (this.getCurrentPage() instanceof KeyEntryPage)
			SettingsStore.getInstance().delete();

		owner.dispose();
	}

	/**
	 * Each of these getters creates its page once, passing this dialog, and returns the same
	 * instance on every later call.
	 */
	private KeyEntryPage getKeyStep()
	{
		if (this.keyStep == null)
			this.keyStep = new KeyEntryPage(this);

		return this.keyStep;
	}

	private FileChoicePage getFileStep()
	{
		if (this.fileStep == null)
			this.fileStep = new FileChoicePage(this);

		return this.fileStep;
	}

	private OnlinePage getOnlineStep()
	{
		if (this.onlineStep == null)
			this.onlineStep = new OnlinePage(this);

		return this.onlineStep;
	}

	private LicenseKeyPage getPasteStep()
	{
		if (this.pasteStep == null)
			this.pasteStep = new LicenseKeyPage(this);

		return this.pasteStep;
	}

	private Object getResult()
	{
		return this.result;
	}

	/**
	 * Package-private, so pages can call it when their own state changes. With a summary, the
	 * message label shows it with the status icon; without one, it shows the prompt and no icon.
	 * Back follows canGoBack, Next isValid, Finish isSkippable and Cancel isReady.
	 */
	final void refreshControls()
	{
		getMessageLabel().setIcon((getCurrentPage().getSummary() != null) ? getStatusIcon() : null);
		getMessageLabel().setText((getCurrentPage().getSummary() != null) ? getCurrentPage().getSummary() : getCurrentPage().getPrompt());
		getBackButton().setEnabled(this.canGoBack());
		getNextButton().setEnabled(getCurrentPage().isValid());
		getFinishButton().setEnabled(getCurrentPage().isSkippable());
		getCancelButton().setEnabled(getCurrentPage().isReady());
	}

	/**
	 * Cases: with initialOpen set, only the key entry page forbids Back. Without it, only the file
	 * choice page does, because that page is then the start page. These are exactly the pages for
	 * which previousPageOf would throw.
	 */
	private boolean canGoBack()
	{
		if (initialOpen)
		{
			if (getCurrentPage() instanceof KeyEntryPage)
				return false;

			return true;
		}

		if (getCurrentPage() instanceof FileChoicePage)
			return false;

		return true;
	}

	private DialogPage previousPageOf(final DialogPage prev)
	{
		// With initialOpen set, the key entry page sits before the file choice page.
		if (initialOpen && (prev instanceof FileChoicePage))
			return this.getKeyStep();

		// The online, paste and manual pages all branch off the file choice page, so they all lead
		// back to it.
		if ((prev instanceof OnlinePage) || (prev instanceof LicenseKeyPage) || (prev instanceof ManualPage))
			return this.getFileStep();

		if (prev instanceof HelpPanel)
			return ((HelpPanel)prev).getParent();

		// Reached for the key entry page, and for the file choice page without initialOpen.
		// canGoBack keeps Back disabled on both.
		throw new IllegalStateException();
	}

	// User moved from one page to another in the dialog.
	private DialogPage resolveNextPage(final DialogPage prev)
	{
		// Without the accept box checked, null keeps the key entry page shown.
		if (prev instanceof KeyEntryPage)
		{
			final KeyEntryPage keyPage = (KeyEntryPage)prev;
			if (keyPage.getAcceptBox().isSelected())
				return this.getFileStep();

			return null;
		}

		// Each remaining page type has its own handler, which does the page's work and picks the
		// next page.
		if (prev instanceof FileChoicePage)
			return this.handleFileChoice((FileChoicePage)prev);

		if (prev instanceof ManualPage)
			return this.handleRetry((ManualPage)prev);

		if (prev instanceof OnlinePage)
			return this.handleOnline((OnlinePage)prev);

		if (prev instanceof HelpPanel)
			return this.handleResult((HelpPanel)prev);

		if (prev instanceof LicenseKeyPage)
			return this.handlePaste((LicenseKeyPage)prev);

		// Any other page type is unexpected. The exception is passed to ErrorLogger.report, and
		// the returned value is thrown after a cast back to IllegalStateException.
		throw (IllegalStateException)ErrorLogger.report(new IllegalStateException());
	}

	private String getTitle()
	{
		return this.dialogTitle;
	}

	private DialogPage handleKeyEntry(final KeyEntryPage prev)
	{
		if (prev.getAcceptBox().isSelected())
			return this.getFileStep();

		return null;
	}

	/**
	 * Turns a pasted key into a saved license file. The text between a fixed start marker and end
	 * marker is Base64 and is decoded twice: first into a temporary file that is loaded to check
	 * it, then into the file the user picks. Returns a HelpPanel on success or for a malformed
	 * key. After an error box it returns null, which keeps the paste page on screen.
	 */
	private DialogPage handlePaste(final LicenseKeyPage prev)
	{
		final String licenseText;
		final File tmp;
		try
		{
			String weirdKey = prev.getTextArea().getText().trim();
			// Pattern.quote makes the separator match literally, and replaceAll removes every
			// occurrence, so a key wrapped over several lines becomes one string.
			weirdKey = weirdKey.replaceAll(Pattern.quote(ErrorLogger.LINE_SEPARATOR), "");
			// Both markers must be present, otherwise a failure page is returned whose parent is
			// the paste page, so Back leads straight back to the pasted text.
			if (!weirdKey.startsWith(new ObfuscatedString(new long[] { -7075941068868852400L, 3535406853788804002L }).toString())
					|| !weirdKey.endsWith(new ObfuscatedString(new long[] { -985027130255222205L, -5767843020181953342L }).toString()))
				return new HelpPanel(this, prev, 0, LocaleStrings.PASTED_KEY_INVALID, LocaleStrings.PASTE_FAILED_TITLE, "", true);

			// Drops three characters at each end. For a 20-character string, substring(3, 17)
			// keeps the 14 characters in between.
			licenseText = weirdKey.substring(3, weirdKey.length() - 3);

			File created;
			try
			{
				// The temporary file's prefix and suffix are constant strings.
				created = File.createTempFile(new ObfuscatedString(new long[] { 8091649886654044560L, -2321677465673902421L, -8953998476252834574L }).toString(),
						new ObfuscatedString(new long[] { 3358471608926652929L, 260789735073992896L }).toString());

				try
				{
					final File target = created;
					// The decode runs as a ProgressDialog task. On failure the temp file is
					// deleted and the exception rethrown. The catch below logs it and continues
					// with created set to null, so a failed temp step does not abort the paste.
					ProgressDialog.show(this.owner, LocaleStrings.DECODING_KEY, this.dialogTitle, false, -1L, new ProgressTask<String>()
					{
						private String decodeToFile() throws Exception
						{
							final FileOutputStream fileWriter = new FileOutputStream(target);
							try
							{
								// The Base64 text is turned into bytes with a constant charset
								// name before decoding.
								fileWriter.write(Base64.decodeBase64(licenseText.getBytes(new ObfuscatedString(new long[] { -6904617031501065989L,
										2147706167503493763L }).toString())));
							} finally
							{
								fileWriter.close();
							}

							return null;
						}

						public final String perform(final ProgressDialog.Monitor monitor) throws InterruptedException, Exception
						{
							return this.decodeToFile();
						}
					});
				} catch (Exception e)
				{
					created.delete();
					throw e;
				}
			} catch (Throwable e)
			{
				created = null;
				ErrorLogger.log(e);
			}

			tmp = created;
		} catch (Throwable e)
		{
			// Only the trimming and marker checks can end up here, because the temp-file steps
			// have their own catch. The error page includes the exception message when there is
			// one.
			ErrorLogger.log(e);
			return new HelpPanel(this, prev, 0,
					String.format(LocaleStrings.PASTE_FAILED_FORMAT, e.getMessage() != null ? String.format(LocaleStrings.ERROR_DETAIL_FORMAT, e.getMessage()) : ""),
					LocaleStrings.ERROR_TITLE, LocaleStrings.PASTE_ERROR_HINT, true);
		}

		try
		{
			// Loading from the temp file checks the key before the user is asked where to save it.
			// A failing load jumps to the catch at the end, which deletes the temp file and shows
			// the error.
			if (tmp != null)
			{
				final File fTmp = tmp;
				ProgressDialog.show(this.owner, LocaleStrings.LOADING_LICENSE, this.dialogTitle, false, -1L, new ProgressTask<String>()
				{
					private String load() throws Exception
					{
						final LicenseManager manager = (LicenseManager)LicenseManager.getInstance();
						manager.loadLicenseFromPath(ErrorLogger.getPath(fTmp));
						return null;
					}

					public final String perform(final ProgressDialog.Monitor monitor) throws InterruptedException, Exception
					{
						final LicenseManager manager = (LicenseManager)LicenseManager.getInstance();
						manager.loadLicenseFromPath(ErrorLogger.getPath(fTmp));
						return null;
					}
				});
			}

			// Only the license file type is offered, with accept-all turned off, and it is
			// preselected as the filter.
			final FileChooser fc = new FileChooser();
			fc.title = LocaleStrings.SAVE_LICENSE_TITLE;
			final FileType licenseFileType = new FileType(LocaleStrings.LICENSE_FILE_TYPE, new ObfuscatedString(new long[] { 7850230524584674005L, 6362945178267182188L }).toString());
			fc.addFileType(licenseFileType);
			fc.setAcceptAll(false);
			fc.filter = licenseFileType;

			// A stored license path sets the suggested file and, when its parent folder still
			// exists, the starting folder. Without a stored path, the folder comes from a system
			// property and the file name is a constant.
			final String oldPath = SettingsStore.getInstance().getProperty(LicenseManager.licensePathKey);
			if (oldPath != null)
			{
				final File f = new File(oldPath).getParentFile();
				if (f.exists())
					fc.directory = f;

				fc.file = new File(oldPath);
			} else
			{
				final File f = new File(System.getProperty(new ObfuscatedString(new long[] { -7805396056589287023L, -284526340214140071L,
						1068655367511007134L }).toString()));
				fc.directory = f;
				fc.file = new File(f, new ObfuscatedString(new long[] { -6957145446561676496L, -8656898411845885163L, 1989179445465219982L,
						5081113307429568475L, -6487090878983596432L }).toString());
			}

			File out;
			// Repeats until the user picks a file that does not exist yet or agrees to overwrite
			// it. Answering No reopens the chooser.
			do
			{
				// Cancelling the chooser becomes an exception whose message is SAVE_CANCELLED. It
				// ends in the same error box as a failed save, and the paste page stays shown.
				if (fc.show(true, owner) != JFileChooser.APPROVE_OPTION)
					throw new Exception(LocaleStrings.SAVE_CANCELLED);

				if (fc.getSelectedFilter() instanceof FileType)
				{
					final FileType ft = (FileType)fc.getSelectedFilter();
					// With a FileType filter selected, withExtension is applied to the chosen file
					// before it is checked and used.
					out = ft.withExtension(fc.getSelectedFile());
				} else
					out = fc.getSelectedFile();
			} while (out.exists() && (JOptionPane.showConfirmDialog(owner, LocaleStrings.OVERWRITE_CONFIRM, this.dialogTitle, JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION));

			final File output = out;
			final String outputName = ErrorLogger.getPath(out);

			// Decodes the key a second time, straight into the chosen file. If the temp step
			// worked, the license was already loaded from the temp file, which is just removed
			// here. If it did not, the license is loaded here from the saved file, and the
			// progress message changes to say so.
			ProgressDialog.show(this.owner, LocaleStrings.SAVING_LICENSE, this.dialogTitle, false, -1L, new ProgressTask<String>()
			{
				private String saveLicense(final ProgressDialog.Monitor mon) throws Exception
				{
					final FileOutputStream fileWriter = new FileOutputStream(output);
					try
					{
						fileWriter.write(Base64.decodeBase64(licenseText.getBytes(new ObfuscatedString(new long[] { -2809506083156745428L,
								7088162382003014951L }).toString())));
					} finally
					{
						fileWriter.close();
					}

					if (tmp != null)
						tmp.delete();
					else
					{
						if (mon != null)
							mon.setMessage(LocaleStrings.LOADING_LICENSE);

						final LicenseManager manager = (LicenseManager)LicenseManager.getInstance();
						manager.loadLicenseFromPath(outputName);
					}

					return null;
				}

				public final String perform(final ProgressDialog.Monitor mon) throws InterruptedException, Exception
				{
					return this.saveLicense(mon);
				}
			});

			// The saved file becomes the outcome. Bytes are cleared so that commitAndClose stores
			// the path.
			this.licensePath = outputName;
			this.licenseBytes = null;
			this.result = true;

			return new HelpPanel(this, prev, 1, String.format(LocaleStrings.LICENSE_INSTALLED_FORMAT, ErrorLogger.getPath(output)), LocaleStrings.SUCCESS_TITLE, "", true);
		} catch (Exception e)
		{
			// On every failure after the temp file was made, it is removed. The error box shows
			// the exception's localized message.
			if ((tmp != null) && tmp.exists())
				tmp.delete();

			JOptionPane.showMessageDialog(this.owner, String.format(LocaleStrings.SAVE_FAILED_FORMAT, e.getLocalizedMessage()), this.dialogTitle, JOptionPane.ERROR_MESSAGE);
		}

		return null;
	}

	/**
	 * Acts on the selected radio button. A readable file path is loaded and becomes the outcome.
	 * Request and paste open their pages, and the remaining option fetches a license through
	 * fetchLicense. With no button selected, or after an error box, null keeps the current page.
	 */
	private DialogPage handleFileChoice(final FileChoicePage prev)
	{
		if (prev.getPathRadio().isSelected())
		{
			// The path is trimmed. Missing files and unreadable files are reported in separate
			// boxes before any load is tried.
			final String pathString = prev.getPathField().getText().trim();
			final File licenseFile = new File(pathString);
			if (!licenseFile.exists())
			{
				JOptionPane.showMessageDialog(this.owner, LocaleStrings.FILE_NOT_FOUND, this.dialogTitle, JOptionPane.ERROR_MESSAGE);
				return null;
			}

			if (!licenseFile.canRead())
			{
				JOptionPane.showMessageDialog(this.owner, LocaleStrings.FILE_NOT_READABLE, this.dialogTitle, JOptionPane.ERROR_MESSAGE);
				return null;
			}

			try
			{
				ProgressDialog.show(this.owner, LocaleStrings.CHECKING_LICENSE_FILE, this.dialogTitle, false, -1L, new ProgressTask<String>()
				{
					private String load() throws Exception
					{
						final LicenseManager manager = (LicenseManager)LicenseManager.getInstance();
						manager.loadLicenseFromPath(pathString);
						return null;
					}

					public final String perform(final ProgressDialog.Monitor monitor) throws InterruptedException, Exception
					{
						final LicenseManager manager = (LicenseManager)LicenseManager.getInstance();
						manager.loadLicenseFromPath(pathString);
						return null;
					}
				});

				// The path is committed only after loading succeeded. A failed load leaves
				// licensePath and result unchanged.
				this.licensePath = pathString;
				this.licenseBytes = null;
				this.result = true;

				return new HelpPanel(this, prev, 1, String.format(LocaleStrings.LICENSE_INSTALLED_FORMAT, ErrorLogger.getPath(licenseFile)), LocaleStrings.SUCCESS_TITLE, "", true);
			} catch (Exception e)
			{
				// A failed load shows its localized message and falls through to the final return
				// null.
				JOptionPane.showMessageDialog(this.owner, String.format(LocaleStrings.LICENSE_FILE_FAILED_FORMAT, e.getLocalizedMessage()), this.dialogTitle,
						JOptionPane.ERROR_MESSAGE);
			}
		} else if (prev.getRequestRadio().isSelected())
		{
			// Same lazy creation as getOnlineStep, so the page built here is the one that getter
			// returns, and the reverse.
			if (this.onlineStep == null)
				this.onlineStep = new OnlinePage(this);

			return this.onlineStep;
		} else if (prev.getPasteRadio().isSelected())
		{
			// Same lazy creation as getPasteStep.
			if (this.pasteStep == null)
				this.pasteStep = new LicenseKeyPage(this);

			return this.pasteStep;
		} else if (prev.getDongleRadio().isSelected())
			return this.fetchLicense(prev);

		return null;
	}

	/**
	 * Runs when Next is pressed on a manual page; it retries the fetch with the slot number typed
	 * there.
	 */
	private DialogPage handleRetry(final ManualPage prev)
	{
		return this.fetchLicense(prev);
	}

	/**
	 * Asks the license manager for license bytes inside a progress task. From the file choice page
	 * a slot is acquired with null; from a manual page, with the number the user typed. On success
	 * the bytes become the outcome and a success page is returned.
	 */
	private DialogPage fetchLicense(final DialogPage prev)
	{
		byte[] fetchedBytes;
		final LicenseManager manager = (LicenseManager)LicenseManager.getInstance();

		try
		{
			fetchedBytes = ProgressDialog.show(this.owner, LocaleStrings.CONTACTING_SERVER, this.dialogTitle, false, -1L,
					new ProgressTask<byte[]>()
			{
				private byte[] fetch() throws Exception
				{
					try
					{
						// A fixed pause of 1234 ms comes before the slot is requested. Any
						// exception, interruption included, only ends the pause early.
						Thread.sleep(1234L);
					} catch (Exception e)
					{

					}

					if (prev instanceof FileChoicePage)
						manager.acquireSlot(null);
					else if (prev instanceof ManualPage)
					{
						// Integer.parseInt throws NumberFormatException on an empty or non-numeric
						// field. It reaches the catch below and is shown as an activation failure,
						// because prev is a manual page.
						manager.acquireSlot(Integer.parseInt(((ManualPage)prev).getSlotField().getText().trim()));
					}

					return manager.fetchLicenseBytes();
				}

				public final byte[] perform(final ProgressDialog.Monitor monitor) throws InterruptedException, Exception
				{
					return this.fetch();
				}
			});
		} catch (Exception e)
		{
			// A LicenseException on the first attempt, from the file choice page, leads to a new
			// manual page where the user can give a slot. Every other failure, including all
			// failures on a manual page, shows an error box and returns null.
			if ((e instanceof LicenseException) && (prev instanceof FileChoicePage))
				return new ManualPage(this);

			// The extra hint is appended only when a license was already present at the time the
			// dialog was built.
			final String msg = String.format(LocaleStrings.AUTO_ACTIVATION_FAILED_FORMAT, e.getMessage()) + (this.licenseHeld ? LocaleStrings.LICENSE_HELD_HINT : "");
			JOptionPane.showMessageDialog(this.owner, msg, this.dialogTitle, JOptionPane.ERROR_MESSAGE);

			return null;
		}

		// Fetched bytes replace any key path, so that commitAndClose takes the licenseBytes branch.
		this.licensePath = null;
		// Path cleared and bytes set, so that commitAndClose takes the licenseBytes branch.
		this.licenseBytes = fetchedBytes;
		this.result = true;

		return new HelpPanel(this, prev, 1, LocaleStrings.AUTO_ACTIVATION_SUCCESS, LocaleStrings.SUCCESS_TITLE, "", true);
	}

	/**
	 * Runs when Next is pressed on a result page. It stores the request code and opens the request
	 * address in the browser. If that throws, it returns a page showing the request code and, when
	 * the address can still be built, a link to it. result becomes false only when the browser
	 * call succeeded.
	 */
	private DialogPage handleResult(final HelpPanel prev)
	{
		try
		{
			this.openRequestInBrowser();
		}
		catch (Exception e1)
		{
			String requestUrl = null;
			try
			{
				// buildRequestUrl throws NullPointerException when no request data exists yet, and
				// UnsupportedEncodingException for an unknown charset. Both are ignored here, and
				// the page shows NO_LINK instead of a link.
				requestUrl = this.buildRequestUrl();
			} catch (Exception e)
			{

			}

			return new HelpPanel(this, prev, 0,
					String.format(LocaleStrings.BROWSER_FAILED_FORMAT, (requestUrl != null) ? String.format(LocaleStrings.LINK_FORMAT, requestUrl, requestUrl)
							: LocaleStrings.NO_LINK, this.requestCode),
					LocaleStrings.REQUEST_TITLE, LocaleStrings.REQUEST_HINT, true);
		}

		this.result = false;
		return new HelpPanel(this, prev, 2, LocaleStrings.REQUEST_OPENED, LocaleStrings.REQUEST_TITLE, LocaleStrings.REQUEST_HINT, true);
	}

	/**
	 * Builds an activation request from system details and the page's form, attaches the host's
	 * hardware hash, and posts it when the page asks for an online request. Problems found while
	 * building come back from the task as message strings. Exceptions, such as a failed post, are
	 * caught and shown as a send failure.
	 */
	private DialogPage handleOnline(final OnlinePage prev)
	{
		this.requestData = new RData();
		{
			// The modification value starts at 16 and gains bit 0x4000 when the license manager
			// reports a flag and ErrorLogger reports support. In that case it is 16 | 0x4000 =
			// 16400; otherwise it is 16.
			long v = 16;
			if(((LicenseManager)LicenseManager.getInstance()).isFlagged() && ErrorLogger.isSupported())
				v |= 0x4000;

			this.requestData.setModification(v);
		}

		// The request date is the current time in milliseconds since the epoch.
		this.requestData.setRequestDate(new Date().getTime());
		// Three system properties joined with a comma and a space. An unset property is null,
		// which String.format prints as null.
		this.requestData.setOs(String.format("%s, %s, %s",
				System.getProperty(new ObfuscatedString(new long[] { -2129107472713966533L, -8108433000638011649L }).toString()),
				System.getProperty(new ObfuscatedString(new long[] { -1223780988271555820L, 6488324668592998752L }).toString()),
				System.getProperty(new ObfuscatedString(new long[] { -369782707216132147L, 6334365845222993597L, -3509326864480895939L }).toString())));
		this.requestData.setBuildId(ErrorLogger.getBuildId());

		// The page fills in the rest of the request from its form, before the code is encoded
		// inside the task.
		prev.fillRequestData(this.requestData);

		try
		{
			final String error = ProgressDialog.show(this.owner, prev.isOnlineRequest() ? LocaleStrings.SENDING_REQUEST : LocaleStrings.GENERATING_REQUEST,
					LocaleStrings.PLEASE_WAIT_TITLE, false, -1L, new ProgressTask<String>()
			{
				private String createRequest() throws Exception
				{
					// Cleared first, so a code from an earlier attempt cannot be reused when this
					// attempt fails.
					requestCode = null;

					try
					{
						// A null from HIA.create, or a null or empty host info array, ends the
						// task with a message rather than an exception.
						if (HIA.create() == null)
							return LocaleStrings.NO_HARDWARE_INFO;

						final byte[] hardwareInfo = HIA.getHostInfo();
						if (hardwareInfo == null || hardwareInfo.length == 0)
							return LocaleStrings.EMPTY_HARDWARE_HASH;

						requestData.setHardwareInformationHash(hardwareInfo);
						requestCode = RDataEncoder.encodeData(requestData);
					} catch (Throwable e)
					{
						ErrorLogger.log(e);
					}

					if (requestCode == null)
						return LocaleStrings.REQUEST_CREATION_FAILED;

					// Only online requests are posted. Exceptions from the post leave the task and
					// reach the catch at the end of handleOnline.
					if(prev.isOnlineRequest())
						postActivation(requestCode, requestData, new ProxySettings());

					return null;
				}

				public final String perform(final ProgressDialog.Monitor monitor) throws InterruptedException, Exception
				{
					return this.createRequest();
				}
			});

			if (error != null)
			{
				// Error pages take the online page as parent, so Back returns to the form with its
				// entries.
				return new HelpPanel(this, prev, 0, error, LocaleStrings.ERROR_TITLE, LocaleStrings.REQUEST_ERROR_HINT, true);
			}

			// For an offline request, the page shows the code itself for the user to pass on.
			// result is left unchanged on this path.
			if (!prev.isOnlineRequest())
			{
				return new HelpPanel(this, prev, 1, String.format(LocaleStrings.REQUEST_CODE_FORMAT, this.requestCode), LocaleStrings.REQUEST_CODE_TITLE,
						LocaleStrings.REQUEST_CODE_HINT, true);
			}

		} catch (Exception e)
		{
			// Without a display, or when no code was made, the plain failure page is used.
			// Otherwise a variant with the email text is used, with false as its last argument.
			if (GraphicsEnvironment.isHeadless() || this.requestCode == null)
				return new HelpPanel(this, prev, 0, LocaleStrings.SEND_FAILED, LocaleStrings.SEND_FAILED_TITLE, LocaleStrings.SEND_FAILED_HINT, true);

			return new HelpPanel(this, prev, 0, LocaleStrings.SEND_FAILED_WITH_EMAIL, LocaleStrings.SEND_FAILED_TITLE, LocaleStrings.SEND_FAILED_HINT, false);
		}

		// The request went out, but no license exists yet, so the outcome is false rather than
		// true.
		this.result = false;
		return new HelpPanel(this, prev, 1, LocaleStrings.REQUEST_SENT, LocaleStrings.REQUEST_SENT_TITLE, LocaleStrings.REQUEST_SENT_HINT, true);
	}

	/**
	 * The request code is stored before the browser call, so it stays stored even when LinkOpener
	 * fails.
	 */
	private void openRequestInBrowser() throws Exception
	{
		LicenseManager.storeRequestCode(this.requestCode);

		LinkOpener.open(this.buildRequestUrl());
	}

	/**
	 * Fills REQUEST_URL_FORMAT with the full name, first and last joined by one space, and with
	 * the email, each URL-encoded using a constant charset name.
	 */
	private String buildRequestUrl() throws UnsupportedEncodingException
	{
		return String.format(LocaleStrings.REQUEST_URL_FORMAT, URLEncoder.encode(this.requestData.getFirstName() + " " + this.requestData.getLastName(),
				new ObfuscatedString(new long[] { -5557253429577092788L, -5138217694802077354L }).toString()),
				URLEncoder.encode(this.requestData.getEmail(), new ObfuscatedString(new long[] { 8520592731730410287L, 7890640529914241199L }).toString()));
	}

	/**
	 * Posts the name, email and request code as a form body to a fixed address, then reads the
	 * whole reply and discards it. A failure to connect, write or read is logged and rethrown
	 * wrapped in InvocationTargetException. The connection is disconnected on every path.
	 */
	private static void postActivation(final String requestCode, final RData activationInfo, final ProxySettings proxies) throws Exception
	{
		// Both values are required; a null for either fails before any connection is opened.
		if (requestCode == null || activationInfo == null)
			throw new IllegalArgumentException();

		final String urlString = new ObfuscatedString(new long[] { 405102744022888347L, 7659785136456170333L, 6463983488199284210L, -6302242112208912739L,
				8935850107507818955L, -1635447527245355581L }).toString();
		final URL url = new URL(urlString);
		final URLConnection conn = url.openConnection();
		// Connect timeout of 30 * 1000 = 30000 ms.
		conn.setConnectTimeout(30 * 1000);

		// These are JVM-wide system properties, so the proxy choice stays in force for later
		// connections anywhere in the process. With a proxy, host and port come from
		// ProxySettings, and user and password are set only for a non-blank user. Without one, the
		// host and port properties are removed.
		if (proxies.isEnabled())
		{
			System.getProperties().put(new ObfuscatedString(new long[] { -8960197257045478517L, 853687822109690572L }).toString(),
					new ObfuscatedString(new long[] { -5389061224413696851L, 1957775148401283007L }).toString());
			System.getProperties().put(new ObfuscatedString(new long[] { -3319494347298963796L, -6074085964358678378L, 5391195679764549541L }).toString(),
					proxies.getHost());
			System.getProperties().put(new ObfuscatedString(new long[] { 5439356313281680698L, -461810023872088378L, -7234493417786147425L }).toString(),
					String.valueOf(proxies.getPort()));

			if ((proxies.getUser() != null) && (proxies.getUser().trim().length() > 0))
			{
				System.getProperties().setProperty(new ObfuscatedString(new long[] { 3864624409147627221L, -4156688413610703667L, -4531040907271379946L }).toString(),
						proxies.getUser());
				if (proxies.getPassword() != null)
					System.getProperties().setProperty(new ObfuscatedString(new long[] { 2418953690751998943L, 7605649978413656226L, -4546442532102638495L }).toString(),
							proxies.getPassword());
			}
		}
		else
		{
			System.getProperties().put(new ObfuscatedString(new long[] { 8513679963698354310L, 3986463491552729001L }).toString(),
					new ObfuscatedString(new long[] { -8799489697250788709L, 4647163940829658152L }).toString());
			System.getProperties().remove(new ObfuscatedString(new long[] { -3319494347298963796L, -6074085964358678378L, 5391195679764549541L }).toString());
			System.getProperties().remove(new ObfuscatedString(new long[] { 5439356313281680698L, -461810023872088378L, -7234493417786147425L }).toString());
		}

		// The cast needs an HTTP or HTTPS address. The request method name is a constant.
		HttpURLConnection urlc = (HttpURLConnection)conn;
		urlc.setRequestMethod(new ObfuscatedString(new long[] { 4645557140666745637L, -9066099214052190704L }).toString());

		// Output must be enabled before the body can be written to the connection.
		conn.setDoInput(true);
		conn.setDoOutput(true);

		try
		{
			conn.connect();
			PrintWriter writer = new PrintWriter(conn.getOutputStream());
			// The body is a constant format string filled with the full name, the email and the
			// request code, each URL-encoded using a constant charset name.
			writer.print(String.format(new ObfuscatedString(new long[] { -1863139125633040936L, 1740962314300323200L, -3289944464919047848L, 5511225866660630793L,
					1227293611339040206L, -289706797342530492L, -6669738018781312398L }).toString(),
					URLEncoder.encode(activationInfo.getFirstName() + " " + activationInfo.getLastName(),
							new ObfuscatedString(new long[] { 2137807162102013263L, 5003825035179314848L }).toString()),
					URLEncoder.encode(activationInfo.getEmail(), new ObfuscatedString(new long[] { -3680217947364275539L, -4355733780215942987L }).toString()),
					URLEncoder.encode(requestCode, new ObfuscatedString(new long[] { -5259535632042819955L, -2636221180170011374L }).toString())));
			// Closing the writer ends the body before the reply is read.
			writer.flush();
			writer.close();

			// The reply is read line by line to the end; the lines are not kept.
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String lineRead = "";
			while ((lineRead = reader.readLine()) != null)
			{
			}

			reader.close();
		} catch (Throwable e)
		{
			ErrorLogger.log(e);
			throw new InvocationTargetException(e);
		} finally
		{
			urlc.disconnect();
		}
	}

	/**
	 * Must be called on the event thread with a non-null component. The owner is a modal dialog
	 * attached to the component's frame, so setVisible blocks until the wizard closes, and the
	 * outcome can be returned directly.
	 */
	public static Object showForComponent(final Component comp)
	{
		if (!SwingUtilities.isEventDispatchThread() || (comp == null))
			throw new IllegalStateException();

		final ActivationDialog window = new ActivationDialog(JOptionPane.getFrameForComponent(comp));

		// 550 by 500 pixels, centered over the given component.
		window.owner.setSize(550, 500);
		window.owner.setLocationRelativeTo(comp);
		window.owner.setVisible(true);

		return window.getResult();
	}

	/**
	 * Must be called off the event thread, because it blocks until the window closes. The owner is
	 * a standalone frame.
	 */
	public static Object showModal()
	{
		if (SwingUtilities.isEventDispatchThread())
			throw new IllegalStateException();

		final ActivationDialog window = new ActivationDialog(null);
		try
		{
			// The frame is shown later on the event thread while this thread goes on to wait. The
			// wait ends when windowClosed fires after dispose.
			SwingUtilities.invokeLater(new Runnable()
			{
				public final void run()
				{
					window.owner.setSize(550, 500);
					window.owner.setLocationRelativeTo(null);
					window.owner.setVisible(true);
				}
			});
		} catch (Exception exception)
		{

		}

		try
		{
			// An interruption ends the wait early, and whatever result holds at that moment is
			// returned.
			window.waitForClose();
		} catch (InterruptedException e1)
		{

		}

		return window.getResult();
	}

	/**
	 * Shows the page's prompt or summary under the title. It is created lazily by getMessageLabel
	 * and read by refreshControls.
	 */
	private JLabel messageLabel;

	private Icon getStatusIcon()
	{
		// Built once per dialog and reused for every summary.
		if (this.statusIcon == null)
			this.statusIcon = new ImageIcon(getLogoBytes());

		return this.statusIcon;
	}

	// GIF image shown in the dialog header
	private static final byte[] getHeaderImageBytes()
	{
		// Only non-zero bytes are assigned. Every other entry of the 1695-byte array keeps Java's
		// default of zero. A new array is built on each call.
		byte[] out = new byte[1695];
		out[0] = 71;
		out[1] = 73;
		out[2] = 70;
		out[3] = 56;
		out[4] = 57;
		out[5] = 97;
		out[6] = 75;
		out[8] = 66;
		out[10] = -26;
		out[13] = -1;
		out[14] = -1;
		out[15] = -1;
		out[16] = -34;
		out[17] = -26;
		out[18] = -8;
		out[19] = -24;
		out[20] = -18;
		out[21] = -6;
		out[22] = -21;
		out[23] = -16;
		out[24] = -6;
		out[25] = -9;
		out[26] = -7;
		out[27] = -3;
		out[28] = -6;
		out[29] = -5;
		out[30] = -2;
		out[31] = -16;
		out[32] = -12;
		out[33] = -4;
		out[34] = -20;
		out[35] = -15;
		out[36] = -5;
		out[37] = -8;
		out[38] = -6;
		out[39] = -3;
		out[40] = -5;
		out[41] = -4;
		out[42] = -2;
		out[43] = -33;
		out[44] = -25;
		out[45] = -8;
		out[46] = -27;
		out[47] = -20;
		out[48] = -7;
		out[49] = -23;
		out[50] = -18;
		out[51] = -6;
		out[52] = -22;
		out[53] = -17;
		out[54] = -6;
		out[55] = -10;
		out[56] = -8;
		out[57] = -3;
		out[58] = -19;
		out[59] = -15;
		out[60] = -5;
		out[61] = -4;
		out[62] = -3;
		out[63] = -2;
		out[64] = -18;
		out[65] = -14;
		out[66] = -5;
		out[67] = -23;
		out[68] = -17;
		out[69] = -6;
		out[70] = -13;
		out[71] = -10;
		out[72] = -4;
		out[73] = -14;
		out[74] = -11;
		out[75] = -4;
		out[76] = -19;
		out[77] = -14;
		out[78] = -5;
		out[79] = -18;
		out[80] = -13;
		out[81] = -5;
		out[82] = -7;
		out[83] = -6;
		out[84] = -2;
		out[85] = -31;
		out[86] = -24;
		out[87] = -8;
		out[88] = -29;
		out[89] = -22;
		out[90] = -7;
		out[91] = -32;
		out[92] = -25;
		out[93] = -8;
		out[94] = -31;
		out[95] = -23;
		out[96] = -8;
		out[97] = -32;
		out[98] = -24;
		out[99] = -8;
		out[100] = -27;
		out[101] = -21;
		out[102] = -7;
		out[103] = -30;
		out[104] = -23;
		out[105] = -8;
		out[106] = -30;
		out[107] = -22;
		out[108] = -7;
		out[109] = -28;
		out[110] = -22;
		out[111] = -7;
		out[112] = -15;
		out[113] = -11;
		out[114] = -4;
		out[115] = -26;
		out[116] = -20;
		out[117] = -7;
		out[118] = -7;
		out[119] = -5;
		out[120] = -2;
		out[121] = -28;
		out[122] = -21;
		out[123] = -7;
		out[124] = -25;
		out[125] = -19;
		out[126] = -6;
		out[127] = -2;
		out[128] = -2;
		out[129] = -1;
		out[130] = -22;
		out[131] = -16;
		out[132] = -6;
		out[133] = -26;
		out[134] = -19;
		out[135] = -6;
		out[136] = -11;
		out[137] = -9;
		out[138] = -3;
		out[139] = -11;
		out[140] = -8;
		out[141] = -3;
		out[142] = -17;
		out[143] = -13;
		out[144] = -5;
		out[145] = -17;
		out[146] = -13;
		out[147] = -4;
		out[148] = -8;
		out[149] = -6;
		out[150] = -2;
		out[151] = -3;
		out[152] = -3;
		out[153] = -1;
		out[154] = -6;
		out[155] = -4;
		out[156] = -2;
		out[157] = -12;
		out[158] = -9;
		out[159] = -4;
		out[160] = -3;
		out[161] = -2;
		out[162] = -1;
		out[163] = -7;
		out[164] = -6;
		out[165] = -3;
		out[166] = -7;
		out[167] = -5;
		out[168] = -3;
		out[169] = -12;
		out[170] = -9;
		out[171] = -3;
		out[172] = -10;
		out[173] = -7;
		out[174] = -3;
		out[175] = -4;
		out[176] = -4;
		out[177] = -2;
		out[178] = -15;
		out[179] = -12;
		out[180] = -4;
		out[181] = -2;
		out[182] = -1;
		out[183] = -1;
		out[184] = -3;
		out[185] = -3;
		out[186] = -2;
		out[187] = -14;
		out[188] = -10;
		out[189] = -4;
		out[190] = -21;
		out[191] = -16;
		out[192] = -5;
		out[193] = -16;
		out[194] = -13;
		out[195] = -4;
		out[196] = -12;
		out[197] = -10;
		out[198] = -4;
		out[199] = -13;
		out[200] = -10;
		out[201] = -3;
		out[202] = -8;
		out[203] = -7;
		out[204] = -3;
		out[205] = -16;
		out[206] = -12;
		out[207] = -5;
		out[208] = -11;
		out[209] = -9;
		out[210] = -4;
		out[211] = -9;
		out[212] = -8;
		out[213] = -3;
		out[214] = -20;
		out[215] = -16;
		out[216] = -5;
		out[217] = -24;
		out[218] = -19;
		out[219] = -6;
		out[397] = 33;
		out[398] = -7;
		out[399] = 4;
		out[405] = 44;
		out[410] = 75;
		out[412] = 66;
		out[415] = 7;
		out[416] = -1;
		out[417] = -128;
		out[419] = -126;
		out[420] = -125;
		out[421] = -124;
		out[422] = -123;
		out[423] = -122;
		out[424] = -121;
		out[425] = -120;
		out[426] = -119;
		out[427] = -118;
		out[428] = -117;
		out[429] = -124;
		out[430] = 38;
		out[431] = 5;
		out[432] = 19;
		out[433] = 15;
		out[434] = 2;
		out[435] = -116;
		out[436] = -109;
		out[437] = -108;
		out[438] = -107;
		out[439] = -109;
		out[440] = 57;
		out[441] = 23;
		out[442] = 20;
		out[443] = -111;
		out[444] = 2;
		out[445] = -100;
		out[446] = -106;
		out[447] = -98;
		out[448] = -97;
		out[449] = -109;
		out[450] = 38;
		out[451] = 23;
		out[452] = 42;
		out[453] = 55;
		out[454] = 67;
		out[455] = -100;
		out[456] = -89;
		out[457] = -110;
		out[458] = -96;
		out[459] = -86;
		out[460] = -85;
		out[462] = 9;
		out[463] = 4;
		out[464] = 52;
		out[465] = -112;
		out[466] = 12;
		out[467] = 12;
		out[468] = -88;
		out[469] = -99;
		out[470] = -84;
		out[471] = -74;
		out[472] = -95;
		out[473] = 9;
		out[474] = 14;
		out[475] = 41;
		out[476] = 52;
		out[477] = 6;
		out[478] = 13;
		out[479] = 18;
		out[480] = -78;
		out[481] = -76;
		out[482] = -87;
		out[483] = -73;
		out[484] = -61;
		out[485] = -121;
		out[486] = 5;
		out[487] = -70;
		out[488] = 41;
		out[489] = -112;
		out[490] = 13;
		out[491] = -66;
		out[492] = -64;
		out[493] = -76;
		out[494] = -60;
		out[495] = -50;
		out[496] = -125;
		out[497] = 54;
		out[498] = 53;
		out[499] = 42;
		out[500] = 42;
		out[501] = 41;
		out[502] = 55;
		out[503] = 59;
		out[504] = 3;
		out[505] = -54;
		out[506] = -65;
		out[507] = -77;
		out[508] = -51;
		out[509] = -49;
		out[510] = -61;
		out[511] = 46;
		out[512] = 4;
		out[513] = -45;
		out[514] = -45;
		out[515] = 6;
		out[516] = 3;
		out[517] = -28;
		out[518] = -39;
		out[519] = -52;
		out[520] = -88;
		out[521] = -35;
		out[522] = -74;
		out[523] = -94;
		out[524] = 14;
		out[525] = 14;
		out[526] = -45;
		out[527] = 41;
		out[528] = 22;
		out[529] = 7;
		out[530] = -28;
		out[531] = -40;
		out[532] = -53;
		out[533] = -37;
		out[534] = -24;
		out[535] = -23;
		out[536] = -86;
		out[537] = -82;
		out[538] = -20;
		out[539] = -19;
		out[540] = 48;
		out[541] = 17;
		out[542] = 7;
		out[543] = -15;
		out[544] = -27;
		out[545] = -12;
		out[546] = -126;
		out[547] = -35;
		out[548] = -5;
		out[549] = 20;
		out[550] = -93;
		out[551] = 69;
		out[552] = 13;
		out[553] = 125;
		out[554] = 14;
		out[555] = 96;
		out[556] = 84;
		out[557] = 120;
		out[558] = -32;
		out[559] = 79;
		out[560] = -98;
		out[561] = -71;
		out[562] = 122;
		out[563] = -89;
		out[564] = 6;
		out[565] = 90;
		out[566] = 114;
		out[567] = 85;
		out[568] = -29;
		out[569] = 32;
		out[570] = 59;
		out[571] = 26;
		out[572] = 11;
		out[573] = 25;
		out[574] = -2;
		out[575] = -101;
		out[576] = -89;
		out[577] = 77;
		out[578] = -96;
		out[579] = 68;
		out[580] = 70;
		out[581] = 56;
		out[582] = 46;
		out[583] = 16;
		out[584] = 32;
		out[585] = 80;
		out[586] = -15;
		out[587] = 98;
		out[588] = -124;
		out[589] = -116;
		out[590] = 13;
		out[591] = 1;
		out[592] = 118;
		out[593] = -28;
		out[594] = -10;
		out[595] = 49;
		out[596] = 81;
		out[597] = 14;
		out[598] = 4;
		out[599] = 35;
		out[600] = 73;
		out[601] = 30;
		out[602] = 124;
		out[603] = 119;
		out[604] = -14;
		out[605] = -127;
		out[606] = 70;
		out[607] = -121;
		out[608] = 1;
		out[609] = 89;
		out[610] = -74;
		out[611] = 52;
		out[612] = -28;
		out[613] = 42;
		out[614] = -90;
		out[615] = -52;
		out[616] = 20;
		out[617] = 43;
		out[618] = 34;
		out[619] = -44;
		out[620] = -68;
		out[621] = -87;
		out[622] = -14;
		out[623] = 92;
		out[624] = -60;
		out[625] = -99;
		out[626] = -123;
		out[627] = 112;
		out[628] = -116;
		out[629] = -16;
		out[630] = 57;
		out[631] = -78;
		out[632] = 6;
		out[633] = 80;
		out[634] = 11;
		out[635] = 66;
		out[636] = 81;
		out[637] = 110;
		out[638] = 124;
		out[639] = -24;
		out[640] = 17;
		out[641] = -87;
		out[642] = 32;
		out[643] = 19;
		out[644] = 45;
		out[645] = 96;
		out[646] = 50;
		out[647] = 117;
		out[648] = -80;
		out[649] = 98;
		out[650] = 5;
		out[651] = -44;
		out[652] = -95;
		out[653] = 41;
		out[654] = 57;
		out[655] = 26;
		out[656] = -83;
		out[657] = 101;
		out[658] = 21;
		out[659] = 2;
		out[660] = -126;
		out[661] = -77;
		out[662] = 76;
		out[663] = 107;
		out[664] = -36;
		out[665] = -24;
		out[666] = -6;
		out[667] = 85;
		out[668] = 42;
		out[669] = -50;
		out[670] = -107;
		out[671] = -10;
		out[672] = -1;
		out[673] = -112;
		out[674] = 38;
		out[675] = 56;
		out[676] = -117;
		out[677] = -42;
		out[678] = 103;
		out[679] = 8;
		out[680] = 3;
		out[681] = 108;
		out[682] = -93;
		out[683] = -38;
		out[684] = 12;
		out[685] = 75;
		out[686] = 85;
		out[687] = -25;
		out[688] = -57;
		out[689] = 4;
		out[690] = 89;
		out[691] = -23;
		out[692] = -6;
		out[693] = -100;
		out[694] = 96;
		out[696] = -81;
		out[697] = 87;
		out[698] = -67;
		out[699] = 68;
		out[700] = -59;
		out[701] = 66;
		out[702] = 36;
		out[703] = 43;
		out[704] = 17;
		out[705] = 71;
		out[706] = -127;
		out[707] = 22;
		out[708] = -127;
		out[709] = -21;
		out[710] = -66;
		out[711] = 42;
		out[712] = 108;
		out[713] = -72;
		out[714] = -19;
		out[715] = -34;
		out[716] = -87;
		out[717] = 57;
		out[718] = -29;
		out[719] = 74;
		out[720] = 44;
		out[721] = 112;
		out[722] = 1;
		out[723] = 50;
		out[724] = 93;
		out[725] = -83;
		out[726] = 14;
		out[727] = 110;
		out[728] = 80;
		out[729] = -50;
		out[730] = 11;
		out[731] = 22;
		out[732] = 51;
		out[733] = 92;
		out[734] = 17;
		out[735] = 32;
		out[736] = 50;
		out[737] = 124;
		out[738] = 52;
		out[739] = 49;
		out[740] = -30;
		out[741] = 66;
		out[742] = -25;
		out[743] = -56;
		out[744] = 48;
		out[745] = 107;
		out[746] = -124;
		out[747] = 16;
		out[748] = 93;
		out[749] = -104;
		out[750] = -76;
		out[751] = 91;
		out[752] = -128;
		out[753] = 12;
		out[754] = 68;
		out[755] = 100;
		out[756] = -64;
		out[757] = -96;
		out[758] = 32;
		out[759] = -128;
		out[760] = -17;
		out[762] = 18;
		out[763] = 29;
		out[764] = -71;
		out[765] = 126;
		out[766] = -3;
		out[767] = -103;
		out[768] = -128;
		out[769] = -114;
		out[770] = -39;
		out[771] = -93;
		out[772] = 15;
		out[773] = -105;
		out[774] = 30;
		out[775] = 112;
		out[776] = -126;
		out[777] = 72;
		out[778] = 7;
		out[779] = 15;
		out[780] = 10;
		out[781] = 122;
		out[782] = -1;
		out[783] = -2;
		out[784] = 61;
		out[785] = -48;
		out[786] = 81;
		out[787] = 107;
		out[788] = -41;
		out[789] = -98;
		out[790] = -23;
		out[791] = -46;
		out[792] = 8;
		out[793] = -127;
		out[794] = -68;
		out[795] = -74;
		out[796] = -14;
		out[797] = -116;
		out[798] = 3;
		out[799] = 4;
		out[800] = 116;
		out[801] = -40;
		out[802] = -128;
		out[803] = -127;
		out[804] = -125;
		out[805] = -122;
		out[806] = -24;
		out[807] = -45;
		out[808] = -87;
		out[809] = -89;
		out[810] = -77;
		out[811] = 126;
		out[812] = -99;
		out[813] = -8;
		out[814] = 89;
		out[815] = 7;
		out[816] = 20;
		out[817] = -72;
		out[818] = -45;
		out[819] = -82;
		out[820] = 44;
		out[821] = -12;
		out[822] = -127;
		out[823] = 4;
		out[824] = -35;
		out[825] = 31;
		out[826] = 60;
		out[827] = -112;
		out[828] = 55;
		out[829] = -113;
		out[830] = 62;
		out[831] = 61;
		out[832] = -16;
		out[833] = 110;
		out[834] = -20;
		out[835] = -75;
		out[836] = -105;
		out[837] = -99;
		out[838] = 113;
		out[839] = -15;
		out[840] = 117;
		out[841] = 87;
		out[842] = -39;
		out[843] = 14;
		out[844] = -30;
		out[845] = -111;
		out[846] = -112;
		out[847] = 90;
		out[848] = 126;
		out[849] = -5;
		out[850] = -99;
		out[851] = 39;
		out[852] = 93;
		out[853] = 122;
		out[855] = 22;
		out[856] = 80;
		out[857] = -64;
		out[858] = 8;
		out[859] = 20;
		out[860] = 14;
		out[861] = -105;
		out[862] = -99;
		out[863] = 15;
		out[864] = 20;
		out[865] = 20;
		out[866] = 56;
		out[867] = -33;
		out[868] = 10;
		out[869] = 3;
		out[870] = -108;
		out[871] = -80;
		out[872] = -64;
		out[873] = 2;
		out[874] = 29;
		out[875] = 40;
		out[876] = -104;
		out[877] = 1;
		out[878] = -125;
		out[879] = -27;
		out[880] = 57;
		out[881] = -24;
		out[882] = -33;
		out[883] = 127;
		out[884] = -60;
		out[885] = 56;
		out[886] = 34;
		out[887] = 33;
		out[888] = -123;
		out[889] = 2;
		out[890] = 102;
		out[891] = -91;
		out[892] = -62;
		out[893] = 4;
		out[894] = 25;
		out[895] = -54;
		out[896] = -121;
		out[897] = -41;
		out[898] = 9;
		out[899] = 37;
		out[900] = -96;
		out[901] = 32;
		out[902] = -62;
		out[903] = -121;
		out[904] = 33;
		out[905] = 46;
		out[906] = -88;
		out[907] = 95;
		out[908] = -119;
		out[909] = -3;
		out[910] = 65;
		out[911] = -104;
		out[912] = -30;
		out[913] = 11;
		out[914] = 18;
		out[915] = 78;
		out[916] = 88;
		out[917] = 33;
		out[918] = 118;
		out[919] = 45;
		out[920] = 16;
		out[921] = 48;
		out[922] = 1;
		out[923] = -116;
		out[924] = 5;
		out[925] = -82;
		out[926] = 112;
		out[927] = 2;
		out[928] = -1;
		out[929] = 39;
		out[930] = 53;
		out[931] = -34;
		out[932] = 8;
		out[933] = -94;
		out[934] = -120;
		out[935] = 36;
		out[936] = -14;
		out[937] = -9;
		out[938] = -32;
		out[939] = 116;
		out[940] = 41;
		out[941] = 38;
		out[942] = 16;
		out[943] = -92;
		out[944] = -112;
		out[945] = 2;
		out[946] = 34;
		out[948] = 11;
		out[949] = -110;
		out[950] = 64;
		out[951] = -20;
		out[952] = -16;
		out[953] = 11;
		out[954] = -109;
		out[955] = 54;
		out[956] = -30;
		out[957] = 8;
		out[958] = -27;
		out[959] = -114;
		out[960] = 82;
		out[961] = -98;
		out[962] = 56;
		out[963] = -116;
		out[964] = 9;
		out[965] = 86;
		out[966] = 94;
		out[967] = -55;
		out[968] = -94;
		out[969] = -123;
		out[970] = 14;
		out[971] = 28;
		out[972] = 73;
		out[973] = -40;
		out[974] = 1;
		out[975] = 39;
		out[976] = 44;
		out[977] = 3;
		out[978] = -90;
		out[979] = -109;
		out[980] = 57;
		out[981] = -114;
		out[982] = 72;
		out[983] = -90;
		out[984] = -119;
		out[985] = -2;
		out[986] = 13;
		out[987] = -109;
		out[989] = -112;
		out[990] = 106;
		out[991] = 14;
		out[992] = 41;
		out[993] = 18;
		out[994] = 44;
		out[995] = 20;
		out[996] = 84;
		out[997] = 64;
		out[998] = 78;
		out[999] = -100;
		out[1000] = 95;
		out[1001] = 10;
		out[1002] = -48;
		out[1003] = -92;
		out[1004] = -104;
		out[1005] = 58;
		out[1006] = 54;
		out[1007] = -40;
		out[1008] = 35;
		out[1009] = -107;
		out[1010] = -74;
		out[1011] = -40;
		out[1012] = -80;
		out[1013] = -25;
		out[1014] = -107;
		out[1015] = 88;
		out[1016] = 98;
		out[1017] = -105;
		out[1018] = -126;
		out[1019] = 15;
		out[1020] = 43;
		out[1021] = -92;
		out[1022] = 68;
		out[1023] = -24;
		out[1024] = 54;
		out[1025] = -121;
		out[1026] = 62;
		out[1027] = -103;
		out[1028] = 40;
		out[1029] = -113;
		out[1030] = 83;
		out[1031] = -86;
		out[1032] = -73;
		out[1033] = 10;
		out[1034] = 4;
		out[1035] = 9;
		out[1036] = 60;
		out[1037] = -38;
		out[1038] = -25;
		out[1039] = 117;
		out[1040] = 14;
		out[1041] = -124;
		out[1042] = 16;
		out[1043] = 1;
		out[1044] = 81;
		out[1045] = -105;
		out[1046] = -50;
		out[1047] = -119;
		out[1048] = -88;
		out[1049] = -99;
		out[1050] = -118;
		out[1051] = 118;
		out[1052] = -22;
		out[1053] = 27;
		out[1054] = 43;
		out[1055] = -96;
		out[1056] = -122;
		out[1057] = -54;
		out[1058] = 103;
		out[1059] = -112;
		out[1060] = 107;
		out[1061] = -42;
		out[1062] = 16;
		out[1063] = -44;
		out[1064] = 66;
		out[1065] = -106;
		out[1066] = -54;
		out[1067] = 105;
		out[1068] = 104;
		out[1069] = -104;
		out[1070] = -102;
		out[1071] = -78;
		out[1072] = -54;
		out[1073] = -87;
		out[1074] = -103;
		out[1075] = -86;
		out[1076] = -72;
		out[1077] = 16;
		out[1078] = -86;
		out[1079] = -84;
		out[1080] = -112;
		out[1081] = 82;
		out[1082] = -40;
		out[1083] = 66;
		out[1084] = 10;
		out[1085] = 60;
		out[1086] = 64;
		out[1087] = -123;
		out[1088] = -21;
		out[1089] = 63;
		out[1090] = -87;
		out[1091] = -18;
		out[1092] = 74;
		out[1093] = -25;
		out[1094] = -104;
		out[1095] = -83;
		out[1096] = 2;
		out[1097] = -5;
		out[1098] = 9;
		out[1099] = -102;
		out[1100] = -61;
		out[1101] = -118;
		out[1102] = 74;
		out[1103] = -85;
		out[1104] = -111;
		out[1105] = 33;
		out[1106] = -80;
		out[1107] = -96;
		out[1108] = 44;
		out[1109] = -86;
		out[1110] = -70;
		out[1111] = 102;
		out[1112] = 90;
		out[1113] = 103;
		out[1114] = -108;
		out[1115] = 120;
		out[1116] = -6;
		out[1117] = -24;
		out[1118] = 9;
		out[1119] = -75;
		out[1120] = -43;
		out[1121] = -50;
		out[1122] = -54;
		out[1123] = -103;
		out[1124] = 10;
		out[1125] = 61;
		out[1126] = 76;
		out[1127] = -64;
		out[1128] = -125;
		out[1129] = -74;
		out[1130] = 53;
		out[1131] = -27;
		out[1132] = 90;
		out[1133] = -88;
		out[1134] = -73;
		out[1135] = -48;
		out[1136] = -2;
		out[1137] = -102;
		out[1138] = -89;
		out[1139] = 39;
		out[1140] = 56;
		out[1141] = -60;
		out[1142] = 90;
		out[1143] = 110;
		out[1144] = -112;
		out[1145] = -81;
		out[1146] = -64;
		out[1147] = -48;
		out[1148] = -61;
		out[1149] = 93;
		out[1150] = -20;
		out[1151] = 46;
		out[1152] = 59;
		out[1153] = 104;
		out[1154] = -73;
		out[1155] = -68;
		out[1156] = 126;
		out[1157] = 123;
		out[1158] = -25;
		out[1159] = -94;
		out[1160] = -98;
		out[1161] = 86;
		out[1162] = 2;
		out[1163] = -127;
		out[1164] = -93;
		out[1165] = -43;
		out[1166] = -118;
		out[1167] = -86;
		out[1168] = 11;
		out[1169] = 13;
		out[1170] = 48;
		out[1171] = 16;
		out[1172] = 102;
		out[1173] = 64;
		out[1174] = -65;
		out[1175] = -36;
		out[1176] = -66;
		out[1177] = 27;
		out[1178] = 112;
		out[1179] = -68;
		out[1180] = 101;
		out[1181] = -50;
		out[1182] = 91;
		out[1183] = 73;
		out[1184] = -1;
		out[1185] = 14;
		out[1186] = 7;
		out[1187] = 39;
		out[1188] = -68;
		out[1189] = 39;
		out[1190] = 2;
		out[1191] = -44;
		out[1192] = -20;
		out[1193] = 2;
		out[1194] = 3;
		out[1195] = 109;
		out[1196] = 16;
		out[1197] = -69;
		out[1198] = -117;
		out[1199] = -23;
		out[1200] = -60;
		out[1201] = -101;
		out[1202] = 86;
		out[1203] = 44;
		out[1204] = -18;
		out[1205] = 36;
		out[1206] = 49;
		out[1207] = 64;
		out[1208] = -112;
		out[1209] = 113;
		out[1210] = -71;
		out[1211] = 4;
		out[1212] = -76;
		out[1213] = -109;
		out[1214] = -62;
		out[1215] = 46;
		out[1216] = 58;
		out[1217] = 80;
		out[1218] = 22;
		out[1219] = 50;
		out[1220] = -77;
		out[1222] = 63;
		out[1223] = 91;
		out[1224] = 114;
		out[1225] = -72;
		out[1226] = -116;
		out[1227] = -122;
		out[1228] = -94;
		out[1229] = -14;
		out[1230] = -54;
		out[1231] = -95;
		out[1232] = 22;
		out[1233] = -48;
		out[1234] = -78;
		out[1235] = -53;
		out[1236] = 41;
		out[1237] = -64;
		out[1238] = 112;
		out[1239] = 87;
		out[1240] = 97;
		out[1241] = 51;
		out[1242] = -1;
		out[1243] = 43;
		out[1244] = -79;
		out[1245] = -51;
		out[1246] = -66;
		out[1247] = -102;
		out[1248] = -100;
		out[1249] = -13;
		out[1250] = 34;
		out[1251] = -11;
		out[1252] = -18;
		out[1253] = -116;
		out[1254] = 112;
		out[1255] = 2;
		out[1256] = 75;
		out[1257] = -23;
		out[1258] = -45;
		out[1259] = -15;
		out[1260] = 4;
		out[1261] = 67;
		out[1262] = 63;
		out[1263] = -68;
		out[1264] = -83;
		out[1265] = -56;
		out[1266] = -86;
		out[1267] = -10;
		out[1268] = 10;
		out[1269] = 46;
		out[1270] = -63;
		out[1271] = -81;
		out[1272] = 94;
		out[1273] = -78;
		out[1274] = -13;
		out[1275] = -54;
		out[1276] = -96;
		out[1277] = -79;
		out[1278] = 67;
		out[1279] = 13;
		out[1280] = 13;
		out[1281] = -15;
		out[1282] = -55;
		out[1283] = 124;
		out[1284] = 53;
		out[1285] = -51;
		out[1286] = 71;
		out[1287] = -81;
		out[1288] = -70;
		out[1289] = -75;
		out[1290] = -85;
		out[1291] = 40;
		out[1292] = 42;
		out[1293] = -110;
		out[1294] = -14;
		out[1295] = -41;
		out[1296] = -114;
		out[1297] = 106;
		out[1298] = -11;
		out[1299] = -77;
		out[1300] = -53;
		out[1301] = 48;
		out[1302] = 86;
		out[1303] = 93;
		out[1304] = 52;
		out[1305] = 115;
		out[1306] = 53;
		out[1307] = -85;
		out[1308] = 61;
		out[1309] = 48;
		out[1310] = -37;
		out[1311] = -116;
		out[1312] = -104;
		out[1313] = -32;
		out[1314] = -62;
		out[1315] = -41;
		out[1316] = 16;
		out[1317] = 20;
		out[1318] = 32;
		out[1319] = -9;
		out[1320] = -36;
		out[1321] = 42;
		out[1322] = -64;
		out[1323] = 16;
		out[1324] = -93;
		out[1325] = -39;
		out[1326] = -19;
		out[1327] = -94;
		out[1328] = 61;
		out[1329] = 50;
		out[1330] = -46;
		out[1331] = 107;
		out[1332] = 75;
		out[1333] = -117;
		out[1334] = 8;
		out[1335] = 14;
		out[1336] = 46;
		out[1337] = -4;
		out[1338] = -67;
		out[1339] = -77;
		out[1340] = -32;
		out[1341] = -125;
		out[1342] = 75;
		out[1343] = -115;
		out[1344] = -92;
		out[1345] = -35;
		out[1346] = 103;
		out[1347] = 27;
		out[1348] = -67;
		out[1349] = -72;
		out[1350] = -34;
		out[1351] = -47;
		out[1352] = 90;
		out[1353] = -116;
		out[1354] = 72;
		out[1355] = 12;
		out[1356] = -111;
		out[1357] = 79;
		out[1358] = 46;
		out[1359] = 88;
		out[1360] = 76;
		out[1361] = -6;
		out[1363] = 90;
		out[1364] = 54;
		out[1365] = -47;
		out[1366] = -103;
		out[1367] = -29;
		out[1368] = -99;
		out[1369] = -74;
		out[1370] = -42;
		out[1371] = 123;
		out[1372] = 59;
		out[1373] = 110;
		out[1374] = -120;
		out[1375] = -33;
		out[1376] = -95;
		out[1377] = 67;
		out[1378] = 48;
		out[1379] = -126;
		out[1380] = 12;
		out[1381] = -93;
		out[1382] = -113;
		out[1383] = -92;
		out[1384] = -49;
		out[1385] = -111;
		out[1386] = -121;
		out[1387] = -93;
		out[1388] = -98;
		out[1389] = -72;
		out[1390] = -26;
		out[1391] = 89;
		out[1392] = 11;
		out[1393] = -36;
		out[1394] = -7;
		out[1395] = -55;
		out[1396] = -123;
		out[1397] = -104;
		out[1399] = 122;
		out[1400] = -24;
		out[1401] = 5;
		out[1402] = -52;
		out[1403] = 64;
		out[1404] = -69;
		out[1405] = 100;
		out[1406] = 63;
		out[1407] = 7;
		out[1408] = -127;
		out[1409] = -5;
		out[1410] = -23;
		out[1411] = 86;
		out[1412] = -17;
		out[1413] = -82;
		out[1414] = -6;
		out[1415] = -26;
		out[1416] = -84;
		out[1417] = -1;
		out[1418] = -66;
		out[1419] = 116;
		out[1420] = 33;
		out[1421] = 49;
		out[1422] = 12;
		out[1423] = 111;
		out[1424] = -125;
		out[1425] = -124;
		out[1426] = -58;
		out[1427] = -41;
		out[1428] = -2;
		out[1429] = 115;
		out[1430] = -61;
		out[1431] = -105;
		out[1432] = 35;
		out[1433] = -18;
		out[1434] = -17;
		out[1435] = -13;
		out[1436] = -67;
		out[1437] = 83;
		out[1438] = -116;
		out[1439] = 115;
		out[1440] = -4;
		out[1441] = -63;
		out[1442] = -115;
		out[1443] = 84;
		out[1444] = -17;
		out[1445] = -62;
		out[1446] = -11;
		out[1447] = -40;
		out[1448] = 31;
		out[1449] = 95;
		out[1450] = 121;
		out[1451] = -48;
		out[1452] = -53;
		out[1453] = 99;
		out[1454] = -18;
		out[1455] = 124;
		out[1456] = -77;
		out[1457] = -16;
		out[1458] = -34;
		out[1459] = -52;
		out[1460] = 117;
		out[1461] = -37;
		out[1462] = -125;
		out[1463] = 8;
		out[1464] = 95;
		out[1465] = -67;
		out[1466] = 13;
		out[1467] = -77;
		out[1468] = 102;
		out[1469] = -113;
		out[1470] = -68;
		out[1471] = 3;
		out[1472] = 12;
		out[1473] = -73;
		out[1474] = -17;
		out[1475] = 125;
		out[1476] = -60;
		out[1477] = -48;
		out[1478] = -13;
		out[1479] = -99;
		out[1480] = -68;
		out[1481] = -128;
		out[1482] = 119;
		out[1483] = -107;
		out[1484] = -22;
		out[1485] = -127;
		out[1486] = 42;
		out[1487] = 127;
		out[1488] = -22;
		out[1489] = -13;
		out[1490] = -119;
		out[1491] = 46;
		out[1492] = -72;
		out[1493] = -105;
		out[1494] = -69;
		out[1495] = -26;
		out[1496] = 125;
		out[1497] = 15;
		out[1498] = 126;
		out[1499] = 36;
		out[1500] = 75;
		out[1501] = -38;
		out[1502] = -8;
		out[1503] = -70;
		out[1504] = -42;
		out[1505] = 8;
		out[1506] = -31;
		out[1507] = -59;
		out[1508] = 10;
		out[1509] = -127;
		out[1510] = -75;
		out[1511] = 19;
		out[1512] = -62;
		out[1513] = -53;
		out[1514] = 24;
		out[1515] = -56;
		out[1516] = -68;
		out[1517] = -69;
		out[1518] = 65;
		out[1519] = -112;
		out[1520] = 113;
		out[1521] = -83;
		out[1522] = -13;
		out[1523] = 28;
		out[1525] = 76;
		out[1526] = 96;
		out[1527] = -63;
		out[1528] = 97;
		out[1529] = 97;
		out[1530] = 80;
		out[1531] = 50;
		out[1532] = 46;
		out[1533] = -29;
		out[1534] = -96;
		out[1535] = -5;
		out[1536] = 30;
		out[1537] = -104;
		out[1538] = -73;
		out[1539] = -24;
		out[1540] = 13;
		out[1541] = 112;
		out[1542] = 122;
		out[1543] = 36;
		out[1544] = 84;
		out[1545] = -103;
		out[1546] = 9;
		out[1547] = -125;
		out[1548] = -92;
		out[1549] = 63;
		out[1550] = -71;
		out[1551] = -91;
		out[1552] = -48;
		out[1553] = 127;
		out[1554] = -70;
		out[1555] = 99;
		out[1556] = -31;
		out[1557] = -22;
		out[1558] = 4;
		out[1559] = -88;
		out[1560] = -76;
		out[1561] = -126;
		out[1562] = -111;
		out[1563] = 16;
		out[1564] = 99;
		out[1565] = -10;
		out[1566] = 58;
		out[1567] = 97;
		out[1568] = -40;
		out[1569] = -88;
		out[1570] = -95;
		out[1571] = -62;
		out[1572] = -1;
		out[1573] = 97;
		out[1574] = -51;
		out[1575] = 89;
		out[1576] = -100;
		out[1577] = 123;
		out[1578] = -95;
		out[1579] = -89;
		out[1580] = 112;
		out[1581] = 96;
		out[1582] = 2;
		out[1583] = 32;
		out[1584] = 6;
		out[1585] = -111;
		out[1586] = -122;
		out[1587] = 9;
		out[1588] = -4;
		out[1589] = 25;
		out[1590] = 17;
		out[1591] = 113;
		out[1592] = -24;
		out[1593] = 64;
		out[1595] = -122;
		out[1596] = 79;
		out[1597] = 126;
		out[1598] = 124;
		out[1599] = 43;
		out[1600] = -96;
		out[1601] = -28;
		out[1602] = -98;
		out[1603] = -104;
		out[1604] = -66;
		out[1605] = -47;
		out[1606] = -119;
		out[1607] = -115;
		out[1608] = 125;
		out[1609] = -35;
		out[1610] = -53;
		out[1611] = -95;
		out[1612] = 21;
		out[1613] = -111;
		out[1614] = -24;
		out[1615] = -62;
		out[1616] = 30;
		out[1617] = 118;
		out[1618] = 13;
		out[1619] = 7;
		out[1620] = -61;
		out[1621] = -37;
		out[1622] = -39;
		out[1623] = 12;
		out[1624] = -69;
		out[1625] = 120;
		out[1626] = -106;
		out[1627] = 31;
		out[1628] = 72;
		out[1629] = 17;
		out[1630] = -116;
		out[1631] = 13;
		out[1632] = -12;
		out[1633] = 96;
		out[1634] = 11;
		out[1635] = 121;
		out[1636] = 56;
		out[1637] = -63;
		out[1638] = -1;
		out[1639] = 8;
		out[1640] = 47;
		out[1641] = 118;
		out[1642] = 92;
		out[1643] = 44;
		out[1644] = 94;
		out[1645] = 20;
		out[1646] = -65;
		out[1647] = 88;
		out[1648] = 68;
		out[1649] = 49;
		out[1650] = 30;
		out[1651] = 49;
		out[1652] = 126;
		out[1653] = 18;
		out[1654] = -100;
		out[1655] = -33;
		out[1656] = 8;
		out[1657] = -17;
		out[1658] = -72;
		out[1659] = -59;
		out[1660] = 53;
		out[1661] = -22;
		out[1662] = -47;
		out[1663] = -117;
		out[1664] = 55;
		out[1665] = 12;
		out[1666] = 99;
		out[1667] = 21;
		out[1668] = -1;
		out[1669] = 24;
		out[1670] = -63;
		out[1671] = -58;
		out[1672] = -27;
		out[1673] = -119;
		out[1674] = -124;
		out[1675] = 105;
		out[1676] = -108;
		out[1677] = 33;
		out[1678] = -79;
		out[1679] = -40;
		out[1680] = -24;
		out[1681] = -58;
		out[1682] = 55;
		out[1683] = -10;
		out[1684] = 113;
		out[1685] = -111;
		out[1686] = -118;
		out[1687] = -69;
		out[1688] = 98;
		out[1689] = 32;
		out[1690] = -39;
		out[1691] = 22;
		out[1692] = 8;
		out[1694] = 59;
		// The array is handed to ImageIcon by buildContent; nothing here checks that it decodes.
		return out;
	}

	// GIF icon shown next to status messages
	static final byte[] getLogoBytes()
	{
		// A fresh 353-byte array is built on each call. Unlike the header bytes, the zero entries
		// are also written out.
		byte[] out = new byte[353];
		out[0] = 71;
		out[1] = 73;
		out[2] = 70;
		out[3] = 56;
		out[4] = 57;
		out[5] = 97;
		out[6] = 16;
		out[8] = 16;
		out[10] = -43;
		out[13] = -11;
		out[14] = 111;
		out[15] = 114;
		out[16] = -11;
		out[17] = -121;
		out[18] = -120;
		out[19] = -11;
		out[20] = 110;
		out[21] = 114;
		out[22] = -12;
		out[23] = 110;
		out[24] = 115;
		out[25] = -21;
		out[26] = 109;
		out[27] = 113;
		out[28] = -11;
		out[29] = 122;
		out[30] = 127;
		out[31] = -35;
		out[32] = 74;
		out[33] = 84;
		out[34] = -34;
		out[35] = 75;
		out[36] = 83;
		out[37] = -33;
		out[38] = 79;
		out[39] = 87;
		out[40] = -15;
		out[41] = 89;
		out[42] = 99;
		out[43] = -14;
		out[44] = 97;
		out[45] = 104;
		out[46] = -50;
		out[47] = 40;
		out[48] = 55;
		out[49] = -50;
		out[50] = 41;
		out[51] = 56;
		out[52] = -47;
		out[53] = 56;
		out[54] = 69;
		out[55] = -35;
		out[56] = 64;
		out[57] = 77;
		out[58] = -14;
		out[59] = 75;
		out[60] = 90;
		out[61] = -21;
		out[62] = 85;
		out[63] = 96;
		out[64] = -12;
		out[65] = 96;
		out[66] = 109;
		out[67] = -36;
		out[68] = 105;
		out[69] = 114;
		out[70] = -56;
		out[71] = 22;
		out[72] = 40;
		out[73] = -56;
		out[74] = 25;
		out[75] = 42;
		out[76] = -50;
		out[77] = 37;
		out[78] = 53;
		out[79] = -15;
		out[80] = 63;
		out[81] = 82;
		out[82] = -15;
		out[83] = 63;
		out[84] = 83;
		out[85] = -26;
		out[86] = -85;
		out[87] = -75;
		out[88] = -54;
		out[89] = 93;
		out[90] = 73;
		out[91] = -50;
		out[92] = 110;
		out[93] = 94;
		out[94] = -9;
		out[95] = -94;
		out[96] = -102;
		out[97] = -55;
		out[98] = 71;
		out[99] = 62;
		out[100] = -32;
		out[101] = 97;
		out[102] = 91;
		out[103] = -9;
		out[104] = -119;
		out[105] = -123;
		out[106] = -11;
		out[107] = 121;
		out[108] = 121;
		out[109] = -10;
		out[110] = -126;
		out[111] = -128;
		out[112] = -19;
		out[113] = -126;
		out[114] = -128;
		out[115] = -1;
		out[116] = -65;
		out[117] = -65;
		out[118] = -29;
		out[119] = -60;
		out[120] = -60;
		out[121] = -1;
		out[122] = -1;
		out[123] = -1;
		out[124] = -1;
		out[125] = -1;
		out[126] = -1;
		out[127] = 0;
		out[128] = 0;
		out[129] = 0;
		out[130] = 0;
		out[131] = 0;
		out[132] = 0;
		out[133] = 0;
		out[134] = 0;
		out[135] = 0;
		out[136] = 0;
		out[137] = 0;
		out[138] = 0;
		out[139] = 0;
		out[140] = 0;
		out[141] = 0;
		out[142] = 0;
		out[143] = 0;
		out[144] = 0;
		out[145] = 0;
		out[146] = 0;
		out[147] = 0;
		out[148] = 0;
		out[149] = 0;
		out[150] = 0;
		out[151] = 0;
		out[152] = 0;
		out[153] = 0;
		out[154] = 0;
		out[155] = 0;
		out[156] = 0;
		out[157] = 0;
		out[158] = 0;
		out[159] = 0;
		out[160] = 0;
		out[161] = 0;
		out[162] = 0;
		out[163] = 0;
		out[164] = 0;
		out[165] = 0;
		out[166] = 0;
		out[167] = 0;
		out[168] = 0;
		out[169] = 0;
		out[170] = 0;
		out[171] = 0;
		out[172] = 0;
		out[173] = 0;
		out[174] = 0;
		out[175] = 0;
		out[176] = 0;
		out[177] = 0;
		out[178] = 0;
		out[179] = 0;
		out[180] = 0;
		out[181] = 0;
		out[182] = 0;
		out[183] = 0;
		out[184] = 0;
		out[185] = 0;
		out[186] = 0;
		out[187] = 0;
		out[188] = 0;
		out[189] = 0;
		out[190] = 0;
		out[191] = 0;
		out[192] = 0;
		out[193] = 0;
		out[194] = 0;
		out[195] = 0;
		out[196] = 0;
		out[197] = 0;
		out[198] = 0;
		out[199] = 0;
		out[200] = 0;
		out[201] = 0;
		out[202] = 0;
		out[203] = 0;
		out[204] = 0;
		out[205] = 33;
		out[206] = -7;
		out[207] = 4;
		out[208] = 1;
		out[209] = 0;
		out[210] = 0;
		out[211] = 37;
		out[212] = 0;
		out[213] = 44;
		out[214] = 0;
		out[215] = 0;
		out[216] = 0;
		out[217] = 0;
		out[218] = 16;
		out[219] = 0;
		out[220] = 16;
		out[221] = 0;
		out[222] = 0;
		out[223] = 6;
		out[224] = 126;
		out[225] = -64;
		out[226] = -110;
		out[227] = 112;
		out[228] = 72;
		out[229] = 44;
		out[230] = 26;
		out[231] = 73;
		out[232] = -56;
		out[233] = 36;
		out[234] = -55;
		out[235] = 40;
		out[236] = 36;
		out[237] = -115;
		out[238] = 52;
		out[239] = 25;
		out[240] = 78;
		out[241] = 70;
		out[242] = 51;
		out[243] = 90;
		out[244] = 22;
		out[245] = -99;
		out[246] = -100;
		out[247] = 78;
		out[248] = 104;
		out[249] = 19;
		out[250] = -22;
		out[251] = 112;
		out[252] = -86;
		out[253] = 68;
		out[254] = -84;
		out[255] = -121;
		out[256] = 4;
		out[257] = 42;
		out[258] = -109;
		out[259] = 60;
		out[260] = 95;
		out[261] = 107;
		out[262] = -119;
		out[263] = 36;
		out[264] = 65;
		out[265] = 124;
		out[266] = 68;
		out[267] = -92;
		out[268] = 15;
		out[269] = 73;
		out[270] = -12;
		out[271] = 65;
		out[272] = 72;
		out[273] = -44;
		out[274] = -92;
		out[275] = 6;
		out[276] = 65;
		out[277] = 0;
		out[278] = 64;
		out[279] = -118;
		out[280] = 6;
		out[281] = 2;
		out[282] = 4;
		out[283] = 13;
		out[284] = 120;
		out[285] = 19;
		out[286] = 17;
		out[287] = 22;
		out[288] = 23;
		out[289] = 72;
		out[290] = 23;
		out[291] = -118;
		out[292] = 17;
		out[293] = 19;
		out[294] = 120;
		out[295] = 13;
		out[296] = 16;
		out[297] = 15;
		out[298] = 112;
		out[299] = 36;
		out[300] = 15;
		out[301] = -108;
		out[302] = 16;
		out[303] = -125;
		out[304] = 67;
		out[305] = 108;
		out[306] = 14;
		out[307] = 112;
		out[308] = 9;
		out[309] = -101;
		out[310] = 9;
		out[311] = 14;
		out[312] = 119;
		out[313] = -104;
		out[314] = 24;
		out[315] = 21;
		out[316] = 36;
		out[317] = 10;
		out[318] = -91;
		out[319] = 112;
		out[320] = 5;
		out[321] = 12;
		out[322] = 24;
		out[323] = 106;
		out[324] = 107;
		out[325] = 24;
		out[326] = 11;
		out[327] = 7;
		out[328] = 4;
		out[329] = 1;
		out[330] = 4;
		out[331] = 6;
		out[332] = -87;
		out[333] = -85;
		out[334] = 77;
		out[335] = 24;
		out[336] = 18;
		out[337] = 13;
		out[338] = 20;
		out[339] = 13;
		out[340] = 18;
		out[341] = -86;
		out[342] = 76;
		out[343] = 107;
		out[344] = 74;
		out[345] = 72;
		out[346] = -66;
		out[347] = -62;
		out[348] = -61;
		out[349] = -62;
		out[350] = 65;
		out[351] = 0;
		out[352] = 59;
		return out;
	}

	// the host's icon where it has one, else the dialog's own
	private static ImageIcon hostIconOrLogo(final URL url)
	{
		// A missing resource gives a null URL, and the built-in bytes are used instead.
		return url != null ? new ImageIcon(url) : new ImageIcon(getLogoBytes());
	}

	/**
	 * Builds the window icons: the logo first, then two images loaded from resources next to
	 * Presentation. The two resource icons are cached in fields, but a new list is made on each
	 * call.
	 */
	private List<Image> getIconList()
	{
		if (this.smallIcon == null)
			this.smallIcon = new ImageIcon(Presentation.class.getResource(new ObfuscatedString(new long[] { -3530085526927128401L, 5645083902856594900L,
					-7247998813022036504L }).toString()));

		if (this.largeIcon == null)
			this.largeIcon = new ImageIcon(Presentation.class.getResource(new ObfuscatedString(new long[] { 5650839900869486452L, -8573604568011139740L,
					1032995551235476453L }).toString()));

		List<Image> list = new ArrayList<Image>(3);
		list.add(this.logoIcon.getImage());
		list.add(this.smallIcon.getImage());
		list.add(this.largeIcon.getImage());

		return list;
	}
}
