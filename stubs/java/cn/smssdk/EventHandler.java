/*
 * Stand-in for cn.smssdk.EventHandler (Mob SMSSDK), which is not served by any Maven repository.
 */
package cn.smssdk;

/**
 * Hears the outcome of SMSSDK requests; register it with {@link SMSSDK#registerEventHandler}.
 */
public class EventHandler {

	/**
	 * @param event {@link SMSSDK#EVENT_GET_VERIFICATION_CODE} or
	 *            {@link SMSSDK#EVENT_SUBMIT_VERIFICATION_CODE}
	 * @param result {@link SMSSDK#RESULT_COMPLETE} or {@link SMSSDK#RESULT_ERROR}
	 * @param data on an error the Throwable that says why; for a checked code a
	 *            HashMap with "country" and "phone"
	 */
	public void afterEvent(int event, int result, Object data) {
	}
}
