/*
 * Lists the AlivcBubblingView attribute ids and each attribute's index in that array.
 */
package com.zalravex.app.res;

public final class BubblingViewStyleables {

	// Indices into the AlivcBubblingView attribute array
	public static final int AlivcBubblingView_delay = 2;
	/**
	 * Each constant is a position in the array below: max_child_count 0, over_mode 1, delay 2.
	 */
	public static final int AlivcBubblingView_max_child_count = 0;
	public static final int AlivcBubblingView_over_mode = 1;
	public static final int[] AlivcBubblingView = {
			0x7f01002b
			, 0x7f01002c, 0x7f01002d
	};
}
