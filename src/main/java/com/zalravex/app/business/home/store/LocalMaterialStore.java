package com.zalravex.app.business.home.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrifen.base.util.JsonUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.home.LocalMaterial;

/**
 * Keeps the materials written on this device, one JSON entry per id, in the "local_material"
 * preferences of the running application.
 */
public class LocalMaterialStore {

    public interface MaterialSaveCallback {
        /**
         * result 1: saved, object is the saved LocalMaterial with its id; 0: not saved.
         */
        void onSaveResult(int result, Object object);
    }

    private static LocalMaterialStore instance;

    public static synchronized LocalMaterialStore getInstance() {
        if (instance == null) {
            instance = new LocalMaterialStore();
        }
        return instance;
    }

    /**
     * A new material (id 0) gets the next id; an existing id is overwritten.
     */
    public void saveMaterial(LocalMaterial material, MaterialSaveCallback callback) {
        if (material == null) {
            callback.onSaveResult(0, null);
            return;
        }
        SharedPreferences prefs = SocietyApplication.getAppContext().getSharedPreferences("local_material", Context.MODE_PRIVATE);
        if (material.getId() == 0) {
            long nextId = prefs.getLong("next_id", 1);
            material.setId(nextId);
            prefs.edit().putLong("next_id", nextId + 1).apply();
        }
        boolean saved = prefs.edit().putString("material_" + material.getId(), JsonUtils.toJson(material)).commit();
        callback.onSaveResult(saved ? 1 : 0, material);
    }
}
