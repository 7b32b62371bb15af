package com.talvezo.notgettingalong;

//A class for automatically required presets
public final class Manifest {
	public static final class permission {
		/**
		 * Value is this package name followed by .permission.C2D_MESSAGE.
		 */
		public static final String C2D_MESSAGE = "com.talvezo.notgettingalong.permission.C2D_MESSAGE";
	}
}
