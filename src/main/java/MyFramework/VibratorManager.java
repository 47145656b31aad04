/*
 * Lazily creates one shared wrapper around the system vibration service and vibrates for a given
 * number of milliseconds unless the caller passes the value 2.
 */
package MyFramework;

import android.content.Context;
import android.os.Vibrator;

public class VibratorManager {
	
	private static VibratorManager vibratorManager;
	private Vibrator vibrator;
	
	private VibratorManager(Context context) 
	{
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static VibratorManager getInstance(Context context)
	{
		// The context passed on the first call is the one kept; contexts passed on later calls are
		// ignored.
		if(vibratorManager == null)
			vibratorManager = new VibratorManager(context);
		
		return vibratorManager;
	}
	
	// 2 = 진동 끔
	public void playVibrator(int vibratorValue, long time)
	{
		if( vibratorValue == 2 ) return;
		vibrator.vibrate(time);
	}
	
}
