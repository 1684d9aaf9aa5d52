package com.zalravex.app.business.home.receiver;

/**
 * Posted by HomeWatcherReceiver when the Home key is pressed: the playing small video closes.
 */
public class VideoCloseEvent {
}
