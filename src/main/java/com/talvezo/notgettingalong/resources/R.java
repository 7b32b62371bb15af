package com.talvezo.notgettingalong.resources;

public final class R {
	/**
	 * Constructor. Private as instantiation is not intended.
	 */
	private R() {}
	
	/**
	 * Raw resources for sound files.
	 */
	public static final class raw {
		/**
		 * Constructor. Private as instantiation is not intended.
		 */
		private raw() {}
		
		/**
		 * <p><b>Sound file.</b></p>
		 */
		public static final int boing = 2131427328;
	}
	
	/**
	 * Drawable resources for icon files.
	 */
	public static final class drawable {
		/**
		 * Constructor. Private as instantiation is not intended.
		 */
		private drawable() {}
		
		/**
		 * <p><b>Small notification icon.</b></p>
		 */
		public static final int notify_icon_small = 2131099788;
	}
}
