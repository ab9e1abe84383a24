/*
 * Keeps one language's text-to-speech settings: a selected speaker model, the list of speaker
 * models known for that language, and speed and volume. The constructor creates the first model,
 * selects it and puts it in the list. addSpeakerModel extends the list without changing the
 * selection and uses isSpeakerModelExist to reject repeats.
 */
package com.selleria.SpeakAndTranslateFree;

import java.util.ArrayList;

public class TextToSpeechHuaweiEngine$MlHuaweiTTSContent {

    String langCode;
    PersonModelContent selectedPersonalModelContent;
    private ArrayList<PersonModelContent> personAvailableModels;

    private float speed;
    private float volume;

    /**
     * True while only one speaker model is listed; addSpeakerModel clears it once a second model
     * is added, and nothing here sets it back.
     */
    private boolean isOnlyFemaleOrMaleSupported;

    /**
     * Speed and volume start at 1; the given model becomes both the selection and the list's first
     * entry.
     */
    public TextToSpeechHuaweiEngine$MlHuaweiTTSContent(String langCode, String lpesonSpeakerVoiceModel, int gender, int modelSize) {
        this.langCode = langCode;
        this.speed = 1f;
        this.volume = 1f;
        this.isOnlyFemaleOrMaleSupported = true;

        selectedPersonalModelContent = new PersonModelContent(langCode, lpesonSpeakerVoiceModel, gender, modelSize);
        if (personAvailableModels == null) {
            personAvailableModels = new ArrayList<>();
        }
        personAvailableModels.add(selectedPersonalModelContent);
    }

    public void addSpeakerModel(String langCode, String personSpeakerVoiceModel, int gender, int modelSize) {
        if (personAvailableModels == null) {
            personAvailableModels = new ArrayList<>();
        }

        // Repeats are judged by language code and voice name only, so re-adding a pair with
        // another gender or size keeps the stored entry. Built with ("en", "v1"), adding ("en",
        // "v1") leaves one model and the flag true; adding ("en", "v2") makes two models and
        // clears the flag.
        if (!isSpeakerModelExist(langCode, personSpeakerVoiceModel)) {
            personAvailableModels.add(new PersonModelContent(langCode, personSpeakerVoiceModel, gender, modelSize));
        }

        if (personAvailableModels.size() > 1) {
            isOnlyFemaleOrMaleSupported = false;
        }
    }

    public boolean isSpeakerModelExist(String langCode, String personSpeakerVoiceModel) {
        if (personAvailableModels != null) {
            for (PersonModelContent model : personAvailableModels) {
                // Entries with a null or empty language code are skipped, so they never count as a
                // match.
                if (model != null && model.langCode != null && !model.langCode.equals("")) {
                    if (model.langCode.equals(langCode) && model.personSpeakerVoiceModel.equals(personSpeakerVoiceModel)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public PersonModelContent getSelectedPersonalModelContent() {
        return selectedPersonalModelContent;
    }

    public float getSpeed() {
        return speed;
    }

    public float getVolume() {
        return volume;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * One speaker voice model with its gender value, size and download state; it starts not
     * downloaded, not downloading and with no update flagged.
     */
    public static class PersonModelContent {
        String langCode;
        String personSpeakerVoiceModel;
        private int maleOrFemale;
        boolean isModelDownloadedFlag;
        boolean isModelDownloadingNow = false;
        private int modelSize;
        private boolean isUpdateAvailableFlag = false;

        public PersonModelContent(String langCode, String personSpeakerVoiceModel, int gender, int modelSize) {
            this.langCode = langCode;
            this.personSpeakerVoiceModel = personSpeakerVoiceModel;
            this.maleOrFemale = gender;
            this.isModelDownloadedFlag = false;
            this.modelSize = modelSize;
        }

        public int getModelSize() {
            return modelSize;
        }

        public boolean isModelDownloaded() {
            return isModelDownloadedFlag;
        }

        public boolean isModelDownloading() {
            return isModelDownloadingNow;
        }

        public boolean isUpdateAvailable() {
            return isUpdateAvailableFlag;
        }

        public void setModelDownloaded(boolean modelDownloaded) {
            isModelDownloadedFlag = modelDownloaded;
        }

        public void setModelSize(int modelSize) {
            this.modelSize = modelSize;
        }
    }
}
