/*
 * Runs one scan: sends every size request, spins until pendingCount is zero, then posts messages 1
 * and 1004, queued behind any earlier 1003.
 */
package net.peldelia.superboxsszh.cacheclean;

import android.os.Message;

class CacheScanThread extends Thread
	{
	
   final CacheClear owner;
   
	CacheScanThread(CacheClear aCacheClear)
	  {
	owner = aCacheClear;
	  }
	
	@Override
	public void run(){
			owner.loadInstalledCaches();
			
			Message msg;
			
			// 等待所有包的大小回调完成
			while(owner.pendingCount!=0){
			}
			
			msg = owner.handler.obtainMessage(1);
			owner.handler.sendMessage(msg);
			owner.handler.sendEmptyMessage(1004);
	}
	}
