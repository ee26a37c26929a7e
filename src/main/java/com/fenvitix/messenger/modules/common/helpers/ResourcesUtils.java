/*
 * Looks up a string resource by its textual name at runtime, using the application singleton's
 * resources and package name.
 */
package com.fenvitix.messenger.modules.common.helpers;

import android.content.res.Resources;

import com.fenvitix.messenger.modules.common.Application;

public class ResourcesUtils {

    public static String getString(String raw) {
        Application app = Application.getInstance();
        Resources resources = app.getResources();
        // An unknown name yields id 0, and getString then throws Resources.NotFoundException.
        int id = resources.getIdentifier(raw, "string", app.getPackageName());
        return resources.getString(id);
    }
}
