/*
 * Groups fixed Android resource identifiers by resource kind in nested holder classes, so other
 * code reaches layouts, strings, icons and views through one place; every holder has a private
 * constructor and cannot be built from outside.
 */
package com.belvinia.cloudclientV1;

public final class AppResources {
	private AppResources() {}

	public static final class Style {
		public static final int AppTheme = 2131820551;

		private Style() {}
	}

	public static final class StringRes {
		public static final int app_name = 2131755163;

		public static final int title_activity_web_view = 2131755583;

		private StringRes() {}
	}

	public static final class XmlRes {
		public static final int provider_map = 2131689476;

		private XmlRes() {}
	}

	public static final class MipmapRes {
		public static final int ic_launcher = 2131623936;

		private MipmapRes() {}
	}

	public static final class LayoutRes {
		public static final int activity_main = 2131492894;

		public static final int activity_web_view = 2131492899;

		private LayoutRes() {}
	}

	public static final class IdRes {
		/**
		 * Unlike the other entries, these two view ids are taken from the generated R class
		 * instead of being written as literal numbers.
		 */
		public static final int textView = R.id.textView;

		public static final int webView = R.id.webView;

		private IdRes() {}
	}

	public static final class DrawableRes {
		public static final int ic_notification = 2131230875;

		private DrawableRes() {}
	}
}
