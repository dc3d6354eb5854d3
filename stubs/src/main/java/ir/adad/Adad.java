package ir.adad;

/**
 * Stand-in for the Adad ad service's switches (the ad SDK is not served here). It only keeps the switches;
 * no ad is fetched.
 */
public class Adad {
	static boolean disabled;
	static boolean testMode;

	public static void setDisabled(boolean value) {
		disabled = value;
	}

	public static void setTestMode(boolean value) {
		testMode = value;
	}
}
