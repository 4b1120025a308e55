/*
 * Lottery screen with a spinning Circleview that starts from a button or a shake and stops on one
 * of seven places chosen at random. An accelerometer reading of 10 or more on any axis starts a
 * spin and unregisters the listener. A Timer then stops the wheel and registers the listener again
 * after five seconds. The end button stops the wheel by hand.
 */
package com.fz.car;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fz.car.lottery.util.Circleview;
import com.fz.car.lottery.util.DensityUtil;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class LotteryActivity extends BaseActivity implements View.OnClickListener,SensorEventListener{
	FrameLayout layout;
	int screenWidth ;
	Circleview circleView ;
	private SensorManager sensorManager;
	Random random = new Random();
	private Sensor sensor;
	private SoundPool player;
	TextView detail_resume;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery);
		
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Listening starts when the activity is created and is removed in onDestroy.
		sensorManager.registerListener(this, sensor,SensorManager.SENSOR_DELAY_GAME);
		
		// Sound pool with a single stream; no sound is loaded in this code.
		player = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		layout = (FrameLayout)findViewById(R.id.Lottery);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		detail_resume = (TextView) findViewById(R.id.detail_resume);

		circleView = new Circleview(this,screenWidth);
		// The wheel spans the full width and is 300 dp tall, converted to pixels for this screen's
		// density.
		layout.addView(circleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 300.0F)));
		findViewById(R.id.begin_btn).setOnClickListener(this);
		findViewById(R.id.end_btn).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.begin_btn :
			// A value in 0..48 taken mod 7 gives 0..6, each result reached by exactly seven
			// values, e.g. 45 gives place 3.
			int place = random.nextInt(49);
			detail_resume.setText(place%7+"");
			// The stop place is set before rotation restarts, so the wheel knows where to land.
			circleView.setStopPlace(place%7);
			circleView.setStopRoter(false);
			break;
		case R.id.end_btn :
			circleView.setStopRoter(true);
		}
	}

	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[SensorManager.DATA_X];
		float y = event.values[SensorManager.DATA_Y];
		float z = event.values[SensorManager.DATA_Z];
		
		// 摇动手机时开始抽奖，5 秒后停止并重新监听
		if(Math.abs(x)>=10 || Math.abs(y)>=10 || Math.abs(z)>=10){
			// Stops further shakes from restarting the spin while it is running.
			sensorManager.unregisterListener(this);
			random = new Random();
			int place = random.nextInt(49);
			detail_resume.setText(place%7+"");
			circleView.setStopPlace(place%7);
			circleView.setStopRoter(false);
			
			Timer timer = new Timer();
			timer.schedule( new TimerTask() {
				
				@Override
				public void run() {
					// Runs on the Timer's own thread, not on the main thread.
					circleView.setStopRoter(true);
					sensorManager.registerListener(LotteryActivity.this, sensor,SensorManager.SENSOR_DELAY_GAME);
				}
			}, 5000);
		}
		
	}

	@Override
	protected void onDestroy() {
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}

}
