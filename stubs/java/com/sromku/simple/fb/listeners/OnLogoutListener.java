// Stand-in for Simple Facebook's com.sromku.simple.fb.listeners.OnLogoutListener (Facebook sign-in service,
// not available here).
package com.sromku.simple.fb.listeners;

public interface OnLogoutListener {

    void onLogout();
}
