package com.selleria.SpeakAndTranslateFree;

public class SpeechRecognizerOffline$OfflineLanguageContent
{
	String offlineLangCode;
	float offlineLangVersion;
	boolean isUpdateAvailable;
	boolean isPackageDownloaded;
	String offlineLangRemotePath;
	String packageLocalpath;
	long packageSize;
	boolean isModelDownloadingNow;
	float remoteOfflineLangVersion;
	
	public SpeechRecognizerOffline$OfflineLanguageContent(String code, float	version, long packsize, String OfflineLangRemPath, float remoteLangVersion)
	{
		offlineLangCode = code;
		offlineLangVersion = version;
		isUpdateAvailable = false;
    	isPackageDownloaded = false;
    	offlineLangRemotePath = OfflineLangRemPath;
    	packageLocalpath = "";
    	packageSize = packsize;
    	isModelDownloadingNow = false;
    	remoteOfflineLangVersion = remoteLangVersion;
	}
}
