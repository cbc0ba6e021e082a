/*
 * Holds one shared TrackerLog, tagged "MFlinkApi", that this package uses for warnings and
 * exceptions.
 */
package tv.dorvafen.flint.api;

import tv.dorvafen.client.core.TrackerLog;

public class ApiLog {
	static final TrackerLog LOGGER = new TrackerLog("MFlinkApi");
}
