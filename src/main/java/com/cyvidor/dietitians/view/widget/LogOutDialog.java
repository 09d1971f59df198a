/*
 * Log-out confirmation dialog whose Builder reuses the layout code of DietitiansDialog.Builder and
 * only narrows the return types, so a chain such as setTitle(...).create() yields a LogOutDialog.
 */
package com.cyvidor.dietitians.view.widget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The log-out confirmation: the app's two-button dialog, built by a Builder whose steps keep the
 * LogOutDialog type.
 */
public class LogOutDialog extends DietitiansDialog {

	public LogOutDialog(Context context) {
		super(context);
	}

	public static class Builder extends DietitiansDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		/**
		 * Each override returns this Builder type, so chained calls stay on LogOutDialog.Builder
		 * and reach its create().
		 */
		@Override
		public Builder setTitle(String title) {
			super.setTitle(title);
			return this;
		}

		@Override
		public Builder setMessage(String message) {
			super.setMessage(message);
			return this;
		}

		@Override
		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			super.setPositiveButton(positiveButtonText, listener);
			return this;
		}

		@Override
		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			super.setNegativeButton(negativeButtonText, listener);
			return this;
		}

		@Override
		public LogOutDialog create() {
			// build() lays out this LogOutDialog and returns it with its own type, so no cast is
			// needed.
			return build(new LogOutDialog(context));
		}
	}
}
