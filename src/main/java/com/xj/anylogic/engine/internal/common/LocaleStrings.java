package com.xj.anylogic.engine.internal.common;

/**
 * The user-visible texts of the launcher, the activation wizard and the settings dialogs. Texts
 * shown on a result page are HTML; a text with a format specifier is passed through
 * String.format with the arguments its caller names.
 */
public final class LocaleStrings {

	/**
	 * Holds only constants; it is never instantiated.
	 */
	private LocaleStrings() {
	}

	// Launcher
	public static final String INVALID_EXPERIMENT_FORMAT = "%s is not an experiment class.";
	public static final String ALTERNATE_EXPERIMENT_FORMAT = "Starting %s instead.";
	public static final String LOOK_AND_FEEL_FAILED = "The system look and feel could not be set.";

	// Wizard frame and buttons
	public static final String DIALOG_TITLE = "Activation";
	public static final String BACK = "< Back";
	public static final String NEXT = "Next >";
	public static final String FINISH = "Finish";
	public static final String CANCEL = "Cancel";
	public static final String PLEASE_WAIT_TITLE = "Please wait";
	public static final String ERROR_TITLE = "Error";
	public static final String SUCCESS_TITLE = "The licence is installed";
	/**
	 * The leading colon lets the result fill a %s that follows a word directly: in
	 * PASTE_FAILED_FORMAT the detail "bad key" gives "...could not be read: bad key."
	 */
	public static final String ERROR_DETAIL_FORMAT = ": %s";

	// Terms page
	public static final String termsPagePrompt = "Please read the licence agreement.";
	public static final String termsPageTitle = "Licence agreement";
	public static final String termsLabel = "Licence agreement:";
	public static final String acceptCheckBoxText = "I accept the terms of the licence agreement";
	public static final String notAcceptedMessage = "You must accept the licence agreement to go on.";

	// File choice page
	public static final String choicePagePrompt = "Choose how to activate the program.";
	public static final String choicePageTitle = "Activation";
	public static final String requestOptionLabel = "Request a licence";
	public static final String usePathOption = "Install a licence file:";
	public static final String pasteOptionLabel = "Paste a licence key";
	public static final String dongleOptionLabel = "Activate from the USB dongle";
	public static final String browseLabel = "Browse...";
	public static final String chooseFileTitle = "Choose the licence file";
	public static final String fileFilterDescription = "Licence files";
	public static final String emptyPathError = "Enter the path of the licence file.";
	public static final String noOptionSelectedError = "Choose one of the options.";
	public static final String FILE_NOT_FOUND = "The licence file does not exist.";
	public static final String FILE_NOT_READABLE = "The licence file cannot be read.";
	public static final String CHECKING_LICENSE_FILE = "Checking the licence file...";
	public static final String LICENSE_FILE_FAILED_FORMAT = "The licence file was refused: %s";
	/**
	 * HTML for a result page, taking one %s argument.
	 */
	public static final String LICENSE_INSTALLED_FORMAT = "<html>The licence was installed from<br>%s</html>";

	// Licence key page
	public static final String licenseKeyTitle = "Paste the licence key";
	public static final String licenseKeyLabel = "Licence key:";
	public static final String pasteButton = "Paste";
	public static final String invalidLicenseKey = "This is not a licence key.";
	public static final String PASTED_KEY_INVALID = "<html>The text pasted is not a licence key.</html>";
	public static final String PASTE_FAILED_TITLE = "The licence key was not accepted";
	public static final String PASTE_FAILED_FORMAT = "<html>The licence key could not be read%s.</html>";
	public static final String PASTE_ERROR_HINT = "Go back and check the key.";
	public static final String DECODING_KEY = "Reading the licence key...";
	public static final String LOADING_LICENSE = "Checking the licence...";
	public static final String SAVE_LICENSE_TITLE = "Save the licence file";
	public static final String LICENSE_FILE_TYPE = "Licence files";
	public static final String SAVE_CANCELLED = "No file was chosen.";
	public static final String OVERWRITE_CONFIRM = "The file exists. Replace it?";
	public static final String SAVING_LICENSE = "Saving the licence file...";
	public static final String SAVE_FAILED_FORMAT = "The licence was not installed: %s";

	// Dongle and manual slot page
	public static final String manualEntryPrompt = "The dongle refused the request. Enter the slot number you were given.";
	public static final String manualEntryTitle = "Slot number";
	/**
	 * This label and invalidNumberMessage both state the rule of a whole number above 0, so
	 * changing one means changing the other.
	 */
	public static final String manualEntryLabel = "Slot number (a whole number above 0):";
	public static final String pasteButtonText = "Paste";
	public static final String invalidNumberMessage = "The slot number must be a whole number above 0.";
	public static final String CONTACTING_SERVER = "Contacting the dongle...";
	public static final String AUTO_ACTIVATION_FAILED_FORMAT = "Activation failed: %s";
	/**
	 * The leading space lets it be appended straight after a sentence.
	 */
	public static final String LICENSE_HELD_HINT = " A licence is already held by this program.";
	public static final String AUTO_ACTIVATION_SUCCESS = "<html>The licence was read from the dongle.</html>";

	// Request pages
	public static final String onlinePagePrompt = "Enter your details for the licence request.";
	public static final String onlinePageTitle = "Request a licence";
	public static final String firstNameLabel = "First name:";
	public static final String middleNameLabel = "Middle name:";
	public static final String lastNameLabel = "Last name:";
	public static final String emailLabel = "E-mail:";
	public static final String companyLabel = "Company:";
	public static final String departmentLabel = "Department:";
	public static final String orderIdLabel = "Order id:";
	public static final String additionalInfoLabel = "Additional information:";
	public static final String sendOnlineOption = "Send the request online";
	public static final String requestCodeOption = "Generate a request code";
	public static final String proxyButtonText = "Proxy...";
	public static final String firstNameMissing = "Enter your first name.";
	public static final String lastNameMissing = "Enter your last name.";
	public static final String emailInvalid = "Enter a valid e-mail address.";
	public static final String GENERATING_REQUEST = "Generating the request code...";
	public static final String SENDING_REQUEST = "Sending the request...";
	public static final String NO_HARDWARE_INFO = "<html>The host information cannot be read.</html>";
	public static final String EMPTY_HARDWARE_HASH = "<html>The host information is empty.</html>";
	public static final String REQUEST_CREATION_FAILED = "<html>The request could not be created.</html>";
	public static final String REQUEST_ERROR_HINT = "The request was not made.";
	/**
	 * The pre block keeps the request code's spacing and line breaks as they are.
	 */
	public static final String REQUEST_CODE_FORMAT = "<html>Send this request code to your vendor:<pre>%s</pre></html>";
	public static final String REQUEST_CODE_TITLE = "Request code";
	public static final String REQUEST_CODE_HINT = "Paste the licence key you receive on the licence key page.";
	public static final String REQUEST_SENT = "<html>The request was sent. The licence key will come by e-mail.</html>";
	public static final String REQUEST_SENT_TITLE = "Request sent";
	public static final String REQUEST_SENT_HINT = "Paste the licence key you receive on the licence key page.";
	public static final String SEND_FAILED = "<html>The request could not be sent.</html>";
	/**
	 * Refers to the Next button, so it only fits a page where Next stays on.
	 */
	public static final String SEND_FAILED_WITH_EMAIL = "<html>The request could not be sent. Press Next to open the request page in your browser and send the request code from there.</html>";
	public static final String SEND_FAILED_TITLE = "The request was not sent";
	public static final String SEND_FAILED_HINT = "Check the network and the proxy settings.";
	/**
	 * Two %s arguments, name first and e-mail second. Both land in a query string, so they must be
	 * URL-encoded before formatting, or a space or & in them breaks the query.
	 */
	public static final String REQUEST_URL_FORMAT = "https://www.example.com/licence-request?name=%s&email=%s";
	public static final String REQUEST_OPENED = "<html>The request page was opened in your browser.</html>";
	public static final String REQUEST_TITLE = "Request page";
	public static final String REQUEST_HINT = "The request code is kept in the settings.";
	/**
	 * Two %s arguments: the page first, the request code second. NO_LINK reads as the first: "Open
	 * the request page and send this request code:".
	 */
	public static final String BROWSER_FAILED_FORMAT = "<html>The browser could not be opened. Open %s and send this request code:<pre>%s</pre></html>";
	/**
	 * Two %s arguments: the href first, the visible text second.
	 */
	public static final String LINK_FORMAT = "<a href=\"%s\">%s</a>";
	public static final String NO_LINK = "the request page";

	// Licence checks
	public static final String dialogTitle = "Licence";
	public static final String licenseFileNotFound = "The licence file %s does not exist.";
	public static final String activeLicenseError = "The licence is held on the dongle.";
	public static final String licenseAlreadyAcquired = "The licence has already been read.";
	public static final String dongleNotFound = "No dongle is attached.";
	/**
	 * %d needs an integer argument; String.format throws IllegalFormatConversionException for a
	 * string.
	 */
	public static final String tooManySlots = "No more than %d slot numbers can be tried.";
	public static final String slotDenied = "The dongle refused this slot number.";
	public static final String licenseDenied = "The dongle refused the licence request.";
	public static final String signatureInvalid = "The dongle's signature is not valid.";
	public static final String licenseExpired = "The licence has expired.";
	public static final String licenseInvalid = "The licence is not valid.";
	public static final String featureNotLicensed = "The licence does not cover a feature in use.";
	public static final String floatingNotAllowed = "The licence does not allow floating use.";
	public static final String hostInfoUnavailable = "The host information cannot be read.";
	public static final String hostInfoEmpty = "The host information is empty.";
	public static final String hardwareMismatch = "The licence belongs to another computer.";
	public static final String clockRolledBack = "The system clock has been set back. The program will exit.";
	public static final String licenseLoadError = "The licence could not be loaded: %s";
	/**
	 * The %s takes a button text; with continueOption it reads "Press Continue to try again."
	 */
	public static final String retryPrompt = "The licence check failed. Press %s to try again.";
	public static final String continueOption = "Continue";
	public static final String exitOption = "Exit";
	public static final String waitTitle = "Please wait";
	public static final String waitMessage = "Checking the licence...";
	public static final String shutdownMessage = "The licence check failed. The program will exit.";
	public static final String floatingEditionName = "Floating";
	public static final String extendedEditionName = "Extended";
	public static final String advancedEditionName = "Advanced";

	// Host actions and the licence window
	public static final String activateActionName = "Activate...";
	public static final String activationTitle = "Activation";
	public static final String licenseChangedMessage = "The licence has changed. Restart the program to use it.";
	public static final String settingsActionName = "Licence...";
	public static final String licenseWindowTitle = "Licence information";
	/**
	 * The labels from here to expiryLabel take one %s each and fill the licence window. The
	 * support-end and expiry labels get neverExpires when there is no date.
	 */
	public static final String holderLabel = "Licensed to: %s";
	public static final String companyNameLabel = "Company: %s";
	public static final String orderLabel = "Order id: %s";
	public static final String supportEndLabel = "Support ends: %s";
	public static final String expiryLabel = "Expires: %s";
	public static final String neverExpires = "never";
	public static final String activateAgainLink = "Activate again";
	public static final String copyActionName = "Copy";
	public static final String settingsButtonText = "Settings...";

	// Settings store
	public static final String createSettingsFailed = "The settings file %s could not be created.";
	public static final String loadSettingsFailed = "The settings file %s could not be read.";
	public static final String saveSettingsFailed = "The settings file %s could not be written.";

	// Language and proxy settings
	public static final String settingsDialogTitle = "Settings";
	public static final String languageSettingTitle = "Language";
	public static final String languageLabel = "Language:";
	public static final String defaultLanguageName = "System default";
	public static final String ENGLISH_LANGUAGE_NAME = "English";
	/**
	 * Non-ASCII text: the source must be compiled with the encoding the file is saved in, or this
	 * name comes out garbled.
	 */
	public static final String RUSSIAN_LANGUAGE_NAME = "Русский";
	public static final String localeChangedMessage = "The language will change when the program is restarted.";
	public static final String proxyDialogTitle = "Proxy settings";
	public static final String proxySettingTitle = "Proxy";
	public static final String useProxyText = "Use a proxy server";
	public static final String proxyHostLabel = "Host:";
	public static final String proxyPortLabel = "Port:";
	public static final String proxyUserLabel = "User:";
	public static final String proxyPasswordLabel = "Password:";
	/**
	 * States the 0 to 65535 range; keep it equal to the range the port check uses.
	 */
	public static final String invalidPortMessage = "The port must be a number from 0 to 65535.";
	/**
	 * SettingsDialog uses button texts as action-map keys, so ok and cancel must stay different or
	 * Enter and Escape would share one binding.
	 */
	public static final String ok = "OK";
	public static final String cancel = "Cancel";
}
