/*
 * Plain data for one puzzle: its index, file, size, position and key, a colour palette, the grid
 * of cells, and two lists of paths, each path a stack of PathItem.
 */
package com.jalvetor.linkapix;

import java.util.ArrayList;
import java.util.Stack;

public class LinkapixInfo {
	public int index;

	public String fileName;
	
	public int w;
	public int h;
	public float x;
	public float y;
	public String key;
	
	public ElementColor[] colors;
	public LinkapixItem[][] matrix;
	public ArrayList<Stack<PathItem>> data;
	public ArrayList<Stack<PathItem>> answers;
}
