/*
 * Runs one of two background jobs, chosen for good by the constructor, and the casts of target
 * depend on that choice. In mode 0, target holds an OfflineLanguageManager directly. For each
 * downloaded source and target language folder, it re-extracts a sibling ".zip" if there is one,
 * deletes the zip, and opens a new org.vosk.Model when the folder is non-empty and a different
 * entry is loaded. Its onPostExecute marks the models loaded and notifies the listener. In mode 1,
 * target is a WeakReference to a SelleRiaActivity set by attachActivity. The job prepares and
 * empties the temp audio folders, creates the shared database helper if needed, loads favorites,
 * and reads the history table into audioChunks. Its onPostExecute shows the list, reschedules
 * listenerB, and handles widget start requests or the subscription screen.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;

import com.google.android.gms.internal.ads.xc0;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.vosk.Model;

public final class StartupLoadTask
    extends AsyncTaskHost
{
	/**
	 * 0 loads offline speech models for an OfflineLanguageManager, 1 runs the startup load for
	 * SelleRiaActivity.
	 */
	public final int mode;
	/**
	 * Either an OfflineLanguageManager (mode 0) or a WeakReference to the activity (mode 1); every
	 * cast below follows mode.
	 */
	public Object target;

	public StartupLoadTask()
	{
		super();
		// target stays null until attachActivity is called. If it is still null, doInBackground
		// and onPreExecute return at once, and onPostExecute only clears
		// SelleRiaActivity.backgroundTask.
		mode = 1;
	}

	public StartupLoadTask(OfflineLanguageManager offlineSpeechRecognizerActivity)
		{
			super();
			mode = 0;
			// The manager is held strongly here, not through a WeakReference.
			target = offlineSpeechRecognizerActivity;
		}

	/**
	 * Meant for mode 1 tasks only. Mode 0 code casts target to OfflineLanguageManager, which a
	 * WeakReference would fail with ClassCastException.
	 */
	public final void attachActivity(SelleRiaActivity activity)
	{
		target = new WeakReference<>(activity);
	}

	@Override
    public final Object doInBackground(Object[] p1)
		{
			int mode = this.mode;
			switch (mode)
			{
				case 0:
				SpeechRecognizerOffline$OfflineLanguageContent param;
					SpeechRecognizerOffline$OfflineLanguageContent[] params;
					String sourceZIPfileNamePath;

					// The array must have at least two elements, source then target. A null
					// element skips that language.
					params = (SpeechRecognizerOffline$OfflineLanguageContent[])p1;
					param = params[0];
					SpeechRecognizerOffline$OfflineLanguageContent  param1 = params[1];
					sourceZIPfileNamePath = null;
					if (target == null)
					{
						return null;
					}
					if (param != null)
					{
						// packageLocalpath must be non-null, since equals is called on it; an
						// empty path or a not-downloaded entry is skipped.
						if ((!param.packageLocalpath.equals("")) &&
							(param.isPackageDownloaded))
						{
							//the source language
							//unzip the model file
							File unzipFilesDir = new File(param.packageLocalpath);
							// The zip is looked for beside the folder with ".zip" added, e.g.
							// folder ".../m" pairs with ".../m.zip". A missing folder skips this
							// language even if the zip exists.
							if (unzipFilesDir.exists())
							{
								//unzip the files
								boolean doUnzipFiles = true;
								sourceZIPfileNamePath = param.packageLocalpath + ".zip";
								File sourceZIPfileName = new File(sourceZIPfileNamePath);
								if (sourceZIPfileName.exists())
								{
									// The old folder is wiped before extracting, so files from an
									// earlier model do not mix with the new ones.
									ActivityRegistry.deleteRecursively(new File(param.packageLocalpath));
									//unzip the file
									try
									{
										ActivityRegistry.unzip(sourceZIPfileName, new File(param.packageLocalpath));
									}
									catch (Exception e)
									{
										// On an extraction failure the entry is reset to not
										// downloaded, and unzipFilesDir is nulled, so the model
										// load below is skipped.
										doUnzipFiles = false;
										SpeechRecognizerOffline$OfflineLanguageContent param_temp = param;
										param_temp.packageLocalpath = "";
										param_temp.isPackageDownloaded = false;
										param_temp.isModelDownloadingNow = false;
										param_temp = null;
										unzipFilesDir = null;
									}
									//delete the model zip package
									File selctedFileName = new File(sourceZIPfileNamePath);
									if (selctedFileName.exists())
									{
										selctedFileName.delete();
									}
								}
								if (doUnzipFiles &&
									(unzipFilesDir != null))
								{
									File[] files;
									files = unzipFilesDir.listFiles();
									// An empty folder, or a null from listFiles when it cannot be
									// read, means no model is opened.
									if ((files != null) &&
										(files.length > 0))
									{
										//get the loaded language model
										SpeechRecognizerOffline$OfflineLanguageContent packageData;
										packageData = ((OfflineLanguageManager)target).sourceLanguageContent;
										// This is a reference comparison. The same entry object
										// already loaded is skipped, while a different object with
										// the same path is loaded again.
										if ((packageData == null) ||
											(param != packageData))
										{
											//load the source language model for speech recognition
											if (((OfflineLanguageManager)target).sourceModel != null)
												{
													((OfflineLanguageManager)target).sourceModel.close();
													((OfflineLanguageManager)target).sourceModel = null;
												}
											// If the Model constructor throws IOException,
											// sourceModel stays null. sourceLanguageContent is
											// still set to param below, so a later run with the
											// same entry skips loading.
											try { ((OfflineLanguageManager)target).sourceModel = new Model(param.packageLocalpath); } catch (java.io.IOException e) { ((OfflineLanguageManager)target).sourceModel = null; }
											if (((OfflineLanguageManager)target) != null)
											{
												((OfflineLanguageManager)target).sourceLanguageContent = param;
											}
										}
									}
								}
							}
						}
					}
					// Same steps as the source branch, but filling targetModel and
					// targetLanguageContent.
					if (param1 != null)
					{
						if ((!param1.packageLocalpath.equals("")) &&
							(param1.isPackageDownloaded))
						{
							//the target language
							//unzip the model file
							File unzipFilesDir = new File(param1.packageLocalpath);
							if (unzipFilesDir.exists())
							{
								boolean doUnzipFiles = true;
								//unzip the files
								if ((OfflineLanguageManager)target != null)
								{
									sourceZIPfileNamePath = param1.packageLocalpath + ".zip";
									File sourceZIPfileName = new File(sourceZIPfileNamePath);
									if (sourceZIPfileName.exists())
									{
										ActivityRegistry.deleteRecursively(new File(param1.packageLocalpath));
										//unzip the file
										try
										{
											ActivityRegistry.unzip(sourceZIPfileName, new File(param1.packageLocalpath));
										}
										catch (Exception e)
										{
											doUnzipFiles = false;
										SpeechRecognizerOffline$OfflineLanguageContent param_temp = param1;
											param_temp.packageLocalpath = "";
											param_temp.isPackageDownloaded = false;
											param_temp.isModelDownloadingNow = false;
											param_temp = null;
											unzipFilesDir = null;
										}
										//delete the model zip package
										File selctedFileName = new File(sourceZIPfileNamePath);
										if (selctedFileName.exists())
										{
											selctedFileName.delete();
										}
									}
								}
								if (doUnzipFiles &&
									(unzipFilesDir != null))
								{
									File[] files;
									files = unzipFilesDir.listFiles();
									if ((files != null) &&
										(files.length > 0))
									{
										//get the loaded language model
										SpeechRecognizerOffline$OfflineLanguageContent packageData;
										packageData = ((OfflineLanguageManager)target).targetLanguageContent;
										if ((packageData == null) ||
										(param1 != packageData))
										{
											//load the target language model for speech recognition
											if (((OfflineLanguageManager)target).targetModel != null)
												{
													((OfflineLanguageManager)target).targetModel.close();
													((OfflineLanguageManager)target).targetModel = null;
												}
											try { ((OfflineLanguageManager)target).targetModel = new Model(param1.packageLocalpath); } catch (java.io.IOException e) { ((OfflineLanguageManager)target).targetModel = null; }
											if (((OfflineLanguageManager)target) != null)
											{
												((OfflineLanguageManager)target).targetLanguageContent = param1;
											}
										}
									}
								}
							}
						}
					}
					// Mode 0 passes no result; onPostExecute only sets flags and notifies.
					return null;
				case 1:
					// The activity may be gone by the time the task runs; every step below checks
					// the reference again before use.
					if ((target == null) ||
						(((WeakReference)target).get() == null))
					{
						//stop loading
						return null;
					}
					if (SelleRiaActivity.isSpeechEngineAvailable)
					{
						//check for SD card available for temp files
						//get the base directory for temp audio files
						//try to make SD card audio files directory
						boolean isStorageReady = false;
						String state = ActivityRegistry.getStorageState();
						// Only MEDIA_MOUNTED counts as ready; read-only and all other states leave
						// external storage unused.
						if (Environment.MEDIA_MOUNTED.equals(state))
						{
							isStorageReady = true;
						}
						else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
						{
							isStorageReady = false;
						}
						else
						{
							isStorageReady = false;
						}
						if (isStorageReady)
						{
							File tempTTSAudioStorageLocation = null;
							// Locate the temp directory to store the audio temp files
							tempTTSAudioStorageLocation = ((SelleRiaActivity)((WeakReference)target).get()).getExternalFilesDir(null);
							if (tempTTSAudioStorageLocation == null)
							{
								isStorageReady = false;
							}
							else
							{
								((SelleRiaActivity)((WeakReference)target).get()).audioFile = new File(tempTTSAudioStorageLocation.getAbsolutePath() + File.separator + "tempSpeakAndTranslate" + File.separator + "SavedTTSAudioFilesFree");
								//clear the directory
								if ((Reference)target != null)
								{
									SelleRiaActivity.clearDirectory(((SelleRiaActivity)((WeakReference)target).get()).audioFile);
								}
							}
						}
					}
					//create audio files path in internal storage
					//it will be always available
					if ((Reference)target == null)
					{
						return null;
					}
					if (((Reference)target).get() == null)
					{
						return null;
					}
					// This internal folder is used whatever the storage state. outputFile is a
					// subfolder created with mkdirs if missing and emptied at each start.
					File mainAudioDir = ((SelleRiaActivity)((WeakReference)target).get()).getDir("tempSpeakAndTranslate", Context.MODE_PRIVATE);
					//Get a top level media directory for this app/user
					String mediaStorageDir = "SavedTTSAudioFilesFree" + File.separator;
					((SelleRiaActivity)((WeakReference)target).get()).outputFile = new File(mainAudioDir,
																							mediaStorageDir);
					if (!((SelleRiaActivity)((WeakReference)target).get()).outputFile.exists())
					{
						((SelleRiaActivity)((WeakReference)target).get()).outputFile.mkdirs();
					}
					//clear the directory
					SelleRiaActivity.clearDirectory(((SelleRiaActivity)((WeakReference)target).get()).outputFile);
					// The helper is created once and kept in the static field.
					// SavePhotoTranslationTask also locks on it and writes through it.
					if (SelleRiaActivity.adRequestHelper == null)
					{
						SelleRiaActivity.adRequestHelper = new xc0(((SelleRiaActivity)((WeakReference)target).get()).getApplicationContext(), "ListsDB", 2);
					}
					SelleRiaActivity.loadFavorites();
					//load last text list
					//open SQlite database
					synchronized (SelleRiaActivity.adRequestHelper)
					{
						SQLiteDatabase sqLiteDataBase = SelleRiaActivity.adRequestHelper.getReadableDatabase();
						if (sqLiteDataBase != null)
							{
								// The query reads all rows and columns of localHistoryListTable
								// with no ordering, so rows come in the order SQLite returns them.
								Cursor cursor = sqLiteDataBase.query("localHistoryListTable",
																   null,
																  null,
																  null,
																  null,
																   null,
																  null);
								if (cursor != null)
								{
									// For an empty table moveToFirst is false, so audioChunks is
									// neither created nor cleared.
									if (((Reference)target != null) &&
										(((Reference)target).get() != null) &&
										cursor.moveToFirst())
									{
										//get the list of phrases from local storage
										if (((WeakReference)target).get() != null)
										{
											if (((SelleRiaActivity)((WeakReference)target).get()).audioChunks == null)
											{
												((SelleRiaActivity)((WeakReference)target).get()).audioChunks = new ArrayList();
											}
										}
										((SelleRiaActivity)((WeakReference)target).get()).audioChunks.clear();
										// All five columns must exist; a missing one gives -1, and
										// reading column -1 throws.
										int sourcePhraseColumnPos = cursor.getColumnIndex("sourcePhrase");
										int sourceLangPhraseColumnPos = cursor.getColumnIndex("sourceLang");
										int destPhraseColumnPos = cursor.getColumnIndex("destPhrase");
										int destLangPhraseColumnPos = cursor.getColumnIndex("destLang");
										int idColumnPos = cursor.getColumnIndex("_id");
										// Inside this do-while, continue jumps to the loop
										// condition. A skipped row still advances the cursor, so
										// rows with any null or empty field are passed over
										// without stopping the read.
										do
										{
											//get the list of phrases from SQlite table
											PhraseInfClass phraseInf = new PhraseInfClass(cursor.getString(sourcePhraseColumnPos),
																										   cursor.getString(sourceLangPhraseColumnPos), cursor.getString(destPhraseColumnPos),
																										   cursor.getString(destLangPhraseColumnPos), cursor.getLong(idColumnPos));
											if ((phraseInf.destLang == null)
												|| (phraseInf.destLang.equals("")))
											{
												//canot load
												continue;
											}
											if ((phraseInf.destPhrase == null)
												|| (phraseInf.destPhrase.equals("")))
											{
												//canot load
												continue;
											}
											if ((phraseInf.sourceLang == null)
												|| (phraseInf.sourceLang.equals("")))
											{
												//canot load
												continue;
											}
											if ((phraseInf.sourcePhrase == null)
												|| (phraseInf.sourcePhrase.equals("")))
											{
												//canot load
												continue;
											}
											// Both languages must pass isLanguageSupported, or the
											// row is dropped without notice.
											if (((phraseInf.sourceLang != null) &&
												 (SelleRiaActivity.isLanguageSupported(phraseInf.sourceLang))) &&
												((phraseInf.destLang != null) &&
												 (SelleRiaActivity.isLanguageSupported(phraseInf.destLang))))
											{
												// break stops the read when the static activity
												// references are cleared, leaving audioChunks with
												// only the rows added so far.
												if (SelleRiaActivity.instance == null)
												{
													//stop the loading
													break;
												}
												if (SelleRiaActivity.currentActivity == null)
												{
													//stop the loading
													break;
												}
												PhraseItem item = new PhraseItem(SelleRiaActivity.currentActivity,
																										 phraseInf);
												if ((Reference)target == null)
												{
													continue;
												}
												if (((Reference)target).get() == null)
												{
													continue;
												}
												if (((SelleRiaActivity)((WeakReference)target).get()).audioChunks == null)
												{
													continue;
												}
												((SelleRiaActivity)((WeakReference)target).get()).audioChunks.add(0, item);
                                            }
                                        } while ((SelleRiaActivity.instance != null) &&
                                                (SelleRiaActivity.currentActivity != null) &&
                                                cursor.moveToNext());
                                    }
                                }
								if (cursor != null)
								{
									cursor.close();
								}
							}
					}
					// After the database read, the activity and both static references are checked
					// again before the cleanup step.
					if ((Reference)target == null)
					{
						return null;
					}
					if (((Reference)target).get() == null)
					{
						return null;
					}
					if (SelleRiaActivity.instance == null)
					{
						return null;
					}
					if (SelleRiaActivity.currentActivity == null)
					{
						return null;
					}
					// This second pass deletes any old TTSResult.mp3 in the external audio folder,
					// both through audioFile and through a path rebuilt the same way.
					boolean isStorageReady = false;
					if (SelleRiaActivity.isSpeechEngineAvailable)
					{
						//check for SD card available for temp files
						//get the base directory for temp audio files
						String state = ActivityRegistry.getStorageState();
						if (Environment.MEDIA_MOUNTED.equals(state))
						{
							isStorageReady = true;
						}
						else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
						{
							isStorageReady = false;
						}
						else
						{
							isStorageReady = false;
						}
						if (isStorageReady)
						{
							//delete the temp audio file on SD card
							if(((SelleRiaActivity)((WeakReference)target).get()).audioFile != null)
							{
								File audioFile = new File(((SelleRiaActivity)((WeakReference)target).get()).audioFile, "TTSResult.mp3");
								if(audioFile.exists())
								{
									audioFile.delete();
								}
							}
							// Locate the temp directory to store the audio temp files
							File tempTTSAudioStorageLocation = ((SelleRiaActivity)((WeakReference)target).get()).getExternalFilesDir(null);
							if (tempTTSAudioStorageLocation == null)
							{
								//can't open the file for write
								isStorageReady = false;
							}
							else
							{
								//the temp audio files directory
								File audioFile = new File(tempTTSAudioStorageLocation.getAbsolutePath()
														  + File.separator + "tempSpeakAndTranslate"
														  + File.separator + "SavedTTSAudioFilesFree");
								//delete the target file
								File speedSoundFile = new File(audioFile, "TTSResult.mp3");
								if (speedSoundFile.exists())
								{
									speedSoundFile.delete();
								}
							}
						}
					}
					//create audio files path in internal storage
					//it will be always available
					mainAudioDir = ((SelleRiaActivity)((WeakReference)target).get()).getDir("tempSpeakAndTranslate", Context.MODE_PRIVATE);
					//Get a top level media directory for this app/user
					mediaStorageDir = "SavedTTSAudioFilesFree" + File.separator;
					((SelleRiaActivity)((WeakReference)target).get()).outputFile = new File(mainAudioDir,
																								mediaStorageDir);
					if (!((SelleRiaActivity)((WeakReference)target).get()).outputFile.exists())
					{
						((SelleRiaActivity)((WeakReference)target).get()).outputFile.mkdirs();
					}
					//delete the target file
					File speedSoundFile = new File(((SelleRiaActivity)((WeakReference)target).get()).outputFile, "TTSResult.mp3");
					if (speedSoundFile.exists())
					{
						speedSoundFile.delete();
					}
					if ((Reference)target == null)
						{
							return null;
						}
					if (SelleRiaActivity.instance == null)
					{
						return null;
					}
					if (SelleRiaActivity.currentActivity == null)
					{
						return null;
					}
					if (((WeakReference)target).get() == null)
					{
						return null;
					}
					// licenseVerified is set to true only when isAutoPlay is on; otherwise it is
					// left as it was.
					if (((SelleRiaActivity)((WeakReference)target).get()).isAutoPlay)
					{
						if (!((SelleRiaActivity)((WeakReference)target).get()).licenseVerified)
						{
							((SelleRiaActivity)((WeakReference)target).get()).licenseVerified = true;
						}
					}
                    break;
			}
			return null;
		}

	@Override
	public final void onPreExecute()
	{
		int mode = this.mode;
		switch (mode)
		{
			// Mode 0 needs no setup before running.
			case 0:
				break;
			case 1:
				if ((Reference)target == null)
				{
					return;
				}
				if (((Reference)target).get() == null)
				{
					return;
				}
				((SelleRiaActivity)((WeakReference)target).get()).isConfirmed = false;
				//apply the screen orientation while loading
				ActivityRegistry.applyScreenOrientation((Activity)((WeakReference)target).get());
			    //show the loading panel
				((SelleRiaActivity)((WeakReference)target).get()).recyclerView.setVisibility(View.INVISIBLE);
				((SelleRiaActivity)((WeakReference)target).get()).actionPanel.setVisibility(View.VISIBLE);
			    break;
		}
	}

	@Override
    public final void onPostExecute(Object result)
	{
		int mode = this.mode;
		switch (mode)
		{
			case 0:
				// The loaded flags are set before the listener check, so they change even when no
				// listener is registered.
				if ((OfflineLanguageManager)target != null) 
				{
					((OfflineLanguageManager)target).modelsLoaded = true;
					((OfflineLanguageManager)target).modelsLoading = false;
				}
				if (((OfflineLanguageManager)target) == null) 
				{
					return;
				}
				if (((OfflineLanguageManager)target).modelsLoadedListener == null) 
				{
					return;
				}
				//models loaded, notify the listener on the UI thread
				OfflineLanguageManager.notifyModelsLoaded();
				if (SelleRiaActivity.instance != null)
					{
						// The listener is wrapped in TaskRunnable with 25 and run on the UI
						// thread, only while SelleRiaActivity.instance is set.
						SelleRiaActivity.instance.runOnUiThread(new TaskRunnable(((OfflineLanguageManager)target).modelsLoadedListener,
																							   25));
					}
			    break;
			case 1:
                // If the activity or either static reference is gone, the view updates are
                // skipped, but backgroundTask is still cleared below.
                if ((target != null) &&
                    (((WeakReference)target).get() != null) &&
                    (SelleRiaActivity.instance != null) &&
                    (SelleRiaActivity.currentActivity != null))
                {
                    //update the list
                    if (((SelleRiaActivity)((WeakReference)target).get()).historyAdapter != null)
                        {
                            ((SelleRiaActivity)((WeakReference)target).get()).historyAdapter.notifyDataSetChanged();
                        }
                    //show the layout
                    ((SelleRiaActivity)((WeakReference)target).get()).recyclerView.setVisibility(View.VISIBLE);
                    ((SelleRiaActivity)((WeakReference)target).get()).actionPanel.setVisibility(View.INVISIBLE);
                    ((SelleRiaActivity)((WeakReference)target).get()).fetchEnabled = false;
                    if (((SelleRiaActivity)((WeakReference)target).get()).handler != null)
                        {
                            // removeCallbacks before postDelayed leaves a single pending run of
                            // listenerB, restarting its one-second delay.
                            if (((SelleRiaActivity)((WeakReference)target).get()).listenerB != null)
                                {
                                    ((SelleRiaActivity)((WeakReference)target).get()).handler.removeCallbacks(((SelleRiaActivity)((WeakReference)target).get()).listenerB);
                                    ((SelleRiaActivity)((WeakReference)target).get()).handler.postDelayed(((SelleRiaActivity)((WeakReference)target).get()).listenerB,
                                                                                                                 1000);
                                }
                        }
                    //check the widget start requests
                    SharedPreferences startPrefs = ((SelleRiaActivity)((WeakReference)target).get()).getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
                    // A category id above 0 opens FavoriteActivity; the default -1 and 0 do not.
                    // This value is not cleared here.
                    int favoriteCatId = startPrefs.getInt("WIDGET_CAT_SELECTED", -1);
                    if (favoriteCatId > 0)
                        {
                            //open favorites activity
                            Intent favoritesIntent = new Intent(SelleRiaActivity.currentActivity, FavoriteActivity.class);
                            //start favorites activity
                            favoritesIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            ((SelleRiaActivity)((WeakReference)target).get()).startActivity(favoritesIntent);
                        }
                    else if (startPrefs.getBoolean("WIDGET_START_SPEAK", false))
                        {
                            //start speech
                            boolean startSpeech = false;
                            // The widget speak flag is cleared before speech is scheduled, so one
                            // widget request triggers one start.
                            startPrefs.edit().putBoolean("WIDGET_START_SPEAK", startSpeech).apply();
                            if (((SelleRiaActivity)((WeakReference)target).get()).handler != null)
                                {
                                    // Starts listening as a tap on the speak button does.
                                    SelleRiaActivity speakActivity = (SelleRiaActivity)((WeakReference)target).get();
                                    // After 1500 ms the toggle is checked. The lambda keeps a
                                    // strong reference to the activity until then.
                                    speakActivity.handler.postDelayed(() -> speakActivity.lang2TtsToggle.setChecked(true),
                                                                                                                 1500);
                                }
                        }
                    else if (SelleRiaActivity.hideUsageLimit &&
                             SelleRiaActivity.isMenuOpen &&
                             SelleRiaActivity.adsDisabled &&
                             SelleRiaActivity.adsHiddenSide &&
                             SelleRiaActivity.isTranslationReady)
                        {
                            //all flags set, do not offer the subscription
                        }
                    else if (!((SelleRiaActivity)((WeakReference)target).get()).firstRun &&
                             !((SelleRiaActivity)((WeakReference)target).get()).isFinishing() &&
                             !((SelleRiaActivity)((WeakReference)target).get()).isDestroyed() &&
                             (((SelleRiaActivity)((WeakReference)target).get()).backPressCount % 4 == 0) &&
                             !SelleRiaActivity.adsHiddenTop &&
                             !SelleRiaActivity.adsHiddenBottom)
                        {
                            //offer the subscription
                            if (((SelleRiaActivity)((WeakReference)target).get()).firstRun)
                                {
                                    ((SelleRiaActivity)((WeakReference)target).get()).isConfirmed = true;
                                }
                            else
                                {
                                    if (target != null)
                                        {
                                            if (!((SelleRiaActivity)((WeakReference)target).get()).isFinishing())
                                                {
                                                    Intent intent = new Intent(SelleRiaActivity.currentActivity, SubscriptionsActivity.class);
                                                    ((SelleRiaActivity)((WeakReference)target).get()).startActivity(intent);
                                                }
                                        }
                                }
                        }
                    // Auto orientation is applied after whichever branch above ran.
                    if (OfflineLanguageManager.isAutoOrientationNeeded())
                        {
                            ActivityRegistry.applyAutoOrientation((Activity)((WeakReference)target).get());
                        }
                }
                // The static task reference is cleared in every mode 1 completion, even when the
                // activity was gone.
                SelleRiaActivity.backgroundTask = null;
                break;
		}
	}
}
