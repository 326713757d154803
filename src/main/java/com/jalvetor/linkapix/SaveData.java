/*
 * Holds a file name and a list of PathItem stacks; the no-argument constructor leaves both null.
 */
package com.jalvetor.linkapix;

import java.util.ArrayList;
import java.util.Stack;

public class SaveData {
	@SuppressWarnings("WeakerAccess")
	public SaveData(ArrayList<Stack<PathItem>> paths, String fileName) {
		this.paths = paths;
		this.fileName = fileName;
	}

	public SaveData() {}

	public ArrayList<Stack<PathItem>> paths;
	public String fileName;
}
