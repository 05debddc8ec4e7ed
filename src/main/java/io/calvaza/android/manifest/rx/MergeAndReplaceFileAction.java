/*
 * Builds an Action0 that merges two JSON files whose top-level values are objects, one level deep,
 * and writes the result over the destination. Both files are resolved from their providers only
 * when the action runs.
 */
package io.calvaza.android.manifest.rx;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.calvaza.android.common.Provider;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

import rx.functions.Action0;

public class MergeAndReplaceFileAction {
    public static Action0 mergeAndReplaceIfExistAction(final Provider<File> srcFileProvider, final Provider<File> destFileProvider) {
        return new Action0(){
            @Override
            public void call() {
                File srcFile = srcFileProvider.get();
                File destFile = destFileProvider.get();

                // Without a source file nothing happens and the destination is left as it is; this
                // action never deletes the source.
                if (srcFile != null && srcFile.exists()){
                    try {
                        Gson gson = new Gson();
                        JsonObject finalDictionary = new JsonObject();
                        List<File> dictionaries = new ArrayList<>();
                        dictionaries.add(srcFile);
                        // The source must be added first, because list order decides which value
                        // is kept for a key present in both files.
                        dictionaries.add(destFile);

                        // entries from earlier files win; later files only fill in missing keys
                        for ( File dictionary : dictionaries){

                            // A destination that does not exist makes this throw
                            // FileNotFoundException, which the catch below turns into a
                            // RuntimeException.
                            FileReader reader = new FileReader(dictionary);
                            JsonObject map;
                            try {
                                map = gson.fromJson(reader, JsonObject.class);
                            } finally {
                                reader.close();
                            }
                            for (Map.Entry<String, JsonElement> entry : map.entrySet()){
                                String key = entry.getKey();
                                // For a shared top-level key both values are read as JSON objects
                                // and merged by inner key; e.g. source {"en":{"a":"1"}} and
                                // destination {"en":{"a":"2","b":"3"},"fr":{"c":"4"}} give
                                // {"en":{"a":"1","b":"3"},"fr":{"c":"4"}}.
                                if (finalDictionary.has(key)){
                                    // This object is changed in place, so inner keys added to it
                                    // show up in finalDictionary without another add.
                                    JsonObject objectTarget = finalDictionary.getAsJsonObject(key);
                                    JsonObject objectSource = entry.getValue().getAsJsonObject();
                                    for(Map.Entry<String, JsonElement> translationEntry : objectSource.entrySet()){
                                        if (!objectTarget.has(translationEntry.getKey())){
                                            objectTarget.add(translationEntry.getKey(), translationEntry.getValue());
                                        }
                                    }
                                } else {
                                   finalDictionary.add(key, entry.getValue());
                                }
                            }
                        }

                        // Runs only after both files are fully read, so overwriting the
                        // destination cannot affect the merge.
                        FileUtils.write(destFile, gson.toJson(finalDictionary));

                    } catch (IOException e) {
                        throw new RuntimeException("unable to merge file "+srcFile + " to "+destFile);
                    }
                }
            }
        };
    }

}
