/*
 * Builds the app's title-less two-button dialog: the Builder setters store texts and listeners,
 * and create() passes a new DietitiansDialog to build(), which inflates the layout, fills or hides
 * each text view and wires both buttons. Subclass builders reuse build() with their own dialog
 * type, so the layout and button handling live in one place.
 */
package com.cyvidor.dietitians.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.kit.box.JavaKit;

/**
 * The app's two-button dialog (R.layout.dietitians_dialog). An empty title, message or button
 * text hides that view, so callers pass "" for a part they do not want.
 */
public class DietitiansDialog extends Dialog {

	public DietitiansDialog(Context context) {
		super(context);
	}

	/**
	 * Collects the texts and listeners, then create() builds the dialog. A button without a
	 * listener just dismisses the dialog.
	 */
	public static class Builder {
		/**
		 * Protected so that subclass builders such as LogOutDialog.Builder can hand it to their
		 * own dialog constructor.
		 */
		protected Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public DietitiansDialog create() {
			return build(new DietitiansDialog(context));
		}

		/**
		 * Lays out the given dialog with the texts and listeners collected so far.
		 */
		protected <D extends DietitiansDialog> D build(final D dialog) {
			// Must come before setContentView, because Android rejects window features requested
			// after content is added; without it the platform title bar would show.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = View.inflate(context, R.layout.dietitians_dialog, null);
			dialog.setContentView(layout);

			TextView titleView = (TextView) layout.findViewById(R.id.dietitians_dialog_title);
			TextView messageView = (TextView) layout.findViewById(R.id.dietitians_dialog_message);
			Button positiveButton = (Button) layout.findViewById(R.id.dietitians_dialog_positive_btn);
			Button negativeButton = (Button) layout.findViewById(R.id.dietitians_dialog_negative_btn);

			// The fields are read only here, so setter calls made after create() do not change a
			// dialog that is already built.
			setTextOrHide(titleView, title);
			setTextOrHide(messageView, message);
			setTextOrHide(positiveButton, positiveButtonText);
			setTextOrHide(negativeButton, negativeButtonText);

			positiveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With a listener set, the dialog stays open unless the listener dismisses it;
					// the listener receives this dialog and BUTTON_POSITIVE as the which value.
					if (positiveButtonClickListener != null) {
						positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
			negativeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same rule as the positive button, but it reports BUTTON_NEGATIVE.
					if (negativeButtonClickListener != null) {
						negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
			// Returned as the caller's own type D, so LogOutDialog.Builder gets a LogOutDialog
			// back without a cast.
			return dialog;
		}

		private void setTextOrHide(TextView view, String text) {
			if (JavaKit.isStringEmpty(text)) {
				view.setVisibility(View.GONE);
			} else {
				view.setText(text);
				// VISIBLE is set explicitly, so the view shows whatever visibility the layout file
				// gives it.
				view.setVisibility(View.VISIBLE);
			}
		}
	}
}
