// Stand-in for Simple Facebook's com.sromku.simple.fb.Permission (Facebook sign-in service, not available here).
package com.sromku.simple.fb;

public enum Permission {
    USER_PHOTOS,
    EMAIL,
    PUBLISH_ACTION
}
