/*
 * Holds the string identifiers of the game's achievements as constants, so other code refers to
 * each one by field name instead of repeating the literal.
 */
package com.jalvetor.linkapix;

public class Achievements {
    public static final String NOOBY = "ach_noob";
    public static final String EXPERIENCED = "ach_exp";
    public static final String HARD_WORK = "ach_hard_work";
    public static final String MANIAC = "ach_maniac";
    public static final String UNSTOPPABLE = "ach_unstop";
    public static final String PAINTER = "ach_painter";
    public static final String FLASH = "ach_flash";
    public static final String SPONSOR = "ach_sponsor";
    public static final String PARANOID = "ach_paranoid";
}
