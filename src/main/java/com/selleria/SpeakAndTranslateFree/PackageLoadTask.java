/*
 * Rebuilds a shared, statically held list of offline OCR language entries for a BatchTranslator
 * activity, then decides whether to queue a download of language models. loadOfflineLanguages runs
 * from doInBackground. It clears the list, refills it from JSON rows of a SQLite table, or from a
 * fixed list of language codes when that yields nothing, and then matches each entry's download
 * flags against the files on disk. onPostExecute reads the refreshed list and the last server
 * contact time kept in default SharedPreferences, may submit a named download job on the
 * activity's downloader, and then disables the UI and notifies the activity. The activity is held
 * weakly and checked before each use, the list is locked on itself for each change, and the static
 * loadTask reference is cleared at the end.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.google.android.gms.internal.ads.yx;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Takes no parameters, publishes no progress and returns no result; its only output is the change
 * to BatchTranslator's static content list, to the flags of its entries and to files in the data
 * directory.
 */
public final class PackageLoadTask extends AsyncTaskHost<Void, Void, Void> 
{
	/**
	 * Weak, so a running task does not by itself keep the activity reachable; each use checks both
	 * the reference and its referent for null and skips the work for the activity when it is gone.
	 */
	public WeakReference<BatchTranslator> activityRef = null;
	/**
	 * Read from the activity's own context field at construction and held strongly, unlike the
	 * activity; it supplies the error log writes, the data directory path and the preferences read
	 * in onPostExecute.
	 */
	public Context context = null;
	/**
	 * Per-task monitor that serializes onPreExecute and onPostExecute; loadOfflineLanguages does
	 * not take it and locks the shared list and the database helper instead.
	 */
	public final Object lock = new Object();

	/**
	 * The activity must be non-null, because its context field is read right away; a null argument
	 * throws a NullPointerException here.
	 */
	public PackageLoadTask(BatchTranslator activity) 
	{
		super();
		activityRef = new WeakReference<BatchTranslator>(activity);
		context = activity.context;
	}

	/**
	 * Clears the activity's isStopped flag under the task lock before the load starts, and does
	 * nothing if the activity has already been collected.
	 */
	@Override
	public final void onPreExecute() 
	{
	    synchronized (lock)
	    {
			if ((activityRef != null) && (activityRef.get() != null))
			{
				activityRef.get().isStopped = false;
			}
        }
	}

	/**
	 * Does all the loading work and always returns null. The steps run in a fixed order: clear the
	 * list, fill it from the database, fill it from the fixed codes only if it is still empty,
	 * then check every entry against disk. Running the disk check before the fallback would leave
	 * fallback entries unchecked.
	 */
	public final Void loadOfflineLanguages()
	{
		// If the activity is gone, none of the steps run and the shared list keeps whatever it
		// held before.
		if ((activityRef != null) && (activityRef.get() != null))
		{
			// Held in a strong local for the rest of the method, so the activity stays reachable
			// until the load finishes.
			BatchTranslator activity = activityRef.get();
		
	        // Emptying the list first means entries from an earlier run are not duplicated when
	        // rows are added again below.
	        synchronized (BatchTranslator.getContentList())
	        {	        
	            BatchTranslator.getContentList().clear();
	        }
	        
	        // The database helper object serves as the monitor, so other code that locks the same
	        // helper waits until the table has been read.
	        synchronized (BatchTranslator.getDatabase(activity))
	        {
		        SQLiteDatabase db = BatchTranslator.getDatabase(activity).getReadableDatabase();
		        // A null database skips straight to the error log and leaves the list empty, which
		        // brings in the fallback list below.
		        if (db != null)
		        {
		            // Counts sqlite_master rows of type table with this exact name, passing both
		            // names as bound arguments. A COUNT query returns one row, and the value is 0
		            // when the table is missing.
		            Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", "offlineTesseractLanguageTable"});
		            if ((c != null) && (c.moveToFirst()))
		            {
		                // Selecting only when the count is positive keeps the query below from
		                // failing on a database where the table was never created; a zero count
		                // goes to the log in the matching else branch.
		                if (c.getInt(0) > 0)
		                {
		                    // Reuses c for a select of all columns and all rows with no filter or
		                    // ordering, so rows arrive in whatever order SQLite returns them.
		                    c = db.query("offlineTesseractLanguageTable", null, null, null, null, null, null);
		                    if (c != null)
		                    {
					            // An empty table is only logged and leaves the list empty, so the
					            // fixed fallback list is used.
					            if (c.moveToFirst())
					            { 
						            // The content column holds one JSON-encoded
						            // TextTesseractOCRRecognizerWrapper$OfflineLanguageContent per row.
						            int nameColumn = c.getColumnIndex("offlineLangContentJSON");
						            
						            // The list lock is held for the whole row loop, so other code
						            // that locks the list sees either none of this table's rows or
						            // all of them.
						            synchronized (BatchTranslator.getContentList())
						            {
							            do
							            {
							            	// The do-while reads one JSON string per row; it may
							            	// start without a check because moveToFirst has
							            	// already succeeded.
							            	String row = c.getString(nameColumn);
							            	// Null or empty cells are skipped without logging, so
							            	// a table holding only such rows also ends with an
							            	// empty list and the fallback list.
							            	if ((row != null) && (row.equals("") == false))
							            	{
							                    // A new Gson instance per row; it fills the content
							                    // class's fields by matching JSON keys to field
							                    // names.
							                    com.google.gson.Gson gson = new com.google.gson.Gson();
							
							                    // JSON that is not well formed makes fromJson throw
							                    // a JsonSyntaxException. It is not caught here, so
							                    // it ends the rest of the load.
							                    TextTesseractOCRRecognizerWrapper$OfflineLanguageContent templateItem = gson.fromJson(row, TextTesseractOCRRecognizerWrapper$OfflineLanguageContent.class);
							                    // fromJson returns null for input such as the
							                    // literal JSON null, and such rows are dropped.
							                    if (templateItem != null)
							                    {
							                        // This only ever clears the update flag, never sets
							                        // it. Example: local version 2.0 with remote 1.5
							                        // gives false, as does 2.0 with 2.0, while local 2.0
							                        // with remote 3.0 keeps whatever value the JSON
							                        // carried.
							                        if (templateItem.remoteOfflineLangVersion <= templateItem.offlineLangVersion)
							                        {
							                            templateItem.isUpdateAvailable = false;
							                        }
							                        // Entries are appended in cursor order, so the first
							                        // row read becomes element 0, which onPostExecute
							                        // inspects.
							                        BatchTranslator.getContentList().add(templateItem);
							                    }
							            	}
							            }
							            while (c.moveToNext());
						            }
					            }
					            else
					            {
					    	        // The table exists but has no rows; this is only logged and
					    	        // the list stays empty.
					    	        ActivityRegistry.writeTempFile(context, "TextTesseractOCRRecognizerWrapper_errors_log.txt", "offlineTesseractLanguageTable Cursor c moveToFirst have no rows");
					            }
					            // Closed on both the rows path and the no-rows path of the select.
					            c.close();
					            c = null;
					        }
		                    else
		                    {
		                        if (c == null)
		        		    	{
		     		    	        // A null cursor from the select is only logged; the list stays
		     		    	        // empty for the fallback.
		     		    	        ActivityRegistry.writeTempFile(context, "TextTesseractOCRRecognizerWrapper_errors_log.txt", "offlineTesseractLanguageTable Cursor c == null");
		        		    	}
		        		    	else
		        		    	{
		     		    	        ActivityRegistry.writeTempFile(context, "TextTesseractOCRRecognizerWrapper_errors_log.txt", "offlineTesseractLanguageTable c.getCount() == 0");
		        		    	}
		                    }
		                }
		                else
		                {
		    		         // Written when the count is zero, that is when the table does not
		    		         // exist; the list stays empty.
		    		         ActivityRegistry.writeTempFile(context, "TextTesseractOCRRecognizerWrapper_errors_log.txt", "There are no column count");
		                }
		            }
		    		else
		            {
		            	// Reached when the count query gives a null cursor or no first row; either
		            	// case is only logged.
		            	if (c == null)
				    	{
			    	    	ActivityRegistry.writeTempFile(context, "TextTesseractOCRRecognizerWrapper_errors_log.txt", "Table Cursor c == null");
				    	}
				    	else
				    	{
	    			         ActivityRegistry.writeTempFile(context, "TextTesseractOCRRecognizerWrapper_errors_log.txt", "Table Cursor c moveToFirst have no rows");
				    	}
		            }
		        }
		        else
		        {
		              // A null readable database is only logged.
		              ActivityRegistry.writeTempFile(context, "TextTesseractOCRRecognizerWrapper_errors_log.txt", "SQLiteDatabase db == null");
		        }
	        }
	        
	        synchronized (BatchTranslator.getContentList())
	        {
		        // The list is empty here after any failure above, after an empty table, or when
		        // every row was blank or parsed to null.
		        boolean isNoLangContent = (BatchTranslator.getContentList().size() == 0);
		        if (isNoLangContent)
		        {
		            {
						// Every fallback entry gets these shared arguments: a local and a remote
						// version of 1 and a size of -1.
						final float fOfflineLangVersion = 1;
						final float fRemoteOfflineLangVersion = 1;
						final long modelPackageSize = -1;
						  
		        	    // Загружаем жестко из кода перечень языков, если в базе ничего нет
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("yor", fOfflineLangVersion, modelPackageSize, "yor" + ".traineddata.1", fRemoteOfflineLangVersion));
		                // One entry per language code, added in descending order from yor down to
		                // afr, 116 in all, so element 0 is the yor entry. A full fallback list
		                // therefore does not fall below the count of 116 that onPostExecute
		                // checks. Each file name argument is the code plus ".traineddata.1", for
		                // example "eng.traineddata.1".
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("yid", fOfflineLangVersion, modelPackageSize, "yid" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("vie", fOfflineLangVersion, modelPackageSize, "vie" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("uzb", fOfflineLangVersion, modelPackageSize, "uzb" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("urd", fOfflineLangVersion, modelPackageSize, "urd" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("ukr", fOfflineLangVersion, modelPackageSize, "ukr" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("uig", fOfflineLangVersion, modelPackageSize, "uig" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("tur", fOfflineLangVersion, modelPackageSize, "tur" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("ton", fOfflineLangVersion, modelPackageSize, "ton" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("tir", fOfflineLangVersion, modelPackageSize, "tir" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("tha", fOfflineLangVersion, modelPackageSize, "tha" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("tgl", fOfflineLangVersion, modelPackageSize, "tgl" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("tgk", fOfflineLangVersion, modelPackageSize, "tgk" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("tel", fOfflineLangVersion, modelPackageSize, "tel" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("tat", fOfflineLangVersion, modelPackageSize, "tat" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("tam", fOfflineLangVersion, modelPackageSize, "tam" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("syr", fOfflineLangVersion, modelPackageSize, "syr" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("swe", fOfflineLangVersion, modelPackageSize, "swe" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("swa", fOfflineLangVersion, modelPackageSize, "swa" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("sun", fOfflineLangVersion, modelPackageSize, "sun" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("srp", fOfflineLangVersion, modelPackageSize, "srp" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("sqi", fOfflineLangVersion, modelPackageSize, "sqi" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("spa", fOfflineLangVersion, modelPackageSize, "spa" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("snd", fOfflineLangVersion, modelPackageSize, "snd" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("slv", fOfflineLangVersion, modelPackageSize, "slv" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("slk", fOfflineLangVersion, modelPackageSize, "slk" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("sin", fOfflineLangVersion, modelPackageSize, "sin" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("san", fOfflineLangVersion, modelPackageSize, "san" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("rus", fOfflineLangVersion, modelPackageSize, "rus" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("ron", fOfflineLangVersion, modelPackageSize, "ron" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("que", fOfflineLangVersion, modelPackageSize, "que" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("pus", fOfflineLangVersion, modelPackageSize, "pus" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("por", fOfflineLangVersion, modelPackageSize, "por" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("pol", fOfflineLangVersion, modelPackageSize, "pol" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("pan", fOfflineLangVersion, modelPackageSize, "pan" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("osd", fOfflineLangVersion, modelPackageSize, "osd" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("ori", fOfflineLangVersion, modelPackageSize, "ori" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("oci", fOfflineLangVersion, modelPackageSize, "oci" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("nor", fOfflineLangVersion, modelPackageSize, "nor" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("nld", fOfflineLangVersion, modelPackageSize, "nld" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("nep", fOfflineLangVersion, modelPackageSize, "nep" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("mya", fOfflineLangVersion, modelPackageSize, "mya" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("msa", fOfflineLangVersion, modelPackageSize, "msa" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("mri", fOfflineLangVersion, modelPackageSize, "mri" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("mon", fOfflineLangVersion, modelPackageSize, "mon" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("mlt", fOfflineLangVersion, modelPackageSize, "mlt" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("mkd", fOfflineLangVersion, modelPackageSize, "mkd" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("mar", fOfflineLangVersion, modelPackageSize, "mar" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("mal", fOfflineLangVersion, modelPackageSize, "mal" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("ltz", fOfflineLangVersion, modelPackageSize, "ltz" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("lit", fOfflineLangVersion, modelPackageSize, "lit" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("lav", fOfflineLangVersion, modelPackageSize, "lav" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("lat", fOfflineLangVersion, modelPackageSize, "lat" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("lao", fOfflineLangVersion, modelPackageSize, "lao" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("kor", fOfflineLangVersion, modelPackageSize, "kor" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("kmr", fOfflineLangVersion, modelPackageSize, "kmr" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("kir", fOfflineLangVersion, modelPackageSize, "kir" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("khm", fOfflineLangVersion, modelPackageSize, "khm" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("kaz", fOfflineLangVersion, modelPackageSize, "kaz" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("kat", fOfflineLangVersion, modelPackageSize, "kat" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("kan", fOfflineLangVersion, modelPackageSize, "kan" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("jpn", fOfflineLangVersion, modelPackageSize, "jpn" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("jav", fOfflineLangVersion, modelPackageSize, "jav" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("ita", fOfflineLangVersion, modelPackageSize, "ita" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("isl", fOfflineLangVersion, modelPackageSize, "isl" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("ind", fOfflineLangVersion, modelPackageSize, "ind" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("iku", fOfflineLangVersion, modelPackageSize, "iku" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("hye", fOfflineLangVersion, modelPackageSize, "hye" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("hun", fOfflineLangVersion, modelPackageSize, "hun" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("hrv", fOfflineLangVersion, modelPackageSize, "hrv" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("hin", fOfflineLangVersion, modelPackageSize, "hin" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("heb", fOfflineLangVersion, modelPackageSize, "heb" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("hat", fOfflineLangVersion, modelPackageSize, "hat" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("guj", fOfflineLangVersion, modelPackageSize, "guj" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("grc", fOfflineLangVersion, modelPackageSize, "grc" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("glg", fOfflineLangVersion, modelPackageSize, "glg" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("gle", fOfflineLangVersion, modelPackageSize, "gle" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("gla", fOfflineLangVersion, modelPackageSize, "gla" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("fry", fOfflineLangVersion, modelPackageSize, "fry" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("frm", fOfflineLangVersion, modelPackageSize, "frm" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("frk", fOfflineLangVersion, modelPackageSize, "frk" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("fra", fOfflineLangVersion, modelPackageSize, "fra" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("fin", fOfflineLangVersion, modelPackageSize, "fin" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("fil", fOfflineLangVersion, modelPackageSize, "fil" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("fas", fOfflineLangVersion, modelPackageSize, "fas" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("fao", fOfflineLangVersion, modelPackageSize, "fao" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("eus", fOfflineLangVersion, modelPackageSize, "eus" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("est", fOfflineLangVersion, modelPackageSize, "est" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("equ", fOfflineLangVersion, modelPackageSize, "equ" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("epo", fOfflineLangVersion, modelPackageSize, "epo" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("enm", fOfflineLangVersion, modelPackageSize, "enm" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("eng", fOfflineLangVersion, modelPackageSize, "eng" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("ell", fOfflineLangVersion, modelPackageSize, "ell" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("dzo", fOfflineLangVersion, modelPackageSize, "dzo" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("div", fOfflineLangVersion, modelPackageSize, "div" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("deu", fOfflineLangVersion, modelPackageSize, "deu" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("dan", fOfflineLangVersion, modelPackageSize, "dan" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("cym", fOfflineLangVersion, modelPackageSize, "cym" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("cos", fOfflineLangVersion, modelPackageSize, "cos" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("chr", fOfflineLangVersion, modelPackageSize, "chr" + ".traineddata.1", fRemoteOfflineLangVersion));
		                // The two codes with a script suffix are separate entries and give file
		                // names such as "chi_tra.traineddata.1".
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("chi_tra", fOfflineLangVersion, modelPackageSize, "chi_tra" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("chi_sim", fOfflineLangVersion, modelPackageSize, "chi_sim" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("ces", fOfflineLangVersion, modelPackageSize, "ces" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("ceb", fOfflineLangVersion, modelPackageSize, "ceb" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("cat", fOfflineLangVersion, modelPackageSize, "cat" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("bul", fOfflineLangVersion, modelPackageSize, "bul" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("bre", fOfflineLangVersion, modelPackageSize, "bre" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("bos", fOfflineLangVersion, modelPackageSize, "bos" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("bod", fOfflineLangVersion, modelPackageSize, "bod" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("ben", fOfflineLangVersion, modelPackageSize, "ben" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("bel", fOfflineLangVersion, modelPackageSize, "bel" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("aze", fOfflineLangVersion, modelPackageSize, "aze" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("asm", fOfflineLangVersion, modelPackageSize, "asm" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("ara", fOfflineLangVersion, modelPackageSize, "ara" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("amh", fOfflineLangVersion, modelPackageSize, "amh" + ".traineddata.1", fRemoteOfflineLangVersion));
		                BatchTranslator.getContentList().add(new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent("afr", fOfflineLangVersion, modelPackageSize, "afr" + ".traineddata.1", fRemoteOfflineLangVersion));
		            }
		        }
	        }
	        
	        //Сброс скаченности файлов, когда его нет на диске. Сброс скаченности файлов, когда его размер заведомо известен и файл на диске битый по размеру известной величины.
	    	synchronized (BatchTranslator.getContentList())
	        {
				// Visits every entry, whether it came from the table or from the fallback list.
				// The loop only changes entry fields and files and never adds to or removes from
				// the list while iterating.
				for (TextTesseractOCRRecognizerWrapper$OfflineLanguageContent contentItem : BatchTranslator.getContentList())
				{
					// Entries with a stored path are checked at that path; entries with none are
					// checked at the default file name in the data directory in the else branch.
					if ((contentItem.packageLocalpath != null) && (contentItem.packageLocalpath.equals("") == false))
					{
						File file = new File(contentItem.packageLocalpath);
						// The four branches are tried in order and at most one runs. A file that
						// exists while the entry is not marked downloaded is treated as leftover
						// and deleted; the flag stays false.
						if ((file.exists()) && (contentItem.isPackageDownloaded == false))
						{
							file.delete();
							contentItem.packageLocalpath = "";
						}
						else if ((file.exists()) && (file.length() <= 0))
						{
							// Reached only for entries marked downloaded. An existing file of zero
							// length is deleted and the entry is marked not downloaded.
							file.delete();
							contentItem.packageLocalpath = "";
							contentItem.isPackageDownloaded = false;
						}
						else if (file.exists())
						{
							// A known size is compared with a tolerance of one byte. Example: with
							// packageSize 1000, a 1001-byte file is kept, while a 1002- or
							// 998-byte file is deleted and the entry reset. A size of zero or less
							// skips the check, so such files are kept as they are.
							if ((contentItem.packageSize > 0) && (Math.abs(file.length() - contentItem.packageSize) > 1))
							{
								file.delete();
								contentItem.packageLocalpath = "";
								contentItem.isPackageDownloaded = false;
							}
						}
						else if (file.exists() == false)
						{
							// A stored path whose file no longer exists is cleared and the entry
							// marked not downloaded; there is no file to delete.
							contentItem.packageLocalpath = "";
							contentItem.isPackageDownloaded = false;
						}
					}
					else
					{
						//Поиск скаченных пакетов
						String dirPath = ActivityRegistry.getTesseractDataDir(context);
						// Builds the default file name from the language code; for example "eng"
						// gives "eng.traineddata" inside the directory returned by
						// getTesseractDataDir.
						String filename = contentItem.offlineLangCode + ".traineddata";
						String filepath = dirPath + File.separator + filename;

						File file = new File(filepath);

						// Only a file present while the entry is not marked downloaded is deleted.
						// If the entry is marked downloaded, an existing file is left alone and
						// packageLocalpath stays empty.
						if (file.exists() && (contentItem.isPackageDownloaded == false))
						{
							file.delete();
							contentItem.packageLocalpath = "";
						}
					}

					// Every entry leaves this load with isModelDownloadingNow false, whatever its
					// state before.
					contentItem.isModelDownloadingNow = false;
				}
	        }
		}
		// Always null, including when the activity was gone; the results live in the shared list.
		return null;
	}

    /**
     * Runs the whole load with no progress reports; the returned null is ignored by onPostExecute.
     */
    @Override
	public final Void doInBackground(Void... params)
    {
    	// Load the offline languages database
    	loadOfflineLanguages();

		return null;
	}

	/**
	 * Runs under the task lock. It skips all work when the task was cancelled, the context is null
	 * or the activity is gone, but it clears loadTask in every case.
	 */
	@Override
	public final void onPostExecute(Void v)
	{
		synchronized (lock)
        {
		    if ((isCancelled() == false) && (context != null) && (activityRef != null) && (activityRef.get() != null))
		    {
		    	if (context != null)
		    	{
	                // Default preferences of the context; the same object is handed to the
	                // callback below.
	                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	            	// Time since the stored server contact. When the key is absent, the default 0
	            	// makes this equal to the current epoch time in milliseconds, far above one
	            	// day, so a first run always queues the download.
	            	long lastTimeSpent = System.currentTimeMillis() - prefs.getLong("LAST_TIME_PHOTO_SERVER_CONNECTED_IN_MS", 0);
	            	TextTesseractOCRRecognizerWrapper$OfflineLanguageContent contentItem_eng = null;
	            	// Element 0 is whichever entry came first: the first table row, or the yor
	            	// entry for the fallback list; with an empty list it stays null.
	            	if (BatchTranslator.contentList.size() > 0)
	            	{
	            		contentItem_eng = BatchTranslator.contentList.get(0);
	            	}

		    		// Start downloading the offline languages
		    		//Условие для проверки необходимости скачать пакет языков
			        if ((lastTimeSpent > 86400000) || (contentItem_eng == null) || (contentItem_eng.offlineLangRemotePath == null) || (contentItem_eng.offlineLangRemotePath.equals("")) || (BatchTranslator.contentList.size() < 116) || ((contentItem_eng.packageSize == -1)))
		            {
		            	// Reached when any check holds: more than 86400000 ms (24 hours) since the
		            	// last contact, no first entry, a first entry with a null or empty remote
		            	// path, fewer than 116 entries, or a first entry whose packageSize is -1.
		            	// Example: 116 table entries with a remote path and a real size, last
		            	// contacted two hours ago, skip this block.
		            	yx executor = activityRef.get().downloader;
		            	// The callback carries the value 2, this task and the same preferences
		            	// into the job submitted below.
		            	ResultPresenter callback = new ResultPresenter(2, this, prefs);
		            	// Locks the downloader object for the submission, so it cannot interleave
		            	// with other code that locks the same object.
		            	synchronized (executor)
		            	{
		            		// Submits one NamedTask named "ocr-offline-models" that carries the
		            		// downloader and the callback.
		            		executor.b.execute(new tasks.NamedTask(executor, "ocr-offline-models", callback));
		            	}
		            }

	            	// These two lines run whenever the guard above passed, whether or not a job
	            	// was submitted, so the UI flag is set and the activity notified even when no
	            	// download was queued.
	            	BatchTranslator.isUiDisabled = true;
					activityRef.get().notifyDownloadStarted();
		    	}
		    }
        }

		// Outside the lock and the guard, so the static reference is cleared even for a cancelled
		// task or a collected activity.
		BatchTranslator.loadTask = null;
	}
}
