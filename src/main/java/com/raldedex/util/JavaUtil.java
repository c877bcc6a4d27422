/*
 * Runs device checks and memory queries for a caller that passes its Activity as a plain Object.
 * CheckIsSimulator combines four CheckSimulator tests and tells the user the outcome with a toast.
 * The two memory methods report free system RAM and this process's own memory figures.
 */
package com.raldedex.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.Log;
import android.widget.Toast;

public class JavaUtil {
	public static boolean CheckIsSimulator(Object Obj){
		// The argument must be an Activity; any other object makes this cast throw
		// ClassCastException.
		Activity Act = (Activity)Obj;
		// The || chain stops at the first test that returns true, so later tests run only while
		// the earlier ones pass.
		if(CheckSimulator.notHasLightSensorManager(Act)
			||CheckSimulator.isFeatures()
			||CheckSimulator.checkIsNotRealPhone()
			||CheckSimulator.checkPipes()){
			Toast.makeText(Act, "检查到您的设备违规,将限制您的所有功能使用!", Toast.LENGTH_SHORT).show();
			return true;
		}else{
			Toast.makeText(Act, "登录设备正常,功能可以正常使用了!", Toast.LENGTH_SHORT).show();
			return false;
		}
	}
	
	public static int GetAndroidRemianMemory(Object Obj){
        Activity Act = (Activity)Obj;
		int availMemoryMb = -1;
		if(Act != null){
			ActivityManager am = (ActivityManager) Act.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(memoryInfo);
			
			// Bytes are divided down to whole megabytes, e.g. an availMem of 3221225472 gives
			// 3072; -1 is returned only when Act is null.
			availMemoryMb = (int) (memoryInfo.availMem / 1024 / 1024);
			Log.e("ZP", "memoryInfo.totalMem: " + memoryInfo.totalMem + 
				"--memoryInfo.availMem: " + memoryInfo.availMem + "--memoryInfo.lowMemory: " + memoryInfo.lowMemory);
		}
		return availMemoryMb;
    }
	
	public static int getMemory(){
        int num=0;
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        // Adds six totals that Debug.MemoryInfo reports in kilobytes; the result is their plain
        // sum.
        num+=memoryInfo.getTotalPrivateClean();
        num+=memoryInfo.getTotalPrivateDirty();
        num+=memoryInfo.getTotalPss();
        num+=memoryInfo.getTotalSharedClean();
        num+=memoryInfo.getTotalSharedDirty();
        num+=memoryInfo.getTotalSwappablePss();
        return num;
    }
}
