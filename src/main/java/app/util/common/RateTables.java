/*
 * Holds two parallel static tables of sixteen entries each, int values named bitrates and short
 * divisors, read at the same index.
 */
package app.util.common;

public class RateTables {

	public final static int[] bitrates =  new int [] {
		72000000, 108000000,
		24000000, 36000000, 24000000,  36000000,
		2400000, 3600000, 2400000, 3600000,
		300000,   450000, 300000, 450000,
		300000,   450000,
	};
	
	public final static short[] divisors =  new short [] {
		1, 1, 1, 1, 2, 2, 1, 1, 6, 6,
		3, 3, 10, 10, 50, 50,
	};
}
