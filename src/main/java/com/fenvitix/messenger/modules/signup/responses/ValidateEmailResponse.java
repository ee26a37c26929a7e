/*
 * Declares a response type that adds no fields or methods to FuzdBaseResponse.
 */
package com.fenvitix.messenger.modules.signup.responses;

import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;

public class ValidateEmailResponse extends FuzdBaseResponse {
}
