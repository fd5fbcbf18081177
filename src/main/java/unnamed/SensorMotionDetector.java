package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and the proximity sensor. A shake (over 2.7 g, at most one every
 * 500 ms) is reported with the number of shakes in a row, the count starting again after 3 s
 * without one; proximity readings are passed on as they come.
 */
public class SensorMotionDetector implements SensorEventListener {
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
    private static final long SHAKE_SLOP_TIME_MS = 500;
    private static final long SHAKE_COUNT_RESET_TIME_MS = 3000;

    private SensorChangeListener listener;
    private long shakeTimestamp;
    private int shakeCount;

    public interface SensorChangeListener {
        void onShake(int count);

        void onSensorChanged(SensorEvent event);
    }

    public void setListener(SensorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener == null) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            listener.onSensorChanged(event);
            return;
        }
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        if (Math.sqrt(gX * gX + gY * gY + gZ * gZ) > SHAKE_THRESHOLD_GRAVITY) {
            long now = System.currentTimeMillis();
            if (shakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
                return;
            }
            if (shakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) {
                shakeCount = 0;
            }
            shakeTimestamp = now;
            listener.onShake(++shakeCount);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
