package com.ixrilix.android.ads;

import android.os.Message;

import java.util.TimerTask;

/**
*
*    @description: The GIF image ads timer, it asks the ContentView to show the next frame
 */
public class GifTimerTask extends TimerTask 
{
	final private ContentView contentView;
	
	public GifTimerTask(ContentView contentView)
	{
		this.contentView = contentView;
	}
	
	@Override
	public void run()
	{					
        // Runs on the Timer thread. The message hands the frame switch to the handler's thread.
        Message message = new Message();
        message.what = 1;  
        this.contentView.mGifMsgHandler.sendMessage(message);
	}
}
