/*
 * A styled Dialog whose views are found once in the constructor and then filled through chained
 * with... and set... calls, each returning this. getInstance keeps one static builder and reuses
 * it while the same context asks. On reuse, texts, colors, listeners and visible buttons from an
 * earlier use remain unless set again. Showing the dialog triggers onShow, which plays the chosen
 * entrance effect on the panel.
 */
package com.fz.car.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fz.car.R;

/**
 * Message dialog with a title (optional icon), a divider, a message and up to two buttons; its panel
 * enters with an Effectstype animation. Built fluently:
 * getInstance(ctx).withTitle(..).withMessage(..).withButton1Text(..).setButton1Click(..).show().
 */
public class NiftyDialogBuilder extends Dialog implements DialogInterface.OnShowListener {

	private static NiftyDialogBuilder instance;
	/**
	 * Compared by identity in getInstance, and holds the context of the last builder made.
	 */
	private static Context tmpContext;

	private Effectstype type = null;
	private int mDuration = -1;

	private LinearLayout mLinearLayoutView;
	private View mDivider;
	private TextView mTitle, mMessage;
	private ImageView mIcon;
	private Button mButton1, mButton2;

	public NiftyDialogBuilder(Context context) {
		super(context, R.style.NiftyDialog);
		setContentView(R.layout.dialog_nifty);
		mLinearLayoutView = (LinearLayout) findViewById(R.id.nifty_panel);
		mTitle = (TextView) findViewById(R.id.nifty_title);
		mIcon = (ImageView) findViewById(R.id.nifty_icon);
		mDivider = findViewById(R.id.nifty_divider);
		mMessage = (TextView) findViewById(R.id.nifty_message);
		mButton1 = (Button) findViewById(R.id.button1);
		mButton2 = (Button) findViewById(R.id.button2);
		// Registered here so every show, including repeat shows of a reused builder, runs the
		// entrance animation.
		setOnShowListener(this);
	}

	/** One builder per context: a new one when the context changes. */
	public static NiftyDialogBuilder getInstance(Context context) {
		// A different context object, even for the same kind of screen, gets a brand-new builder.
		if (instance == null || tmpContext != context) {
			instance = new NiftyDialogBuilder(context);
			tmpContext = context;
		}
		return instance;
	}

	public NiftyDialogBuilder withTitle(CharSequence title) {
		mTitle.setText(title);
		return this;
	}

	public NiftyDialogBuilder withTitleColor(String colorString) {
		mTitle.setTextColor(Color.parseColor(colorString));
		return this;
	}

	public NiftyDialogBuilder withDividerColor(String colorString) {
		mDivider.setBackgroundColor(Color.parseColor(colorString));
		return this;
	}

	public NiftyDialogBuilder withMessage(CharSequence msg) {
		mMessage.setText(msg);
		return this;
	}

	public NiftyDialogBuilder withMessageColor(String colorString) {
		mMessage.setTextColor(Color.parseColor(colorString));
		return this;
	}

	public NiftyDialogBuilder withIcon(Drawable icon) {
		// Nothing here hides the icon again, so it stays visible on later uses of the same
		// builder.
		mIcon.setVisibility(View.VISIBLE);
		mIcon.setImageDrawable(icon);
		return this;
	}

	public NiftyDialogBuilder withDuration(int duration) {
		this.mDuration = duration;
		return this;
	}

	public NiftyDialogBuilder withEffect(Effectstype type) {
		this.type = type;
		return this;
	}

	public NiftyDialogBuilder withButton1Text(CharSequence text) {
		// Buttons are only ever made visible, so a reused builder keeps any button shown by an
		// earlier call.
		mButton1.setVisibility(View.VISIBLE);
		mButton1.setText(text);
		return this;
	}

	public NiftyDialogBuilder withButton2Text(CharSequence text) {
		mButton2.setVisibility(View.VISIBLE);
		mButton2.setText(text);
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
		mButton1.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
		mButton2.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		if (type == null) {
			// Shake is used when no effect was chosen, and it then stays set on this builder.
			type = Effectstype.Shake;
		}
		BaseEffects animator = type.getAnimator();
		if (mDuration != -1) {
			// Math.abs turns a negative duration such as -500 into 500; only -1 itself keeps the
			// effect's default.
			animator.setDuration(Math.abs(mDuration));
		}
		// A fresh effect instance is made on each show, so its AnimatorSet is new each time.
		animator.start(mLinearLayoutView);
	}
}
