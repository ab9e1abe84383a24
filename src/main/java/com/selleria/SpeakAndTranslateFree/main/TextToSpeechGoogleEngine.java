/*
 * Defines ErrorState, the states a text-to-speech engine reports: normal operation, connection
 * failure, missing file or failed file write.
 */
package com.selleria.SpeakAndTranslateFree.main;

/**
 * Class for texting to speech using Google services  
 *  
 *
 */
public class TextToSpeechGoogleEngine {
	
	
	/**
	 * Enumeration of error states
	 */
	public enum ErrorState{
		
		NORMAL_WORKING,				//Normal
		CONNECTING_ERROR, 			//Connecting error
		FILE_NOT_FOUND_ERROR,		//File not found error
		FILE_WRITE_ERROR			//File write error
		
	};
	
	
}
