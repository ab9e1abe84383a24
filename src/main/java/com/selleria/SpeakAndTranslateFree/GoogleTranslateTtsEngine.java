/*
 * Turns text into speech by fetching MP3 audio over HTTP from a translate TTS address stored as a
 * string resource, and plays it with a MediaPlayer. speak either plays an audio file that already
 * exists and is not empty, or hands the text, language, file path and play flag to a
 * TtsDownloadTask running on the shared thread pool. synthesizeToFile splits the text into pieces,
 * requests audio for each piece and appends every response to one file. The listeners, the player,
 * errorState and the stop flags are shared with the base class, and stop and release cancel a
 * running task and stop playback.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import java.net.HttpURLConnection;

public final class GoogleTranslateTtsEngine extends BaseTtsEngine
{
	public final Context context;
	public TtsDownloadTask synthesisTask = null;
	/**
	 * Maps locale-style codes to the code sent as the tl request parameter; its keys alone decide
	 * which languages canSpeakLanguage accepts.
	 */
	public HashMap languageMap = null;
	/**
	 * Only stop sets this in the code here; volatile so a write from one thread is seen by others.
	 */
	public volatile boolean stopRequested2 = false;
	public final FirebaseAnalytics analytics;
	/**
	 * Starts as the bare base address and is overwritten by synthesizeToFile with the full address
	 * of each request.
	 */
	public String ttsUrl;
	public URL requestUrl;

	public GoogleTranslateTtsEngine(Context context)
	{
		this.context = context;
		this.stopRequested2 = false;
		this.errorState = TextToSpeechAbstracEngine$ErrorState.NORMAL_WORKING;
		// Turns off HTTP keep-alive for the whole process through a system property, which matches
		// the "connection: close" header sent with each request.
		System.setProperty("http.keepAlive", "false");
		this.ttsUrl = context.getResources().getString(R.string.translate_tts_url);
		// 54 is only the initial capacity; the map grows past it as more entries are put.
		this.languageMap = new HashMap(54);
		this.languageMap.put("af-ZA", "af");
		this.languageMap.put("ar-EG", "ar");
		this.languageMap.put("ar-IL", "ar");
		this.languageMap.put("ar-JO", "ar");
		this.languageMap.put("ar-KW", "ar");
		this.languageMap.put("ar-LB", "ar");
		this.languageMap.put("ar-QA", "ar");
		this.languageMap.put("ar-SA", "ar");
		this.languageMap.put("ar-AE", "ar");
		this.languageMap.put("ca-ES", "ca");
		this.languageMap.put("cmn-Hans-CN", "zh-CN");
		this.languageMap.put("cmn-Hans-HK", "zh-CN");
		this.languageMap.put("cmn-Hant-TW", "zh-TW");
		this.languageMap.put("yue-Hant-HK", "zh-TW");
		this.languageMap.put("cs-CZ", "cs");
		this.languageMap.put("nl-NL", "nl");
		this.languageMap.put("en-AU", "en");
		this.languageMap.put("en-CA", "en");
		this.languageMap.put("en-IN", "en");
		this.languageMap.put("en-NZ", "en");
		this.languageMap.put("en-ZA", "en");
		this.languageMap.put("en-GB", "en");
		this.languageMap.put("en-US", "en");
		this.languageMap.put("en-001", "en");
		this.languageMap.put("fi-FI", "fi");
		this.languageMap.put("fr-FR", "fr");
		this.languageMap.put("de-DE", "de");
		this.languageMap.put("hu-HU", "hu");
		this.languageMap.put("is-IS", "is");
		this.languageMap.put("id-ID", "in");
		this.languageMap.put("it-IT", "it");
		this.languageMap.put("ja-JP", "ja");
		this.languageMap.put("ko-KR", "ko");
		this.languageMap.put("nb-NO", "nb");
		this.languageMap.put("pl-PL", "pl");
		this.languageMap.put("pt-BR", "pt");
		this.languageMap.put("pt-PT", "pt");
		this.languageMap.put("ro-RO", "ro");
		this.languageMap.put("ru-RU", "ru");
		this.languageMap.put("sr-Cyrl-Rs", "sr");
		this.languageMap.put("sr", "sr");
		this.languageMap.put("sk-SK", "sk");
		this.languageMap.put("es-AR", "es");
		this.languageMap.put("es-BO", "es");
		this.languageMap.put("es-CL", "es");
		this.languageMap.put("es-CO", "es");
		this.languageMap.put("es-CR", "es");
		this.languageMap.put("es-DO", "es");
		this.languageMap.put("es-EC", "es");
		this.languageMap.put("es-SV", "es");
		this.languageMap.put("es-GT", "es");
		this.languageMap.put("es-HN", "es");
		this.languageMap.put("es-MX", "es");
		this.languageMap.put("es-NI", "es");
		this.languageMap.put("es-PA", "es");
		this.languageMap.put("es-PY", "es");
		this.languageMap.put("es-PE", "es");
		this.languageMap.put("es-PR", "es");
		this.languageMap.put("es-ES", "es");
		this.languageMap.put("es-US", "es");
		this.languageMap.put("es-UY", "es");
		this.languageMap.put("es-VE", "es");
		this.languageMap.put("sv-SE", "sv");
		this.languageMap.put("tr-TR", "tr");
		this.languageMap.put("la", "la");
		this.languageMap.put("el", "el");
		this.languageMap.put("da", "da");
		this.languageMap.put("et", "et");
		this.languageMap.put("hi", "hi");
		this.languageMap.put("lv", "lv");
		this.languageMap.put("th", "th");
		this.languageMap.put("uk", "uk");
		this.languageMap.put("ur", "ur");
		this.languageMap.put("vi", "vi");
		this.languageMap.put("sq", "sq");
		this.languageMap.put("bn", "bn");
		this.languageMap.put("hr", "hr");
		this.languageMap.put("eo", "eo");
		this.languageMap.put("tl", "tl");
		this.languageMap.put("gu", "gu");
		this.languageMap.put("kn", "kn");
		this.languageMap.put("mk", "mk");
		this.languageMap.put("sw", "sw");
		this.languageMap.put("ta", "ta");
		this.languageMap.put("te", "te");
		this.languageMap.put("cy", "cy");
		this.languageMap.put("iw-IL", "iw");
		this.languageMap.put("hy", "hy");
		this.languageMap.put("mr", "mr");
		this.languageMap.put("ms-MY", "ms");
		this.analytics = FirebaseAnalytics.getInstance(context);
		// busy is set only after the language table and analytics instance are ready.
		this.busy = true;
	}

	@Override
	public final boolean canSpeakLanguage(String lang)
	{
		// Keys must match exactly and case-sensitively, so "en-US" is accepted but a bare "en" is
		// not.
		return this.languageMap.containsKey(lang);
	}

	@Override
	public final boolean hasVoice(String lang)
	{
		// Always false, whatever language is asked for.
		return false;
	}

	@Override
	public final void speak(String text, String from, String filePath, boolean speakNow, TtsCallback callback)
	{
		this.errorState = TextToSpeechAbstracEngine$ErrorState.NORMAL_WORKING;
		// The list is created on first use, and a callback already in it is not added a second
		// time.
		if (this.listeners == null) {
			this.listeners = new ArrayList();
		}
		if (!this.listeners.contains(callback)) {
			this.listeners.add(callback);
		}
		boolean fileExists = false;
		File file;
		// A zero-length file counts as missing, so it is downloaded again rather than played.
		if ((filePath != null) && (!filePath.equals("")) && ((file = new File(filePath)).exists()) && (file.length() > 0L)) {
			fileExists = true;
		}
		// Three cases follow: play an existing file, download when the file is missing, or only
		// report a stop when the file exists but speakNow is false.
		if (fileExists && speakNow)
		{
			// Play the already downloaded audio file
			try
			{
				// Set before playback starts; both failure paths below reset it to false.
				this.stopRequested = true;
				this.mediaPlayer = new MediaPlayer();
				FileInputStream fileInputStream = new FileInputStream(filePath);
				this.mediaPlayer.setDataSource(fileInputStream.getFD());
				fileInputStream.close();
				this.mediaPlayer.prepare();
				this.mediaPlayer.setVolume(1.0F, 1.0F);
				this.mediaPlayer.start();
				this.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
				this.mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
			}
			catch (Exception e)
			{
				// Any failure while setting up or starting playback is reported as completion, not
				// as an error, and errorState stays NORMAL_WORKING.
				this.errorState = TextToSpeechAbstracEngine$ErrorState.NORMAL_WORKING;
				this.stopRequested = false;
				notifyCompleted();
			}
		}
		else if (!fileExists)
		{
			if (text != null) {
				this.synthesisTask = new TtsDownloadTask(this);
				// The task receives speakNow as a string, and its position in the array matters to
				// the task.
				this.synthesisTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { text, from, filePath, String.valueOf(speakNow) });
			} else {
				// With no text there is nothing to fetch, so listeners hear of completion at once.
				this.errorState = TextToSpeechAbstracEngine$ErrorState.NORMAL_WORKING;
				this.stopRequested = false;
				notifyCompleted();
			}
		}
		else
		{
			// The audio is already saved and not to be played
			this.stopRequested = false;
			notifyStopped();
		}
	}

	@Override
	public final void stop()
	{
		// The flag is set before release so that it is already true while the task is cancelled.
		this.stopRequested2 = true;
		release();
	}

	@Override
	public final void release()
	{
		// Only a task still RUNNING is cancelled; cancel(true) also interrupts its worker thread.
		if ((this.synthesisTask != null) && (this.synthesisTask.getStatus() == AsyncTaskDonovRelease$Status.RUNNING)) {
			this.synthesisTask.cancel(true);
		}
		try
		{
			// The player is stopped and released only while it is playing, and any exception from
			// it is ignored.
			if ((this.mediaPlayer != null) && (this.mediaPlayer.isPlaying()))
			{
				this.mediaPlayer.stop();
				this.mediaPlayer.release();
			}
		}
		catch (Exception e) {}
	}

	@Override
	public final void pause() {}

	public final void synthesizeToFile(String text, String code, String fileName)
		throws IOException
	{
		// An old file is deleted so that the appended audio starts from an empty file.
		File outputFile = new File(fileName);
		if (outputFile.exists()) {
			outputFile.delete();
		}
		FileOutputStream out = new FileOutputStream(outputFile);
		ArrayList texts = new ArrayList(5);
		int textlen = text.length();
		int end = 90;
		// Text of exactly 90 characters or more goes through the splitting loop.
		if (text.length() < 90)
		{
			texts.add(text);
		}
		else
		{
			// Split the text into chunks of at most 90 characters, breaking at the last space
			boolean lastChunk = false;
			int start = 0;
			while (!lastChunk)
			{
				// Once the window passes the end of the text, the rest becomes the final piece
				// without looking for a space.
				if (end > textlen)
				{
					end = textlen;
					lastChunk = true;
				}
				String s = text.substring(start, end);
				if (!lastChunk)
				{
					// Example with 200 characters and a space at index 85: the first piece is
					// characters 0 to 84, start becomes 86 and end becomes 176.
					int edit2 = s.lastIndexOf(" ");
					if (edit2 != -1) {
						end = edit2;
					}
					// With no space, end is still the absolute start+90, for example 176, so it is
					// clamped to the piece length of 90 and start advances by 90.
					if (end > s.length()) {
						end = s.length();
					}
					s = s.substring(0, end);
					start += end + ((edit2 != -1) ? 1 : 0);
					end = start + 90;
				}
				// A space at the start of a window gives an empty piece, which is skipped while
				// start moves past that space.
				if (s.length() > 0) {
					texts.add(s);
				}
			}
		}
		Iterator it = texts.iterator();
		while (it.hasNext())
		{
			String edit = (String)it.next();
			// Each request is built from the resource base plus the ie, q, tl and client
			// parameters, each URL-encoded as UTF-8.
			this.ttsUrl = (this.context.getResources().getString(R.string.translate_tts_url) + "?ie=" + URLEncoder.encode("UTF-8", "utf-8") + "&q=" + URLEncoder.encode(edit, "utf-8") + "&tl=" + URLEncoder.encode(code, "utf-8") + "&client=" + URLEncoder.encode("tw-ob", "utf-8"));
			this.requestUrl = new URL(this.ttsUrl);
			HttpURLConnection connection = (HttpURLConnection)this.requestUrl.openConnection();
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("connection", "close");
			connection.setRequestProperty("Accept", "audio/mpeg");
			connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/535.2 (KHTML, like Gecko) Chrome/15.0.872.0 Safari/535.2");
			connection.connect();
			InputStream in = connection.getInputStream();
			BufferedInputStream buffIn = new BufferedInputStream(in);
			byte[] buffer = new byte[512];
			int length = 1;
			// Reads 512 bytes at a time until end of stream, appending every piece's MP3 bytes to
			// the same output file in order.
			while (length != -1)
			{
				length = buffIn.read(buffer, 0, buffer.length);
				if (length != -1) {
					out.write(buffer, 0, length);
				}
			}
			buffIn.close();
			connection.disconnect();
		}
		// The file is closed only after the responses for all pieces have been written.
		out.close();
	}
}
