/*
 * Holds one colour as 0–255 integer channels and as 0–1 float channels, keeping both in step in
 * every constructor and setter. Equality and packing read the integers, while libGDX drawing reads
 * the floats. Colours come from comma-separated strings, integer triples or float quadruples, and
 * getContrast picks a shared black or white instance to draw over them.
 */
package com.jalvetor.linkapix;

import com.badlogic.gdx.graphics.Color;

public class ElementColor {
	/**
	 * Shared mutable instances that getContrast hands out, so calling set on one changes it for
	 * every holder.
	 */
	public static ElementColor WHITE = new ElementColor (255, 255, 255);
	public static ElementColor BLACK = new ElementColor (0, 0, 0);
	
	public int a = 255;
	public float fa = 1.0f;
	
	public float fr;
	public float fg;
	public float fb;
	
	public int r;
	public int g;
	public int b;
	
	public ElementColor () {}
	
	/**
	 * Accepts "r,g,b" or "r,g,b,a". With fewer than three parts the channels stay 0 and alpha
	 * stays 255, and a part that is not a number throws NumberFormatException.
	 */
	public ElementColor (String color) {
		if (color == null) {
			return;
		}
		
		String[] rgb = color.split (",");
		if (rgb.length >= 3) {
			r = Integer.parseInt (rgb[0]);
			g = Integer.parseInt (rgb[1]);
			b = Integer.parseInt (rgb[2]);
			if (rgb.length == 4) {
				a = Integer.parseInt (rgb[3]);
			}
		}
		fr = r / 255.f;
		fg = g / 255.f;
		fb = b / 255.f;
		fa = a / 255.f;
	}
	
	/**
	 * Alpha keeps its field defaults of 255 and 1.0.
	 */
	public ElementColor (int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
		
		fr = r / 255f;
		fg = g / 255f;
		fb = b / 255f;
	}
	
	public ElementColor (float floatRed, float floatGreen, float floatBlue, float floatAlpha) {
		this.fr = floatRed;
		this.fg = floatGreen;
		this.fb = floatBlue;
		this.fa = floatAlpha;
		
		// Rounds, so 0.5 becomes 128, whereas set(float, float, float, float) truncates the same
		// value to 127.
		r = Math.round (fr * 255.f);
		g = Math.round (fg * 255.f);
		b = Math.round (fb * 255.f);
		a = Math.round (fa * 255.f);
	}
	
	public void setA (float alfa) {
		this.fa = alfa;
		this.a = (int) (alfa * 255);
	}
	
	public void set (ElementColor value) {
		fr = value.fr;
		fg = value.fg;
		fb = value.fb;
		fa = value.fa;
		
		r = value.r;
		g = value.g;
		b = value.b;
		a = value.a;
	}
	
	public void set (float r, float g, float b, float a) {
		fr = r;
		fg = g;
		fb = b;
		fa = a;
		
		this.r = (int) (r * 255.f);
		this.g = (int) (g * 255.f);
		this.b = (int) (b * 255.f);
		this.a = (int) (a * 255.f);
	}
	
	public ElementColor getContrast () {
		// perceived luminance: bright colours get black, dark colours get white
		int d = (r * 299 + g * 587 + b * 114) / 1000;
		if (d >= 128) {
			return BLACK;
		}
		else {
			return WHITE;
		}
	}
	
	@Override
	public boolean equals (Object obj) {
		if (obj == null) {
			return false;
		}
		
		if (obj == this) {
			return true;
		}
		
		if (!(obj instanceof ElementColor)) {
			return false;
		}
		
		ElementColor color = (ElementColor)obj;
		// Only the integer channels are compared, so two colours whose floats map to the same
		// integers count as equal.
		if (color.r == r &&
				color.g == g &&
				color.b == b &&
				color.a == a) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public Color getColor () {
		return new Color (fr, fg, fb, fa);
	}
	
	public int getInt () {
		// Packs as RGBA8888 with red in the top byte: (255,0,0,255) gives 0xFF0000FF.
		return ((r & 0xFF) << 24) + 
				((g & 0xFF) << 16) +
				((b & 0xFF) << 8) + 
				a;
	}
}
