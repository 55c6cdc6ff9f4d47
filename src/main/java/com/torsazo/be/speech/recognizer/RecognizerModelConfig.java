/*
 * Stores the file paths for one recognition model and loads a native RecognizerModel from them
 * during construction. The model then creates and takes back OnlineRecognizer instances. The
 * model, graph, words and network config paths are required: a null in any of them throws
 * ModelInitException before loading. The silence-detection config and cmvn paths are passed on
 * without a check. Scope is fixed to "global".
 */
package com.torsazo.be.speech.recognizer;

import android.util.Log;

import com.torsazo.be.speech.recognizer.jni.OnlineRecognizer;
import com.torsazo.be.speech.recognizer.jni.RecognizerModel;

public class RecognizerModelConfig {
	private RecognizerModel model = null;
	private String modelPath;
	private String fstPath;
	private String wordsPath;
	private String nnetConfigPath;
	private String scope;
	private String silDetConfigPath;
	private String cmvnPath;

	public RecognizerModelConfig(String modelPath, String fstPath,
			String wordsPath, String nnetConfigPath, String silDetConfigPath, String cmvnPath,
			String modelName) throws ModelInitException {

		try {
			this.modelPath = modelPath;
			this.fstPath = fstPath;
			this.wordsPath = wordsPath;
			this.nnetConfigPath = nnetConfigPath;
			this.scope = "global";
			this.silDetConfigPath = silDetConfigPath;
			this.cmvnPath = cmvnPath;
		} catch (Exception e) {
			Log.d("SpeechRecognizerModel", "Cannot load the speech recognition model. " + e.getMessage());
			throw new ModelInitException();
		}

		if (this.modelPath == null || this.fstPath == null
				|| this.wordsPath == null || this.nnetConfigPath == null)
			throw new ModelInitException();

		loadModel(modelName);
	}

	private void loadModel(String modelName) {
		Log.d("SpeechRecognizerModel", "Load speech recognition model");
		// The trailing arguments "kNnet", false and true are the same for every model built here.
		model = new RecognizerModel(modelPath, fstPath, wordsPath,
				nnetConfigPath, modelName, cmvnPath, scope, silDetConfigPath,
				"kNnet", false, true);
	}

	/**
	 * Depends on loadModel having set model. The constructor always calls loadModel, and finalize
	 * sets model to null.
	 */
	public OnlineRecognizer createRecognizer() {
		return model.createRecognizer();
	}

	public void deleteRecognizer(OnlineRecognizer recognizer) {
		model.deleteRecognizer(recognizer);
	}

	@Override
	protected void finalize() {
		model = null;
		System.out.println("finalize everything in speech recognizer model");
	}
}
