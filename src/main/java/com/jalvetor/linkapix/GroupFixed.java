/*
 * A scene2d Group with transform turned off, so its children draw without an extra matrix, and
 * group rotation or scale is not applied.
 */
package com.jalvetor.linkapix;

import com.badlogic.gdx.scenes.scene2d.Group;

public class GroupFixed extends Group {
	public GroupFixed () {
		super ();
		setTransform (false);
	}
}
