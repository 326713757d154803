/*
 * Callbacks that deliver a score with its world rank, keyed snapshot data and a fastest time in
 * milliseconds.
 */
package com.jalvetor.linkapix;

public interface GSCallback {
	void resultScores (String sender, long score, long worldRank);

	void resultSnapshot (String key, String data);

	void resultFastest (long ms);
}
