/*
 * Shows the settings screen of the user center and handles its three tappable rows. The
 * personal-info and password rows each open another activity at once, while sign-out first asks
 * for confirmation in an animated dialog. Confirming replaces the user held by the application
 * object with a newly constructed User, opens the login screen, and finishes both this activity
 * and the main activity through its static reference.
 */
package com.fz.car.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easemob.chatuidemo.MyApplication;
import com.fz.car.BaseActivity;
import com.fz.car.MainActivity;
import com.fz.car.R;
import com.fz.car.custom.dialog.Effectstype;
import com.fz.car.custom.dialog.NiftyDialogBuilder;
import com.fz.car.entity.User;
import com.fz.car.loginandregiste.LoginActivity;
import com.fz.car.loginandregiste.ModifyPwdActivity;

/**
 * 设 置
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_signout;
	private TextView tv_title;
	/**
	 * Only the confirm-button listener in showDialog writes this field; onClick declares a local
	 * of the same name, which hides the field there.
	 */
	Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_setting);
		// setControl looks views up by id, so it must run after setContentView; before that,
		// findViewById finds nothing to bind.
		setControl();
	}

	public void setControl() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_signout = (TextView) findViewById(R.id.tv_signout);
		tv_signout.setOnClickListener(this);

		findViewById(R.id.tv_changepwd).setOnClickListener(this);
		findViewById(R.id.tv_personmsg).setOnClickListener(this);
		tv_title.setText("设    置");
	}

	@Override
	public void onClick(View v) {
		// Stays null for the sign-out row and for any unmatched id, so the check below starts
		// nothing in those cases; sign-out navigates only after the dialog is confirmed.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_personmsg:
			intent = new Intent(SettingActivity.this, ModifyPersonMsgActivity.class);
			break;
		case R.id.tv_changepwd:
			intent = new Intent(SettingActivity.this, ModifyPwdActivity.class);
			break;
		case R.id.tv_signout:
			showDialog();
			break;
		default:
			break;
		}
		if(intent!=null){
			startActivity(intent);
		}
	}

	public void showDialog() {
		final Effectstype effect = Effectstype.RotateBottom;
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(this);

		// Button 1 carries out the sign-out and button 2 only closes the dialog, leaving the user
		// signed in.
		dialogBuilder.withTitle("提 醒").withTitleColor("#FFFFFF")
				.withDividerColor("#11000000").withMessage("亲,真的要退出吗?")
				.withMessageColor("#FFFFFF")
				.isCancelableOnTouchOutside(true).withDuration(700)
				.withEffect(effect).withButton1Text("确定")
				.withButton2Text("取消")
				.isCancelableOnTouchOutside(false)
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						intent =  new Intent(SettingActivity.this,
								LoginActivity.class);
						
						// The application's user is replaced before leaving, so screens that read
						// it afterwards get this new User instead of the previous one.
						User user = new User();
						((MyApplication) getApplication())
								.setUser(user);
						if(intent!=null){
							startActivity(intent);
							SettingActivity.this.finish();
							// Finishing MainActivity as well keeps back navigation from the login
							// screen from returning to it; this depends on MainActivity._this
							// having been set.
							MainActivity._this.finish();
						}
					}
				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).show();

	}

}
