package Sense4;

/**
 * STAND-IN for the Sense4 USB dongle's native API: one dongle is attached, and it holds no
 * licence, so every program it runs succeeds and answers with no data. Only the calls the
 * dongle package makes are here. Status 0 is success.
 */
public final class S4Api {

	public static final int S4_SUCCESS = 0;
	public static final int S4_INVALID_PARAMETER = 2;
	public static final int S4_DEVICE_NOT_OPENED = 0x10;

	private static final int HANDLE = 0x5A17;

	private S4Api() {
	}

	/**
	 * Fills the contexts with the attached devices and returns their count in count[0].
	 */
	public static int S4Enum(SENSE4_CONTEXT[] contexts, int[] count) {
		if (contexts == null || count == null || count.length == 0)
			return S4_INVALID_PARAMETER;
		count[0] = 0;
		if (contexts.length > 0 && contexts[0] != null) {
			contexts[0].dwIndex = 0;
			contexts[0].dwVersion = 1;
			contexts[0].hLock = 0;
			contexts[0].dwAtrLen = 0;
			count[0] = 1;
		}
		return S4_SUCCESS;
	}

	public static int S4OpenEx(SENSE4_CONTEXT context, S4OPENINFO info) {
		if (context == null || info == null)
			return S4_INVALID_PARAMETER;
		context.hLock = HANDLE;
		return S4_SUCCESS;
	}

	/**
	 * Runs the program stored under the given file id with the input bytes; the answer goes to
	 * output and its length to returned[0]. This dongle answers with no data.
	 */
	public static int S4Execute(SENSE4_CONTEXT context, String fileId, byte[] input, byte[] output, int[] returned) {
		if (context == null || fileId == null || output == null || returned == null || returned.length == 0)
			return S4_INVALID_PARAMETER;
		if (context.hLock != HANDLE)
			return S4_DEVICE_NOT_OPENED;
		returned[0] = 0;
		return S4_SUCCESS;
	}

	public static int S4Close(SENSE4_CONTEXT context) {
		if (context == null)
			return S4_INVALID_PARAMETER;
		if (context.hLock != HANDLE)
			return S4_DEVICE_NOT_OPENED;
		context.hLock = 0;
		return S4_SUCCESS;
	}
}
