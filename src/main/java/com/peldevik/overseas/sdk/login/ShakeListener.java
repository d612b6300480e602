/*
 * Accelerometer listener that toggles the floating controller's visibility when the device is
 * shaken. It samples at most every 500 ms, allows one toggle per 2 s, and does nothing while the
 * menu is showing.
 */
package com.peldevik.overseas.sdk.login;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;

import com.peldevik.overseas.sdk.common.util.Logger;

class ShakeListener implements SensorEventListener {

	ShakeListener(final DragonController dragonController) {
		dragon = dragonController;
		currentTime = 0;
		lastTime = 0;
		lastX = 0.0F;
		lastY = 0.0F;
		lastZ = 0.0F;
		shakeDelta = 0.0F;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int i) {
		// doing nothing
	}

	@Override
	public void onSensorChanged(SensorEvent sensorevent) {
		Sensor sensor = sensorevent.sensor;
		
		if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float curX = sensorevent.values[0];
			float curY = sensorevent.values[1];
			float curZ = sensorevent.values[2];
			currentTime = System.currentTimeMillis();
			Logger.logErrorValue("当前时间=="+"==curTime:" +currentTime+"+=="+"上次时间："+ lastTime+"=="+"上次摇动时间："+DragonController.lastShakeTime);

			// Readings within 500 ms of the last accepted one are dropped and do not update the
			// stored values.
			if (currentTime - lastTime > 500) {
				// An all-zero baseline, as at first use, gives a delta of 0, so that reading only
				// seeds the last values.
				if (lastX == 0 && lastY == 0 && lastZ == 0) {
					shakeDelta = 0;
				} else {
					// The delta sums the absolute change on each axis. For example, from (0.5,
					// 9.8, 0.2) to (8, 2, 3) gives 7.5 + 7.8 + 2.8 = 18.1, above the 15 threshold.
					shakeDelta = Math.abs(curX - lastX) + Math.abs(curY - lastY)
							+ Math.abs(curZ - lastZ);
					Logger.logErrorValue("晃动幅度=="+"==shake:" +shakeDelta);
				}
				if (shakeDelta > 15f) {
					Logger.logErrorValue("当前时间=="+"==curTime:" +currentTime+"+=="+"上次时间："+ lastTime+"=="+"上次摇动时间："+DragonController.lastShakeTime);
					// lastShakeTime is static on DragonController, so the 2 s gap holds across all
					// listeners.
					if (currentTime - DragonController.lastShakeTime > 2000 && !DragonMenuView.isShowing) {
						// The singleton is the controller that created this listener, because
						// DragonController is only built by getInstance.
						if (DragonController.getInstance(dragon.getContext()).getVisibility() == View.GONE) {
							DragonController.getInstance(dragon.getContext()).setVisibility(View.VISIBLE);
						} else {
							DragonController.getInstance(dragon.getContext()).setVisibility(View.GONE);
						}
						Logger.logErrorValue("晃动幅度=="+"==shake:" +shakeDelta);
						Logger.logErrorValue("==========摇动===========");
						DragonController.lastShakeTime = currentTime;
					}
				}
				lastX = curX;
				lastY = curY;
				lastZ = curZ;
				lastTime = currentTime;
			}
		}
	}
	

	long currentTime;

	long lastTime;

	float lastX;

	float lastY;

	float lastZ;

	float shakeDelta;
	final DragonController dragon;

}
