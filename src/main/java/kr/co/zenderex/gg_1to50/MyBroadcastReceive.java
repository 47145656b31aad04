/*
 * Hands every received intent to MyIntentService.runIntentInService, then sets the broadcast
 * result to RESULT_OK with no data.
 */
package kr.co.zenderex.gg_1to50;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceive extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MyIntentService.runIntentInService(context, intent);
		this.setResult(android.app.Activity.RESULT_OK, null, null);

	}

}
