/*
 * Reply to a GPS update; adds nothing to the base reply fields.
 */
package com.fenvitix.messenger.modules.common.network.responses;

public class UpdateGpsResponse extends FuzdBaseResponse {

}
