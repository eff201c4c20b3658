package app.common;

import android.os.Build;
import android.text.TextUtils;

import app.store.link.AppTarget;

public class DeviceUtil {
    private enum ModelId {
        BIW("SHV36"),
        ;

        private String modelName;

        ModelId(String modelName) {
            this.modelName = modelName;
        }
    }

    public static AppTarget getAppType() {
        // Compares the exact Build.MODEL string, case-sensitive.
        if (isNaviWalkDevice(Build.MODEL)) {
            return AppTarget.NAVIWALK;

        }  else {
            return AppTarget.SYSAZO;

        }
    }

    private static boolean isNaviWalkDevice(String modelName) {
        for (ModelId modelId : ModelId.values()) {
            if (TextUtils.equals(modelId.modelName, modelName)) {
                return true;
            }
        }
        return false;
    }

}
