/*
 * Computes the CPU busy percentage from the aggregate cpu line of /proc/stat by comparing it with
 * the previous sample. sample reads the file and hands the split line to updateCounters.
 * updateCounters keeps the last user, system and total jiffy counts between calls. getCpuUsage
 * returns the latest result.
 */
package net.peldelia.superboxsszh.memorymonitor;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

public class CpuMonitor {
	private final String statPath = "/proc/stat";
	private long lastTotalTime;
	private long lastUserTime;
	private long lastSystemTime;
	private long cpuUsage;

	private final DecimalFormat percentFormat = new DecimalFormat("#0.0");

	/**
	 * Fields follow the /proc/stat order user, nice, system, idle, iowait, irq, softirq. User time
	 * is user+nice, system time is system+irq+softirq, and the total also adds idle and iowait.
	 * Example: previous counts are user 100, system 50, total 1000, and new counts are 130, 60,
	 * 1100; usage is 100*(30+10)/100 = 40. On the first call the previous counts are 0, so the
	 * result is the average since boot.
	 */
	public void updateCounters(String[] parts) {
		long newUserTime;
		long newSystemTime;
		long newIdleTime;
		long newTotalTime;

		newUserTime = Long.parseLong(parts[1]) + Long.parseLong(parts[2]);
		newSystemTime = Long.parseLong(parts[3]) + Long.parseLong(parts[6])
				+ Long.parseLong(parts[7]);
		newIdleTime = Long.parseLong(parts[4]);
		newTotalTime = newUserTime + newSystemTime + newIdleTime
				+ Long.parseLong(parts[5]);

		if (lastTotalTime != 0 || (newTotalTime >= lastTotalTime)) {
			long newUserDiff = newUserTime - lastUserTime;
			long newSystemDiff = newSystemTime - lastSystemTime;
			long newTotalDiff = newTotalTime - lastTotalTime;

			// A zero total difference throws ArithmeticException, which is swallowed, so the
			// previous usage stays.
			try {
				cpuUsage = 100 * (newUserDiff + newSystemDiff) / newTotalDiff;
			} catch (Exception e) {

			}
		}

		lastUserTime = newUserTime;
		lastSystemTime = newSystemTime;
		lastTotalTime = newTotalTime;
	}

	public boolean sample() {
		boolean success = false;

		FileReader fileReader;
		try {
			fileReader = new FileReader(statPath);
		} catch (FileNotFoundException e) {
			Log.e("MonNet", "Could not read " + statPath);
			return false;
		}

		BufferedReader bufReader = new BufferedReader(fileReader, 500);

		try {
			String line;
			do {
				line = bufReader.readLine();
				if (line == null)
					break;

				// Only the first line starting with cpu is used, which is the one summed over all
				// cores.
				if (line.startsWith("cpu")) {
					line = line.trim();
					String[] parts = line.split("[ ]+");

					updateCounters(parts);

					success = true;
					break;
				}
			} while (line != null);
		} catch (IOException e) {
			Log.e("MonNet", e.toString());
		} finally {
			try {
				bufReader.close();
			} catch (IOException e) {
				Log.e("MonNet", e.toString());
			}
		}

		return success;
	}

	public long getCpuUsage() {
		return cpuUsage;
	}
}
