/*
 * Plain state for one grid cell: its position, number and text, task flag, integer colour, used
 * flag and input colour.
 */
package com.jalvetor.linkapix;

public class LinkapixItem {
	public int x;
	public int y;

	public int value;
	public String valueStr;
	public boolean isTask;

	public int color;
	public boolean used;

	public ElementColor inputColor;
}
