/*
 * Process-wide registry of recognizer models keyed by name. initialize builds it from a folder
 * path, and getInstance returns it. Loading registers one model, "torsazo_general_recognizer",
 * from fixed file names inside that folder. A ModelInitException during loading is logged and
 * swallowed, which leaves the map empty, so hasModel is how callers detect a failed load. Each
 * call to initialize replaces the previous instance.
 */
package com.torsazo.be.speech.recognizer;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class RecognizerModelLoader {
	private static RecognizerModelLoader instance = null;
	private Map<String, RecognizerModelConfig> models = new HashMap<String, RecognizerModelConfig>();

	private RecognizerModelLoader(String loadPath) {
		try {
			loadModels(loadPath);
		} catch (ModelInitException e) {
			Log.d("RecognizerModelLoader", "OnlineModelInitException" + e.toString());
		}
	}

	
	public static RecognizerModelLoader initialize(String modelFolderPath) {
	
		instance = new RecognizerModelLoader(modelFolderPath);
		return instance;	
	}

	public static RecognizerModelLoader getInstance() {
		// Returns null until initialize has run; in that case it only logs.
		if (instance == null ) {
			Log.d("RecognizerModelLoader", "Pls initialize the torsazo model loader first!");
		}
		return instance;
	}

	public RecognizerModelConfig getModel(String modelName) {
		return models.get(modelName);
	}

	public boolean hasModel(String modelName) {
		return models.containsKey(modelName);
	}

	private void loadModels(String modelDir) throws ModelInitException {
		Log.d("RecognizerModelLoader", "Receiving init signal...");

		// Paths are the folder plus a fixed name. For example, "/models" gives
		// "/models/final.mdl", "/models/HCLG.fst" and so on for each file.
		String modelPath = modelDir + "/final.mdl";
		String fstPath =  modelDir + "/HCLG.fst";
		String wordsPath = modelDir +  "/words.txt";
		String nnetConfigPath = modelDir + "/nnet_config";
		String silDetConfigPath = modelDir + "/sil_det_config";
		String cmvnPath = modelDir + "/cmvn_train.ark";

		models.put("torsazo_general_recognizer", new RecognizerModelConfig(
				modelPath, fstPath, wordsPath, nnetConfigPath, silDetConfigPath,
				cmvnPath, "torsazo_general_recognizer"));

		Log.d("RecognizerModelLoader", "========================Loaded======================");
	}
}
