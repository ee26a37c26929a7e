/*
 * Shares all of LoginResponse's fields and its getUserInfo, adding nothing.
 */
package com.fenvitix.messenger.modules.auth.responses;

public class SignUpResponse extends LoginResponse {
}
