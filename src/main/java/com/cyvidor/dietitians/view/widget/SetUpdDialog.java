/*
 * Builds a title-less one-button dialog from R.layout.set_upd_dialog. The Builder stores only the
 * button listener, and create() inflates the layout and wires the button.
 */
package com.cyvidor.dietitians.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.cyvidor.dietitians.R;

/**
 * Tells the user that the installed version is the newest one (R.layout.set_upd_dialog). Its
 * only button runs the listener given to the builder.
 */
public class SetUpdDialog extends Dialog {

	public SetUpdDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private DialogInterface.OnClickListener positiveButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		public SetUpdDialog create() {
			// Final so that the click listener below can pass this dialog to the caller's listener
			// or dismiss it.
			final SetUpdDialog dialog = new SetUpdDialog(context);
			// Requested before setContentView, because Android refuses window features once
			// content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = View.inflate(context, R.layout.set_upd_dialog, null);
			dialog.setContentView(layout);
			Button positiveButton = (Button) layout.findViewById(R.id.set_upd_dialog_positive_btn);
			positiveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When a listener is set, the dialog does not close by itself; the listener
					// must dismiss it.
					if (positiveButtonClickListener != null) {
						positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
			return dialog;
		}
	}
}
