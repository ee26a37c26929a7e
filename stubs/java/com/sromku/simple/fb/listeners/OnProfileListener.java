// Stand-in for Simple Facebook's com.sromku.simple.fb.listeners.OnProfileListener (Facebook sign-in service,
// not available here).
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

public interface OnProfileListener {

    void onComplete(Profile profile);

    void onFail(String reason);

    void onException(Throwable throwable);
}
